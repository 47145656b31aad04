/*
 * Starts MainActivity and checks the start-up path. The logo lasts until between 100 and 215
 * frames, when looping title music starts. MainThread's PauseNResume stops frames, and StopThread
 * ends the thread while it is paused. A title tap asks for a nickname and logs in. Volume keys
 * change the music stream, and back on the logo finishes the activity. Save data is read back
 * after a restart.
 */
package kr.co.zenderex.gg_1to50;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, nickname, keys and the save data, from MainActivity as Robolectric starts it. */
public class StartTest extends GameTest {

	@Test
	public void logoForTwoHundredFramesThenTitleMusic() {
		final MediaPlayer[] music = new MediaPlayer[1];
		// The create listener captures the MediaPlayer the game makes: still null after 100 frames
		// means no music yet, and STARTED after 215 means it began in between.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		loaded();
		phone.waitFrames(100);
		assertNull(music[0]);
		phone.waitFrames(115);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music[0]).getState());
		assertTrue(music[0].isLooping());
	}

	@Test
	public void pauseHoldsTheFramesAndAStopEndsThePausedLoop() throws Exception {
		loaded();
		// The game loop is reached by reflection, through the view's myGameView field and then its
		// mThread field.
		MainThread loop = (MainThread) field(field(GameInfo.mainActivity, "myGameView"), "mThread");
		loop.PauseNResume();
		// The first 200 ms let a frame already in progress finish; the count must then stay the
		// same over the next 300 ms while paused.
		Thread.sleep(200);
		int frames = phone.holder.frames;
		Thread.sleep(300);
		int paused = phone.holder.frames;
		loop.PauseNResume();
		assertEquals(frames, paused);
		phone.waitFrames(2);
		// The loop is paused again before StopThread, so the stop must also end a paused loop;
		// join waits at most two seconds.
		loop.PauseNResume();
		loop.StopThread();
		loop.join(2000);
		assertFalse(loop.isAlive());
	}

	@Test
	public void titleTapAsksNicknameAndOkLogsIn() {
		toTitle();
		phone.tap(240, 600);
		assertEquals("NICKNAME", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		phone.type("tester");
		phone.button("OK");
		phone.waitFrames(30);
		assertEquals("tester", GameInfo.nickName);
		assertTrue(GameInfo.userId >= 1000);
	}

	@Test
	public void backOnLogoClosesAndVolumeKeysChangeMusicVolume() {
		loaded();
		AudioManager audio = (AudioManager) phone.activity.getSystemService(Context.AUDIO_SERVICE);
		// The stream starts at 5; one volume-up press gives 6 and two volume-down presses give 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		phone.key(android.view.KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		phone.key(android.view.KeyEvent.KEYCODE_VOLUME_DOWN);
		phone.key(android.view.KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(phone.activity.isFinishing());
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void saveDataIsReadBackAfterRestart() {
		loaded();
		GameInfo.sound = 0;
		GameInfo.vibe = 2;
		GameInfo.best_Time.setValue(1234);
		GameInfo.info_Chk[2] = 1;
		GameInfo.saveData.savePlayData();
		// forgetSaveData overwrites each value in memory with a different one, so the checks after
		// the restart pass only if the values were read from the save file.
		forgetSaveData();
		restarted();
		assertEquals(0, GameInfo.sound);
		assertEquals(2, GameInfo.vibe);
		assertEquals(1234, GameInfo.best_Time.getValue());
		assertEquals(1, GameInfo.info_Chk[2]);
		assertFalse(GameInfo.isHack);
	}

	private void forgetSaveData() {
		GameInfo.sound = 1;
		GameInfo.vibe = 3;
		GameInfo.best_Time.setValue(99999);
		GameInfo.info_Chk = new byte[10];
	}
}
