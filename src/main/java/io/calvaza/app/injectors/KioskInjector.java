/*
 * Wires the kiosk pieces: the device listener, the update check and the APK download.
 * isLockTaskMode() returns false, so kioskDeviceListener() returns KioskDeviceListener.NO_OP with
 * this code; the composite branch is reached only if that method returns true. In that case the
 * composite combines a listener that resets the language through the locale repository and one
 * that starts the kiosk activity. Update metadata and APK files are fetched with the
 * kiosk-specific OkHttp client and file downloader from the network injectors.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.kiosk.ApkFileDownloader;
import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.android.kiosk.listeners.device.CompositeKioskDeviceListener;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.kiosk.AvailableUpdateRetrieverFactory;
import io.calvaza.app.kiosk.ResettingLanguageKioskDeviceListener;
import io.calvaza.app.kiosk.StartingKioskActivityDeviceListener;

import java.io.File;

import rx.Observable;
import rx.Single;

public class KioskInjector {

    public static KioskDeviceListener kioskDeviceListener() {
        if (isLockTaskMode()) {
            // The language-reset listener is passed first and the activity-starting listener
            // second.
            return CompositeKioskDeviceListener.compositeKioskDeviceListener(resettingLanguageKioskDeviceListener(),
                    startingKioskActivityDeviceListener());
        }
        return KioskDeviceListener.NO_OP;
    }

    public static boolean isLockTaskMode() {
        // Fixed at false, which keeps kioskDeviceListener() on its NO_OP path.
        return false;
    }

    private static KioskDeviceListener startingKioskActivityDeviceListener() {
        return new StartingKioskActivityDeviceListener(ApplicationInjector.applicationContext());
    }

    private static KioskDeviceListener resettingLanguageKioskDeviceListener() {
        return new ResettingLanguageKioskDeviceListener(LocaleRepositoryInjector.localeRepository());
    }

    /**
     * Each call builds a new factory and Single against the metadata URL set in kiosk_update_url, using the kiosk
     * OkHttp client.
     */
    public static Single<AvailableUpdate> availableUpdateRetriever() {
        return new AvailableUpdateRetrieverFactory(
                OkHttpInjector.kioskOkHttpClient(),
                ApplicationInjector.applicationContext().getString(R.string.kiosk_update_url)).create();
    }

    public static ApkFileDownloader apkFileDownloader() {
        return new ApkFileDownloader() {
            @Override
            public Observable<File> download(String fileName) {
                // The kiosk downloader is fetched from FileDownloaderInjector on each download
                // call rather than held by this anonymous class.
                return FileDownloaderInjector.kioskOkHttpFileDownloader().download(fileName);
            }
        };
    }

}
