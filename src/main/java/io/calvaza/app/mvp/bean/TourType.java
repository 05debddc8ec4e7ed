/*
 * Tour variants; DEFAULT is what the TourDetail builder uses when withType is never called.
 */
package io.calvaza.app.mvp.bean;

public enum TourType {
  DEFAULT, LSF, AUDIO_DESCRIPTION, FALC
}
