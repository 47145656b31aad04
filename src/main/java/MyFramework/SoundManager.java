package MyFramework;

import kr.co.zenderex.gg_1to50.GameInfo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Effects (one per GameInfo.SoundName, from assets/sound/NAME.ogg) through a SoundPool, and one
 * background music track through a MediaPlayer. Nothing plays while GameInfo.sound is 0.
 */
public class SoundManager {

	private static SoundManager soundManager;
	private Context context;
	private AudioManager audioManager;
	private SoundPool soundPool;
	private int[] effectId = new int[GameInfo.SoundName.values().length];
	MediaPlayer bgm;
	private float volume = 1f;

	private SoundManager(Context _context) {
		context = _context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static SoundManager getInstance(Context context) {
		// A new activity gets a manager of its own, so none outlives the activity it plays for.
		if (soundManager == null || soundManager.context != context)
			soundManager = new SoundManager(context);
		return soundManager;
	}

	public void loadEffect() {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (GameInfo.SoundName name : GameInfo.SoundName.values()) {
			try {
				AssetFileDescriptor fd = context.getAssets().openFd("sound/" + name.name().toLowerCase() + ".ogg");
				effectId[name.ordinal()] = soundPool.load(fd, 1);
				fd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 5 is full volume. */
	public void setSoundVolume(float _volume) {
		volume = _volume / 5f;
		if (bgm != null)
			bgm.setVolume(volume, volume);
	}

	public void loadBGM(String asset) {
		stopBGM();
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(asset);
			bgm = new MediaPlayer();
			bgm.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			bgm.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playBGM(boolean loop) {
		if (bgm == null || GameInfo.sound == 0)
			return;
		bgm.setLooping(loop);
		bgm.setVolume(volume, volume);
		bgm.start();
	}

	public void stopBGM() {
		if (bgm == null)
			return;
		bgm.release();
		bgm = null;
	}

	public void playEffect(GameInfo.SoundName name, boolean loop) {
		if (soundPool == null || GameInfo.sound == 0)
			return;
		soundPool.play(effectId[name.ordinal()], volume, volume, 1, loop ? -1 : 0, 1f);
	}

	/** 0 raises and 1 lowers the music volume (the volume keys); 2, a key released, changes nothing. */
	public void setMainSoundVolume(int key) {
		if (key == 0)
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		else if (key == 1)
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
}
