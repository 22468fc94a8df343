/*
 * Completion callback that calls stop on its MediaPlayerUtils, so a finished playback restores the
 * saved system volume and clears the stream settings.
 */
package com.talvito.util;

import android.media.MediaPlayer;

final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final MediaPlayerUtils mediaPlayerUtils;

	MediaPlayerCompletionListener(MediaPlayerUtils mediaPlayerUtils) {
		this.mediaPlayerUtils = mediaPlayerUtils;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		mediaPlayerUtils.stop();
	}
}
