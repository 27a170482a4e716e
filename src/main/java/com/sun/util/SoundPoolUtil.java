/*
 * Loads short sounds from file paths into a SoundPool that plays one stream at a time, and plays
 * them at the current music volume as a fraction of its maximum.
 */
package com.sun.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * sound pool 工具类
 * */
public class SoundPoolUtil {
	Context ctx;
	private SoundPool sp;//声明一个SoundPool  
	public SoundPoolUtil(Context ctx){
		this.ctx=ctx;
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC,0);//创建一个SoundPool  
	}
	public int loadMedia(String path){
		// Returns the sound ID that playSounds expects; SoundPool loads asynchronously, so playing
		// right after loading may produce no sound.
		return sp.load(path, 0);
	}
	public void playSounds(int id){  
        AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);//实例化AudioManager对象  
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值  
        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值  
        // For example, a volume of 6 out of a maximum of 15 gives 0.4 for both channels.
        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;  
        sp.play(id, //播放的音乐Id  
        		volumnRatio, //左声道音量  
        		volumnRatio, //右声道音量  
                1, //优先级，0为最低  
                0, //循环次数，0无不循环，-1无永远循环  
                1f   //回放速度，该值在0.5-2.0之间，1为正常速度  
                );  
    }  
}
