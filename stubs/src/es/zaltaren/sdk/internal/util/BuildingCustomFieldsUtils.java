/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
/* reads a building's positioning options from its custom fields. */
package es.zaltaren.sdk.internal.util;

import es.zaltaren.sdk.model.cartography.Building;

import java.util.List;

/**
 * Reads options by exact key, first match winning; GPS stays on unless "false", and the floor
 * lookup ignores its building argument.
 */
public class BuildingCustomFieldsUtils {

    public static String getGpsDefaultFloorIdFromCustomFields(Building building, List<Building.CustomField> customFields) {
        String value = valueOf(customFields, "gps_default_floor_id");
        return value == null ? "-1" : value;
    }

    public static boolean useWifiFloorClassifier(Building building) {
        return "true".equals(valueOf(building.customFields, "wifi_floor_classifier"));
    }

    public static boolean useBleFloorClassifier(Building building) {
        return "true".equals(valueOf(building.customFields, "ble_floor_classifier"));
    }

    public static boolean useGps(Building building) {
        return !"false".equals(valueOf(building.customFields, "use_gps"));
    }

    private static String valueOf(List<Building.CustomField> customFields, String key) {
        for (Building.CustomField field : customFields) {
            if (key.equals(field.key)) {
                return field.value;
            }
        }
        return null;
    }
}
