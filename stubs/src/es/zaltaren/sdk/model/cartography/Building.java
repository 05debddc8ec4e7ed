/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.model.cartography;

import java.util.List;

public class Building {

    public static class CustomField {
        public final String key;
        public final String value;

        public CustomField(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final List<CustomField> customFields;

    public Building(List<CustomField> customFields) {
        this.customFields = customFields;
    }
}
