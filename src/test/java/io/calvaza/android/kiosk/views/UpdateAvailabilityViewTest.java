package io.calvaza.android.kiosk.views;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import io.calvaza.android.kiosk.CalvazaKiosk;
import io.calvaza.android.kiosk.beans.AvailableUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import rx.Observable;
import rx.Single;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateAvailabilityViewTest {

    private Activity activityShowing(AvailableUpdate update) {
        Application application = RuntimeEnvironment.getApplication();
        File apk = new File(application.getExternalFilesDir(null), "calvaza-3.0.1.apk");
        CalvazaKiosk.prepareFor(application).withLockTaskMode(false)
                .withAvailableUpdateRetriever(Single.just(update))
                .withFileDownloader(url -> Observable.fromCallable(() -> Files.write(apk.toPath(), url.getBytes()).toFile()))
                .initialize();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new UpdateAvailabilityView(activity));
        return activity;
    }

    @Test
    public void offersANewerUpdateAndHandsTheDownloadedApkToTheInstaller() {
        Activity activity = activityShowing(AvailableUpdate.Builder.availableUpdate().withVersionCode(2025111218L)
                .withVersionName("3.0.1").withPackageUrl("http://127.0.0.1/calvaza-3.0.1.apk").build());
        Button button = activity.findViewById(android.R.id.button1);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Download update 3.0.1 (2025111218)", button.getText().toString());

        button.performClick();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://io.calvaza.app.fileprovider/updates/calvaza-3.0.1.apk", install.getData().toString());
    }

    @Test
    public void offersNothingWithoutAnUpdate() {
        Activity activity = activityShowing(null);
        assertEquals(View.GONE, activity.findViewById(android.R.id.button1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
    }
}
