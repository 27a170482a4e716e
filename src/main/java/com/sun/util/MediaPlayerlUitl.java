/*
 * Plays a short button sound from a raw resource through one MediaPlayer, restarting from the
 * beginning when noise is called while the sound is already playing.
 */
package com.sun.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.sun.cidian.hanyingsiyong.R;

/**
 * media 如果不支持对应格式的话，将会发生错误
 * */
public class MediaPlayerlUitl {
	MediaPlayer mMediaPlayer;
	private Context ctx;
	private int hitOkSfx;

	public MediaPlayerlUitl(Context ctx) {
		this.ctx = ctx;
		if (mMediaPlayer == null)
			mMediaPlayer = MediaPlayer.create(ctx, R.raw.btn_media);
	}

	public void noise() {
		// MediaPlayer.create can return null, so each call tries again to create the player before
		// using it.
		if (mMediaPlayer == null)
			mMediaPlayer = MediaPlayer.create(ctx, R.raw.btn_media);
		// 正在播放时从头开始重新播放
		if (mMediaPlayer.isPlaying())
			mMediaPlayer.seekTo(0);
		mMediaPlayer.start();
	}
}
