/*
 * Shows and updates the media notification for a player service and keeps the service in the
 * foreground while a track plays. One NotificationCompat.Builder is created in the constructor and
 * then reused: each callback rewrites its title, text and actions and builds it again. onPlay puts
 * the service in the foreground with that notification, onPause and onResume swap the play/pause
 * action and repost it under the same notificationId, and onStop removes it. Artwork arrives later
 * through Picasso and is applied only if the same track is still current.
 */
package io.calvaza.android.player.audio.listener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.lib.R;

public class NotifyingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

	private static final String DEFAULT_CHANNEL_ID = "AudioPlayerChannelId";
    private static final String DEFAULT_CHANNEL_NAME = "AudioPlayerChannelName";

	private final int smallIconResId;
	/**
	 * Shared by startForeground and notify, so each repost replaces the foreground notification
	 * instead of adding a second one.
	 */
	private final int notificationId;
	private final NotificationManager notificationManager;
    /**
     * Created once and mutated in place; createNotificationBuilder returns this same object for a
     * non-null track.
     */
    private NotificationCompat.Builder notification;
	/**
	 * Current track, read by the Picasso callback to discard artwork for a track that is no longer
	 * current.
	 */
	private TrackData trackData;

	public NotifyingPlayerServiceListener(Context context, int smallIconResId, int notificationId) {
        this(context, smallIconResId, notificationId, null, null);
	}

	public NotifyingPlayerServiceListener(Context context, int smallIconResId, int notificationId, String channelId, String channelName) {
		this.smallIconResId = smallIconResId;
		this.notificationId = notificationId;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // API 26 and later need a channel; an ID or name that fails StringUtils.isNotEmpty falls
        // back to the defaults. IMPORTANCE_LOW posts without sound, and VISIBILITY_PRIVATE hides
        // the content on a secure lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = StringUtils.isNotEmpty(channelId) ? channelId : DEFAULT_CHANNEL_ID;
            channelName = StringUtils.isNotEmpty(channelName) ? channelName : DEFAULT_CHANNEL_NAME;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(context, channelId)
                    .setOngoing(true)
                    .setCategory(Notification.CATEGORY_SERVICE);
        } else {
            // Before API 26 there are no channels, and this builder is neither set ongoing nor
            // given a category.
            notification = new NotificationCompat.Builder(context);
        }
	}

	@Override
	public void onPlay(AudioPlayerService playerService, TrackData track) {
		trackData = track;
		// A null track skips both the notification and the foreground start, though trackData is
		// still set to null.
		if (createNotificationBuilder(trackData) != null) {
			updateActions(playerService, true);
			// From API 29 the media playback service type is passed explicitly; earlier versions
			// use the two-argument overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				playerService.startForeground(notificationId, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
			} else {
				playerService.startForeground(notificationId, notification.build());
			}
			// Artwork loads after startForeground, so the notification appears without waiting for
			// the image.
			loadImage(playerService, track);
		}
	}

	@Override
	public void onPause(AudioPlayerService playerService, TrackData track) {
		notification = createNotificationBuilder(track);
		updateActions(playerService, false);
		updateNotification();
	}


	@Override
	public void onResume(final AudioPlayerService playerService, final TrackData track) {
		notification = createNotificationBuilder(track);
		updateActions(playerService, true);
		updateNotification();
	}

	/**
	 * Replaces the actions: pause and stop while playing, play and stop while paused. The
	 * callbacks come before the player starts, so they tell which. All three PendingIntents use
	 * request code 0, and their different actions keep them distinct.
	 */
	private void updateActions(final AudioPlayerService playerService, boolean playing) {
		notification.clearActions();
		if (!playing) {
			notification.addAction(new NotificationCompat.Action(
					R.drawable.ic_notification_play, "play",
					PendingIntent.getService(playerService, 0,
							new Intent(playerService, playerService.getClass()).setAction("io.calvaza.android.player.audio.ACTION_RESUME"),
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
		} else {
			notification.addAction(new NotificationCompat.Action(
					R.drawable.ic_notification_pause, "pause",
					PendingIntent.getService(playerService, 0,
							new Intent(playerService, playerService.getClass()).setAction("io.calvaza.android.player.audio.ACTION_PAUSE"),
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)));
		}
		notification.addAction(new NotificationCompat.Action(
				R.drawable.ic_notification_stop, "stop",
				PendingIntent.getService(playerService, 0,
						new Intent(playerService, playerService.getClass()).setAction("io.calvaza.android.player.audio.ACTION_STOP"),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
	}

	public void loadImage(AudioPlayerService playerService, final TrackData data) {
		Picasso.get()
				.load(data.getImageUri())
				.resize(DimensionUtils.dpToPx(172), DimensionUtils.dpToPx(172))
				.centerCrop()
				.onlyScaleDown()
				.into(new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedForm) {
						// Drops the bitmap if another track started while it was loading.
						// trackData changes only in onPlay and onStop.
						if (NotifyingPlayerServiceListener.this.trackData != null && data.getTrackId().equals(NotifyingPlayerServiceListener.this.trackData.getTrackId())) {
							notification.setLargeIcon(bitmap);
							updateNotification();
						}
					}

					@Override
					public void onBitmapFailed(Exception e, Drawable errorDrawable) {

					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}
				});
	}

	private void updateNotification() {
		notificationManager.notify(notificationId, notification.build());
	}

	@Override
	public void onStop(AudioPlayerService playerService, TrackData track) {
	    trackData = null;
	    // Passing true also removes the notification when the service leaves the foreground.
	    playerService.stopForeground(true);
	}

	private NotificationCompat.Builder createNotificationBuilder(TrackData track) {
		if (track == null) {
			return null;
		}

		// setShowWhen(false) hides the timestamp; title and subtitle come straight from the track
		// and may be null.
		return notification
				.setSmallIcon(smallIconResId)
				.setShowWhen(false)
				.setContentTitle(track.getTitle())
				.setContentText(track.getSubtitle());
	}
}
