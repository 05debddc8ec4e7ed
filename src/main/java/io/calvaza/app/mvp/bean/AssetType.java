/*
 * Media kinds an asset can have; UNKNOWN is the AssetUri builder's default.
 */
package io.calvaza.app.mvp.bean;

public enum AssetType {
  UNKNOWN, IMAGE, AUDIO, VIDEO, TEXT, ZIP
}
