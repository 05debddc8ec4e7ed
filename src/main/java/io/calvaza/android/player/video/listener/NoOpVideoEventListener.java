package io.calvaza.android.player.video.listener;

import com.google.android.exoplayer2.Player;

/**
 * A player listener ignoring every event: subclasses override what they need.
 */
public class NoOpVideoEventListener implements Player.EventListener {
}
