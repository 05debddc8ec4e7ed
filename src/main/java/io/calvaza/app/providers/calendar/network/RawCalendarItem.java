/*
 * Gson model of one entry in the calendar list response, with read-only getters over its JSON
 * keys. Date and start hour stay raw strings that CalendarProvider parses with French-locale
 * formats.
 */
package io.calvaza.app.providers.calendar.network;

import com.google.gson.annotations.SerializedName;

public class RawCalendarItem {

  /**
   * Used as the path value of the detail request.
   */
  @SerializedName("id")
  private String identifier;

  @SerializedName("libelle")
  private String title;

  @SerializedName("description")
  private String description;

  @SerializedName("date")
  private String date;

  @SerializedName("heuredebut")
  private String startHour;

  @SerializedName("heurefin")
  private String endHour;

  @SerializedName("image")
  private String image;

  @SerializedName("url")
  private String url;

  /**
   * Null when the key is absent, and CalendarProvider then keeps the entry.
   */
  @SerializedName("f_types")
  private String[] types;

  public String getIdentifier() {
    return identifier;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getDate() {
    return date;
  }

  public String getStartHour() {
    return startHour;
  }

  public String getEndHour() {
    return endHour;
  }

  public String getImage() {
    return image;
  }

  public String getUrl() {
    return url;
  }

  public String[] getTypes() {
    return types;
  }
}
