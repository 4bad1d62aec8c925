// Stand-in for Google Analytics' MapBuilder: builds hit parameter maps.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<String, String>();

    /** A screen view. */
    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.map.put("&t", "appview");
        return builder;
    }

    /** An event. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.map.put("&t", "event");
        builder.map.put("&ec", category);
        builder.map.put("&ea", action);
        if (label != null) {
            builder.map.put("&el", label);
        }
        if (value != null) {
            builder.map.put("&ev", value.toString());
        }
        return builder;
    }

    /** The built map. */
    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
