package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;

/**
 * "WzNode" is a NODE, "WzNodeScenario" a TOUR, and any other object type an ASSET.
 */
public class StringToNodeTypeConverter implements Converter<String, NodeType> {

    @Override
    public NodeType convert(String type) {
        if ("WzNode".equals(type)) {
            return NodeType.NODE;
        }
        if ("WzNodeScenario".equals(type)) {
            return NodeType.TOUR;
        }
        return NodeType.ASSET;
    }
}
