package io.calvaza.app.system;

import android.app.Application;
import android.app.NotificationChannel;

import java.util.Objects;

/**
 * Its simple name matches android.app.NotificationManager, so the framework class is always
 * written out in full.
 */
public class NotificationManager {

   public static void initialise(Application application){
       // Serialises concurrent calls. Creating a channel whose id already exists does not add a
       // second channel.
       synchronized (NotificationManager.class) {
           String name  ="Notification";
           String name2  ="Notification Audio";
           // ZaltarenGpsService.getNotification uses this id, so the two must stay equal.
           String id ="io.calvaza.man_calvaza_164429301";
           String id2 ="io.calvaza.man_calvaza_164429302";
           String description = "Musée d'art de Nantes";
           // Low importance shows the notifications without sound.
           int importance = android.app.NotificationManager.IMPORTANCE_LOW;
           int importance2 = android.app.NotificationManager.IMPORTANCE_LOW;
           NotificationChannel mChannel = new NotificationChannel(id, name, importance);
           mChannel.setDescription(description);
           android.app.NotificationManager notificationManager = application.getSystemService(android.app.NotificationManager.class);
           Objects.requireNonNull(notificationManager).createNotificationChannel(mChannel);

           mChannel = new NotificationChannel(id2, name2, importance2);
           mChannel.setDescription(description);
           Objects.requireNonNull(notificationManager).createNotificationChannel(mChannel);
       }
    }
}
