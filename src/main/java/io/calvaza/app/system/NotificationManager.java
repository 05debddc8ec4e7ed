/*
 * Creates the app's two notification channels, general and audio, both with low importance and the
 * same description.
 */
package io.calvaza.app.system;

import android.app.Application;
import android.app.NotificationChannel;

import io.calvaza.app.constants.NotificationIds;

import java.util.Objects;

public class NotificationManager {

   /**
    * Has to run before anything posts to CHANNEL_ID or CHANNEL_ID_AUDIO, as ZaltarenGpsService
    * does. Android does not duplicate a channel whose id already exists, so a repeat call only
    * reapplies its name and description.
    */
   public static void initialise(Application application){
       synchronized (NotificationManager.class) {
           String name  ="Notification";
           String audioName  ="Notification Audio";
           String description = "Musée d'art de Nantes";
           int importance = android.app.NotificationManager.IMPORTANCE_LOW;
           NotificationChannel mChannel = new NotificationChannel(NotificationIds.CHANNEL_ID, name, importance);
           mChannel.setDescription(description);
           // The platform class is written fully qualified because this class shares its simple
           // name; requireNonNull turns a missing system service into a NullPointerException.
           android.app.NotificationManager notificationManager = application.getSystemService(android.app.NotificationManager.class);
           Objects.requireNonNull(notificationManager).createNotificationChannel(mChannel);

           mChannel = new NotificationChannel(NotificationIds.CHANNEL_ID_AUDIO, audioName, importance);
           mChannel.setDescription(description);
           Objects.requireNonNull(notificationManager).createNotificationChannel(mChannel);
       }
    }
}
