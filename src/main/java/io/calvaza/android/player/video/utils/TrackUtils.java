/*
 * Decides whether two tracks are the same by comparing their ids.
 */
package io.calvaza.android.player.video.utils;

import io.calvaza.android.player.video.models.VideoTrack;

public class TrackUtils {

    public static boolean areEqual(final VideoTrack something, final VideoTrack another) {
        // Returns false if either track is null, so two null tracks are not equal. Otherwise the
        // first track's id is compared to the other's with equals.
        return something != null && another != null && something.getTrackId().equals(another.getTrackId());
    }

}
