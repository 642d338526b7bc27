package com.zensarel.game.jump.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class SoundUtils {
	private static SoundUtils instance;
	private Hashtable<Integer, Sound> sndList;
	private Hashtable<Integer, Music> musicList;
	private Hashtable<Integer, Boolean> musicFlags;
	private BaseGameActivity mGame;
	private boolean isSndOn;
	private boolean isMusicOn;

	public static final String KEY_SOUND = "key_sound";
	public static final String KEY_MUSIC = "key_music";

	public static final int BG = 0;
	public static final int CLICK = 0;
	public static final int JUMP = 1;
	public static final int GAMEOVER = 2;
	public static final int SHIELD_ON = 3;
	public static final int SHIELD_OFF = 4;

	public static final int POWERUP1_ON = 5;
	public static final int POWERUP2_ON = 6;
	public static final int POWERUP3_ON = 7;

	public static final int HIT_EGGSNAKE = 8;
	public static final int HIT_BIRD = 9;
	public static final int HIT_FOX = 10;
	public static final int HIT_WATERMELON = 11; 
	public static final int THROW = 12;
	public static final int HIGHSCORE = 13;
	public static final int BREATH = 14;
	public static final int HIT_TORTOISE = 15;
	public static final int HIT_MONKEY = 16;
	public static final int HIT_BAMBOO = 17;
	public static final int MISSION_COMPLETE = 18;

	private SoundUtils(BaseGameActivity pGame) {
		this.mGame = pGame;
		sndList = new Hashtable<Integer, Sound>();
		musicList = new Hashtable<Integer, Music>();
		musicFlags = new Hashtable<Integer, Boolean>();

		isSndOn = DataSaver.getBoolean(KEY_SOUND, true);
		isMusicOn = DataSaver.getBoolean(KEY_MUSIC, true);
	}

	public static SoundUtils newInstance(BaseGameActivity pGame) {
		instance = new SoundUtils(pGame);
		return instance;
	}

	public static SoundUtils getInstance() {
		return instance;
	}

	public static void setAssetPath(String path) {
		SoundFactory.setAssetBasePath(path);
		MusicFactory.setAssetBasePath(path);
	}

	public boolean getSndOpt() {
		return instance.isSndOn;
	}

	public boolean getMusicOpt() {
		return instance.isMusicOn;
	}

	public Sound addSound(Integer pIdx, String path) {
		Sound snd = null;
		try {
			if (instance.sndList.containsKey(pIdx)) {
				snd = instance.sndList.get(pIdx);
			} else {
				snd = SoundFactory.createSoundFromAsset(
						instance.mGame.getSoundManager(), instance.mGame, path);
				instance.sndList.put(pIdx, snd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return snd;
	}

	public Music addMusic(Integer pIdx, String path) {
		Music snd = null;
		try {
			if (instance.musicList.containsKey(pIdx)) {
				snd = instance.musicList.get(pIdx);
			} else {
				snd = MusicFactory.createMusicFromAsset(
						instance.mGame.getMusicManager(), instance.mGame, path);
				instance.musicList.put(pIdx, snd);
				instance.musicFlags.put(pIdx, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return snd;
	}

	public void playSnd(int pIdx) {
		try {
			if (instance.isSndOn) {
				Sound snd = instance.sndList.get(pIdx);
				if (snd != null) {
					snd.play();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void playMusic(Integer pIdx) {
		playMusic(pIdx, true);
	}

	public void playMusic(Integer pIdx, boolean isLoop) {
		try {
			if (instance.isMusicOn) {
				Music snd = instance.musicList.get(pIdx);
				if (snd != null && !snd.isPlaying()) {
					snd.setLooping(isLoop);
					snd.play();
					instance.musicFlags.put(pIdx, true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopMusic(Integer pIdx) {
		try {
			Music snd = instance.musicList.get(pIdx);
			if (snd != null && snd.isPlaying()) {
				snd.stop();
				instance.musicFlags.put(pIdx, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// global method - use for setting
	// ///////////////////////////////////////////////////////////////////////////////////

	public void mute(String mode) {
		try {
			if (mode.equals(KEY_SOUND)) {// mute sound only
				instance.isSndOn = false;
				DataSaver.saveBoolean(KEY_SOUND, false, true);
			} else if (mode.equals(KEY_MUSIC)) {// mute music only
				instance.isMusicOn = false;
				DataSaver.saveBoolean(KEY_MUSIC, false, true);
				Enumeration<Integer> keys = instance.musicList.keys();
				while (keys.hasMoreElements()) {
					Music m = instance.musicList.get(keys.nextElement());
					if (m.isPlaying()) {
						m.pause();
					}
				}
			} else {// mute all
				mute(KEY_SOUND);
				mute(KEY_MUSIC);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void unmute(String mode) {
		try {
			if (mode.equals(KEY_SOUND)) {// unmute sound only
				instance.isSndOn = true;
				DataSaver.saveBoolean(KEY_SOUND, true, true);
			} else if (mode.equals(KEY_MUSIC)) {// unmute music only
				instance.isMusicOn = true;
				DataSaver.saveBoolean(KEY_MUSIC, true, true);
				Enumeration<Integer> keys = instance.musicFlags.keys();
				while (keys.hasMoreElements()) {
					Integer key = keys.nextElement();
					if (instance.musicFlags.get(key)) {
						instance.musicList.get(key).play();
					}
				}
			} else {// unmute all
				unmute(KEY_SOUND);
				unmute(KEY_MUSIC);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void pauseMusic() {
		try {
			if (instance.isMusicOn) {
				Enumeration<Integer> keys = instance.musicList.keys();
				while (keys.hasMoreElements()) {
					Music m = instance.musicList.get(keys.nextElement());
					if (m.isPlaying()) {
						m.pause();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void resumeMusic() {
		try {
			if (instance.isMusicOn) {
				Enumeration<Integer> keys = instance.musicFlags.keys();
				while (keys.hasMoreElements()) {
					Integer key = keys.nextElement();
					if (instance.musicFlags.get(key)) {
						instance.musicList.get(key).resume();
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void volume(Integer pIdx, float pVolume) {
		try {
			if (instance.isMusicOn) {
				Music snd = instance.musicList.get(pIdx);
				if (snd != null && snd.isPlaying()) {
					snd.setVolume(pVolume);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
