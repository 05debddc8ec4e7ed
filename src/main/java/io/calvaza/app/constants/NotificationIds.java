/*
 * Notification channel IDs and notification IDs; each notification ID is distinct, so the update,
 * audio and localisation notifications do not replace one another.
 */
package io.calvaza.app.constants;

public class NotificationIds {
    public static final String CHANNEL_ID = "io.calvaza.man_calvaza_164429301";
    public static final String CHANNEL_ID_AUDIO = "io.calvaza.man_calvaza_164429302";
    public static final int UPDATE_NOTIFICATION_ID = 124;
    public static final int AUDIO_NOTIFICATION_ID = 123;
    public static final int LOCALISATION_NOTIFICATION_ID = 125;
}
