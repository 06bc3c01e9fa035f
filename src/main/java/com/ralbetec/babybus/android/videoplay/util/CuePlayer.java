/*
 * Plays a short prompt sound from the app's assets for a screen event. Each event plays only while
 * its played flag in the stored CueToneBean is false. playCue checks and sets that flag and saves
 * the bean, then loads the asset into the shared static MediaPlayer. The player is prepared
 * asynchronously and starts when ready. Either completion or an explicit stopCue stops and
 * releases the player.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralbetec.babybus.core.service.common.CueToneBean;
import com.ralbetec.babybus.core.service.common.CueToneHelper;

/**
 * 类功能：提示语播放管理类
 */

public class CuePlayer {
	/**
	 * This is null whenever no cue is loaded, because stopCue sets it back to null.
	 */
	private static MediaPlayer player;

	public enum CueType {
		SPLASH,    // 欢迎界面
		NO_NET,    // 没网
		ERROR,     // 发生错误
		SLEEP_DAY, // 白天休眠
		SLEEP_NIGHT, // 晚间休眠
		WATCH_TIME, // 观看时长到
	}

	public static void playCue(Context context, CueType type) {
		String fileName = null;
		CueToneBean cueTone = CueToneHelper.getCueTone();
		// Each case picks its file only if its flag is unset, and it sets the flag in the same
		// step. A later call with the same type therefore leaves fileName null and plays nothing.
		switch (type) {
			case SPLASH:
				if(!cueTone.isPlayedSplash()){
					fileName = "splash.mp3";
					cueTone.setPlayedSplash(true);
				}
				break;
			case NO_NET:
				if(!cueTone.isPlayedNoNet()){
					fileName = "no_net.mp3";
					cueTone.setPlayedNoNet(true);
				}
				break;
			case ERROR:
				if(!cueTone.isPlayedError()){
					fileName = "error.mp3";
					cueTone.setPlayedError(true);
				}
				break;
			case SLEEP_DAY:
				if(!cueTone.isPlayedSleepDay()){
					fileName = "sleep_day.mp3";
					cueTone.setPlayedSleepDay(true);
				}
				break;
			case SLEEP_NIGHT:
				if(!cueTone.isPlayedSleepNight()){
					fileName = "sleep_night.mp3";
					cueTone.setPlayedSleepNight(true);
				}
				break;
			case WATCH_TIME:
				if(!cueTone.isPlayedWatchTime()){
					fileName = "watch_time.mp3";
					cueTone.setPlayedWatchTime(true);
				}
				break;
			default:
				break;
		}

		// The bean is saved on every call, even when nothing changed. A cue is marked as played
		// before playback starts, so it still counts as played if loading the asset fails.
		cueTone.save();

		if(fileName != null){
			try {
				AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(fileName);
				// One static player is shared by all cues. It is created again here after stopCue
				// has released it, and reset when a cue is still preparing or playing.
				if(player == null) {
					player = new MediaPlayer();
				} else {
					player.reset();
				}
				player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
				assetFileDescriptor.close();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepareAsync();
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						player.start();
					}
				});
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Releasing the player on completion means the next cue builds a new
						// MediaPlayer.
						stopCue();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void stopCue(){
		// When no player exists, this does nothing.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
