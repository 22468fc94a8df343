/*
 * Singleton wrapper around one static MediaPlayer that plays a Uri, an asset, a file descriptor or
 * a path, optionally forcing a stream type and a system volume. Callers configure it fluently with
 * setContext, setStreamType, setVolumeInAm and setVolume, then call a play method. Each play saves
 * the stream's volume before startPlayback applies the settings. stop, which the completion
 * listener also runs, puts that volume back.
 */
package com.talvito.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public class MediaPlayerUtils {
	private Context context;
	/**
	 * Static, and created by the constructor that only the holder calls, so the holder's single
	 * instance owns the only player.
	 */
	private static MediaPlayer player;

	private AudioManager audioManager = null;
	/**
	 * -1 marks each setting as unset; startPlayback then leaves the matching player or system
	 * setting unchanged.
	 */
	private float volume = -1f;
	private int streamType = -1;
	private int volumeInAm = -1;
	
	/**
	 * Stream and volume captured before playback, so that stop can restore the system volume
	 * afterwards.
	 */
	private int savedStreamType = -1;
	private int savedVolume = -1;

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayerCompletionListener(this);

	/* Package-private for the singleton holder. */
	MediaPlayerUtils() {
		player = new MediaPlayer();
	}

	public static MediaPlayerUtils getInstance() {
		return MediaPlayerUtilsHolder.instance;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void play(Context context, Uri uri) {
		backupStreamVolume();
		player.reset();
		try {
			player.setDataSource(context, uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPlayback();
	}
	
	public void play(AssetFileDescriptor fd) {
		backupStreamVolume();
		player.reset();
		try {
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPlayback();
	}
	
	public void play(FileDescriptor fd) {
		backupStreamVolume();
		player.reset();
		
		playFileDescriptor(fd);
	}
	
	public void play(String localPathName) {
		backupStreamVolume();
		player.reset();
		try {
			player.setDataSource(localPathName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPlayback();
	}

	public void playFD(String netPathName) {
		backupStreamVolume();
		player.reset();
		
		FileInputStream fis;
		FileDescriptor fd;
		try {
			fis = new FileInputStream(netPathName);
			fd = fis.getFD();
			playFileDescriptor(fd);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reset() {
		player.reset();
	}

	public MediaPlayerUtils setContext(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		return this;
	}
	
	public MediaPlayerUtils setStreamType(int streamType) {
		this.streamType = streamType;
		
		return this;
	}
	
	public MediaPlayerUtils setVolume(float volume) {
		this.volume = volume;
		
		return this;
	}
	
	public MediaPlayerUtils setVolumeInAm(int volumeInAm) {
		this.volumeInAm = volumeInAm;
		
		return this;
	}
	
	public void stop() {
		stopAtom();

		if (context != null) {
			// Restores only when a backup exists, then clears the stream and volume settings so
			// the next play starts unconfigured. The player volume and the context are kept.
			if (savedStreamType != -1 && savedVolume != -1) {
				ApplicationUtils.setSystemVolume(context, savedStreamType, savedVolume);
			}
			streamType = -1;
			volumeInAm = -1;
			savedStreamType = -1;
			savedVolume = -1;
		}
	}
	
	public MediaPlayerUtils stopAtom() {
		if (isPlaying()) {
			player.stop();
		}

		return this;
	}
	
	private void backupStreamVolume() {
		stopAtom();
		
		// Without a context nothing is saved or restored. A backup left from an earlier play is
		// restored first, so back-to-back plays do not chain forced volumes.
		if (context != null) {
			if (savedStreamType != -1 && savedVolume != -1) {
				ApplicationUtils.setSystemVolume(context, savedStreamType, savedVolume);
			}
			savedStreamType = streamType;
			savedVolume = streamType != -1 ? audioManager.getStreamVolume(streamType) : -1;
		}
	}
	
	private void playFileDescriptor(FileDescriptor fd) {
		try {
			player.setDataSource(fd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPlayback();
	}

	private void startPlayback() {
		// The system volume is forced only when a stream type is also set, because it is applied
		// to that stream, and a context, which gives the audio manager that saves and restores it.
		if (streamType != -1) {
			player.setAudioStreamType(streamType);
			if (volumeInAm != -1 && audioManager != null) {
				audioManager.setStreamVolume(streamType, volumeInAm, 0);
			}
		}
		if (context != null) {
			// Registered only when a context is set, so a completed playback runs stop and its
			// volume restore only in that case.
			player.setOnCompletionListener(completionListener);
		}
		try {
			player.prepare();
		} catch (Exception e) {
			// nothing to play: not started, and the forced volume is put back
			e.printStackTrace();
			stop();
			return;
		}
		if (volume != -1) {
			player.setVolume(volume, volume);
		}
		
		player.start();
	}
}
