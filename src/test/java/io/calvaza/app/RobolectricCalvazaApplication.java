package io.calvaza.app;

import android.content.pm.ProviderInfo;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The application as the manifest declares it, run by Robolectric (src/test/resources/robolectric.properties). Android
 * creates the manifest's providers before Application.onCreate; Robolectric creates none, so Picasso's is created here.
 * Robolectric's media players play nothing unless told what a source holds: every source is a one-second sound.
 */
public class RobolectricCalvazaApplication extends CalvazaApplication {

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ProviderInfo picassoProvider = new ProviderInfo();
        picassoProvider.authority = getPackageName() + ".com.squareup.picasso";
        new PicassoProvider().attachInfo(this, picassoProvider);
        super.onCreate();
    }
}
