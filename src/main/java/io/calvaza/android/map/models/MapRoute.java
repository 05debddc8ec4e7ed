/*
 * Describes one route line: its points, colour, stroke width and optional start and end markers.
 * Instances come from Builder.mapRoute(), the with-methods and build(). The outer class only
 * exposes getters, and every value is taken from the builder at build time, with the point list
 * kept by reference.
 */
package io.calvaza.android.map.models;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * A Data class describing a route: its points, color, width and optional start and end markers.
 */
public final class MapRoute {

    private final int routeColor;
    private final float routeWith;
    private final List<GeoPoint> points;
    private final Marker startMarker;
    private final Marker endMarker;

    /**
     * Private no-argument constructor giving colour 0, width 0, an empty point list and null
     * markers.
     */
    private MapRoute() {
        this.routeColor = 0;
        this.routeWith = 0;
        this.points = Collections.emptyList();
        this.startMarker = null;
        this.endMarker = null;
    }

    private MapRoute(Builder builder) {
        this.routeColor = builder.routeColor;
        this.routeWith = builder.routeWidth;
        this.points = builder.points;
        this.startMarker = builder.startMarker;
        this.endMarker = builder.endMarker;
    }

    public int getRouteColor() {
        return routeColor;
    }

    public float getRouteWith() {
        return routeWith;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    public static class Builder {
        /**
         * The default parses to opaque black, the same int as Color.BLACK.
         */
        private int routeColor = Color.parseColor("#000000"); // Black
        /**
         * The default width is 15 / 2 = 7.5.
         */
        private float routeWidth = (15F / 2F);
        /**
         * Unlike colour and width, points has no default, so a route built without withRoutePoints
         * returns null from getPoints.
         */
        private List<GeoPoint> points;
        /**
         * Start and end markers stay null unless they are set.
         */
        private Marker startMarker;
        private Marker endMarker;

        private Builder() {

        }

        public static Builder mapRoute() {
            return new Builder();
        }

        public Builder withRouteColor(int routeColor) {
            this.routeColor = routeColor;
            return this;
        }

        public Builder withRouteWidth(float routeWidth) {
            this.routeWidth = routeWidth;
            return this;
        }

        public Builder withStartMarker(Marker startMarker) {
            this.startMarker = startMarker;
            return this;
        }

        public Builder withEndMarker(Marker endMarker) {
            this.endMarker = endMarker;
            return this;
        }

        public Builder withRoutePoints(List<GeoPoint> points) {
            this.points = points;
            return this;
        }

        public MapRoute build() {
            return new MapRoute(this);
        }
    }
}
