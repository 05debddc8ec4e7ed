/*
 * The two map sources: an online map or an MBTiles file.
 */
package io.calvaza.app.mvp.bean.map;

public enum MapType {
    MAP_ONLINE,
    MAP_MBTILES
}
