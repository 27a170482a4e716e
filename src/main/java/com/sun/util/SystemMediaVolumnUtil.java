/*
 * Reads and sets the music stream volume through one AudioManager cached in a static field,
 * obtained lazily from whichever context first calls any of these methods.
 */
package com.sun.util;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;

/**
 * 获得系统音量的工具
 * */
public class SystemMediaVolumnUtil {
	static AudioManager mAudioManager;

	public static int getSystemMediaVolume(Context ctx) {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) ctx
					.getSystemService(Service.AUDIO_SERVICE);
		}
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static int getSystemMediaMaxVolumn(Context ctx) {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) ctx
					.getSystemService(Service.AUDIO_SERVICE);
		}
		return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	public static void setSystemMediaVolumn(Context ctx,int value) {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) ctx
					.getSystemService(Service.AUDIO_SERVICE);
		}
		// FLAG_PLAY_SOUND plays a tone at the new level, and value is meant to lie between 0 and
		// getSystemMediaMaxVolumn.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value,
				AudioManager.FLAG_PLAY_SOUND);
	}
}
