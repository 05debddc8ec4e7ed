/*
 * Gson model of one calendar entry's detail response, mapping the keys precision, tarifs and
 * accueil_enfant to read-only fields. A missing accueil_enfant reads as false.
 */
package io.calvaza.app.providers.calendar.network;

import com.google.gson.annotations.SerializedName;

public class RawCalendarDetails {

  @SerializedName("precision")
  private String precisions;

  @SerializedName("tarifs")
  private String prices;

  @SerializedName("accueil_enfant")
  private boolean forChildren;

  public String getPrecisions() {
    return precisions;
  }

  public String getPrices() {
    return prices;
  }

  public boolean isForChildren() {
    return forChildren;
  }
}
