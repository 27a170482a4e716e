/*
 * Checks the sound helpers: SoundPoolUtil loading and playing a file through its SoundPool,
 * MediaPlayerlUitl's click sound, and SystemMediaVolumnUtil reading and setting the music stream
 * volume. Robolectric's shadows record the plays, volumes and positions that the assertions read.
 */
package com.sun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;

import com.jaldezo.yinghan.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class SoundTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void soundPoolPlaysALoadedFileAtTheMediaVolume() {
		// Playback volume is the media volume divided by the stream maximum: with 6 and, say, a
		// maximum of 15, the left volume is 0.4.
		SystemMediaVolumnUtil.setSystemMediaVolumn(ctx, 6);
		SoundPoolUtil util = new SoundPoolUtil(ctx);
		int id = util.loadMedia("/sdcard/cidian/dancimp3/run.mp3");
		util.playSounds(id);
		// sp is the util's private SoundPool, reached by reflection so that its shadow's recorded
		// playbacks can be read by path.
		SoundPool pool = ReflectionHelpers.getField(util, "sp");
		ShadowSoundPool.Playback playback = shadowOf(pool).getPathPlaybacks("/sdcard/cidian/dancimp3/run.mp3").get(0);
		assertEquals(6f / SystemMediaVolumnUtil.getSystemMediaMaxVolumn(ctx), playback.leftVolume, 0.001);
	}

	@Test
	public void clickSoundPlaysAndRestartsWhilePlaying() {
		// Every source reports a 100 ms duration with no preparation delay, so the player can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MediaPlayerlUitl click = new MediaPlayerlUitl(ctx);
		click.noise();
		assertTrue(click.mMediaPlayer.isPlaying());
		// Moving the position to 50 and calling noise again while playing must start over at 0,
		// and the sound must still be playing once the looper has run.
		shadowOf(click.mMediaPlayer).setCurrentPosition(50);
		click.noise();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, click.mMediaPlayer.getCurrentPosition());
		assertTrue(click.mMediaPlayer.isPlaying());
	}

	@Test
	public void mediaVolumeIsReadAndSet() {
		// Setting 4 reads back as 4, and the maximum matches AudioManager's for STREAM_MUSIC, so
		// the util works on the music stream.
		SystemMediaVolumnUtil.setSystemMediaVolumn(ctx, 4);
		assertEquals(4, SystemMediaVolumnUtil.getSystemMediaVolume(ctx));
		AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), SystemMediaVolumnUtil.getSystemMediaMaxVolumn(ctx));
	}
}
