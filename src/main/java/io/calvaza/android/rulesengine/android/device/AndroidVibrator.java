/*
 * Vibrates the device for a given number of milliseconds through the system vibrator service, and
 * does nothing when there is no vibrator.
 */
package io.calvaza.android.rulesengine.android.device;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;

import io.calvaza.android.rulesengine.device.Vibrator;

public class AndroidVibrator implements Vibrator {

    private final android.os.Vibrator vibrator;


    public AndroidVibrator(Context context) {
        vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void vibrate(long duration) {
        // getSystemService can return null, and hasVibrator is false on devices without the
        // hardware; in both cases the call is silently skipped.
        if(vibrator != null && vibrator.hasVibrator()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later it uses a one-shot effect at the default amplitude.
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //depreciated from API 26
                vibrator.vibrate(duration);    
            }
        }
    }
}
