/*
 * Sends the user back to SplashActivity, in a fresh cleared task, whenever an activity starts
 * while the JS context bridge is not alive. SplashActivity itself and classes annotated with
 * WithoutJsEngine are exempt from the check.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.app.activities.SplashActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ResettingJsEngineLifecycleCallback extends NoOpActivityLifecycleCallback {

    /**
     * Runtime retention is required because onActivityStarted looks for this annotation
     * reflectively with isAnnotationPresent; with shorter retention that check would never find
     * it.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface WithoutJsEngine {
    }

    private final JsContextBridge jsContextBridge;

    public ResettingJsEngineLifecycleCallback(@NonNull JsContextBridge jsContextBridge) {
        this.jsContextBridge = jsContextBridge;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        boolean shouldRestartJsEngine = activity.getClass().isAnnotationPresent(WithoutJsEngine.class);
        if (!(activity instanceof SplashActivity) && !shouldRestartJsEngine && !jsContextBridge.isAlive()) {
            activity.startActivity(new Intent(activity, SplashActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

}
