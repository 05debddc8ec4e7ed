/*
 * Builds a new video listener on each call, wired to the single analytics manager.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.app.views.media.video.SendingStatisticsVideoListener;

public class VideoInjector {

    public static CalvazaVideoListener videoListener() {
        return new SendingStatisticsVideoListener(StatisticsInjector.analyticsManager());
    }
}
