/*
 * Turns each instance of the configured kiosk activity into an untitled, full-screen screen
 * showing the app icon and its version. On creation it inflates the kiosk layout and colours the
 * background and text from the icon's palette. It also makes a tap on the icon relaunch the app in
 * a fresh task. Other activities and all other lifecycle events are left untouched.
 */
package io.calvaza.android.kiosk.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import io.calvaza.android.kiosk.R;
import io.calvaza.android.kiosk.CalvazaKiosk;

public class KioskActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final Class<? extends Activity> kioskActivity;

    public KioskActivityLifecycleCallback(Class<? extends Activity> kioskActivity) {
        this.kioskActivity = kioskActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // isInstance also matches subclasses of the kiosk activity.
        if (!kioskActivity.isInstance(activity)) return;

        // The title feature must be requested before setContentView, or Android throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setContentView(R.layout.activity_kiosk);

        View rootView = activity.findViewById(R.id.kiosk_root_view);
        ImageView iconView = activity.findViewById(android.R.id.icon);
        TextView infoView = activity.findViewById(android.R.id.text1);

        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK with CLEAR_TASK ends the current task's activities, this one included, before
        // the launch activity starts.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(launchIntent);
            }
        });

        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        iconView.setImageDrawable(icon);
        // Only bitmap icons yield a palette; vector or adaptive icons keep the layout's own
        // colours.
        if(icon instanceof BitmapDrawable) {
            Palette palette = Palette.from(((BitmapDrawable) icon).getBitmap()).generate();

            // Black and white are used when the palette has no matching swatch.
            rootView.setBackgroundColor(palette.getDarkMutedColor(Color.BLACK));
            infoView.setTextColor(palette.getLightVibrantColor(Color.WHITE));
        }

        // Example: version name 1.2 and code 12 show as "1.2 (12)". The package info is the one
        // read during initialize.
        infoView.setText(CalvazaKiosk.packageInfo().versionName + " (" + CalvazaKiosk.packageInfo().versionCode + ")");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
