/*
 * Plays short sound effects through one shared SoundPool, reached via getInstance; each play
 * method plays a fixed sound ID.
 */
package com.torveren.billbean.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class AudioHelper {
	/**
	 * Up to 10 sounds can play at once, on the system audio stream.
	 */
	private SoundPool soundPool = new SoundPool(
			10,
			AudioManager.STREAM_SYSTEM,
			5);
	private static AudioHelper audioHelper=new AudioHelper();
	
	public static AudioHelper getInstance(){
		if(audioHelper==null){
			audioHelper=new AudioHelper();
		}
		return audioHelper;
	}
	
	public void init(Context context){
	}
	
	public void playAudioCancel(){
		// Arguments: full left and right volume, priority 0, no loop, normal rate.
		soundPool.play(1, 1, 1, 0, 0, 1.0f);
	}
	public void playAudioBatch(){
		soundPool.play(2, 1, 1, 0, 0, 1.0f);
	}
	public void playAudioNew(){
		soundPool.play(3, 1, 1, 0, 0, 1.0f);
	}
	

}
