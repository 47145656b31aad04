/*
 * Drives MainActivity through taps at fixed screen points and frame-counted waits. It covers the
 * option toggles kept across a restart, the register page chosen by country code, the exit popup
 * on Back, the shared text and a full single-play round. That round includes the countdown, a
 * wrong tap, a pause, a new record, a ranking query, retries and the way back to the menu. Moving
 * a button or changing the frame timing shifts these numbers.
 */
package kr.co.zenderex.gg_1to50;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's options, exit and share, and single play, from MainActivity. */
public class MenuPlayTest extends GameTest {

	private String sharedText() {
		// Share goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
		Intent chooser = lastStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void optionsAreSavedAndRegisterOpensThePageOfTheCountry() throws Exception {
		toMenu();
		phone.tap(100, 650);
		assertEquals(menu().S_OPTION, menu().state);
		// One tap on each toggle: sound goes from 1 to 0 and vibe from 3 to 2.
		phone.tap(140, 250);
		phone.tap(340, 250);
		assertEquals(0, GameInfo.sound);
		assertEquals(2, GameInfo.vibe);

		// Resetting memory to the defaults before the restart proves the values come back from
		// saved data, not from leftover statics.
		GameInfo.sound = 1;
		GameInfo.vibe = 3;
		restarted();
		assertEquals(0, GameInfo.sound);
		assertEquals(2, GameInfo.vibe);

		// 202 frames for the logo, then a login with the saved nickname.
		phone.waitFrames(202);
		phone.tap(240, 600);
		phone.waitFrames(30);
		phone.tap(100, 650);
		// Codes 28 and 189 must each open their own register page.
		GameInfo.country_Code.setValue(28);
		phone.tap(240, 420);
		assertEquals("http://gameweb.example:1180/register/sin2015/register2.html", lastStarted().getDataString());
		GameInfo.country_Code.setValue(189);
		phone.tap(240, 420);
		assertEquals("http://gameweb.example:1180/register/agreement.html", lastStarted().getDataString());
		// 450,420 closes the popup back to the weekly ranking.
		phone.tap(450, 420);
		assertEquals(menu().S_WEEK_RANK, menu().state);
	}

	@Test
	public void backOpensTheExitPopupWhichClosesOrReturns() throws Exception {
		toMenu();
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		assertEquals(menu().S_EXIT, menu().state);
		phone.tap(450, 420);
		assertEquals(menu().S_WEEK_RANK, menu().state);
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		// 240,295 is the exit popup's close button, which finishes the activity.
		phone.tap(240, 295);
		assertTrue(phone.closed);
	}

	@Test
	public void menuShareSendsTheBestTime() {
		toMenu();
		GameInfo.best_Time.setValue(1234);
		phone.tap(200, 650);
		// Times are in hundredths: 1234 is shared as 12.34.
		assertTrue(sharedText().contains("12.34"));
	}

	@Test
	public void singlePlayCountsDownTimesTheTapsAndKeepsANewRecord() throws Exception {
		toMenu();
		phone.tap(360, 750);
		phone.waitFrames(3);
		// State 0 is the countdown; 145 frames later play (state 1) has begun.
		assertEquals(0, state());
		phone.waitFrames(145);
		assertEquals(1, state());

		// A wrong tap shakes its cell and vibrates; the hint comes after 60 frames.
		int cell = 0;
		while (play().game_Num[cell] != 2)
			cell++;
		// 2 tapped before 1 is wrong: its cell's wrong counter goes positive and the phone
		// vibrates for 100 ms.
		tapNumber(2);
		assertTrue(play().wrong[cell] > 0);
		assertEquals(100, shadowOf((Vibrator) phone.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		phone.waitFrames(62);
		assertTrue(play().hint_Cnt > 59);

		// The pause is kept out of the clock.
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		assertEquals(3, state());
		// State 3 is the pause. The clock has passed one second, and 60 paused frames must add
		// under half a second once 240,170 resumes.
		int paused = hundredths();
		assertTrue(paused > 100);
		phone.waitFrames(60);
		phone.tap(240, 170);
		assertEquals(1, state());
		assertTrue(hundredths() - paused < 50);

		tapAll();
		assertEquals(2, state());
		assertTrue(play().new_Record);
		// newProcess set the best to 99999, so any finish is a record and is stored as its
		// hundredths.
		assertEquals(hundredths(), GameInfo.best_Time.getValue());
		assertTrue(GameInfo.ad_close);
		byte[] ask = new byte[5];
		MyFramework.ByteOrder.setInt4(ask, 0, GameInfo.userId);
		// Protocol 6 with the user id asks for the ranking: a count of 1 first, and the new time
		// expected at byte 64.
		byte[] ranking = request(6, ask);
		assertEquals(1, MyFramework.ByteOrder.getInt4(ranking, 0));
		assertEquals(GameInfo.best_Time.getValue(), MyFramework.ByteOrder.getInt4(ranking, 8 + 56));

		phone.tap(110, 520);
		assertTrue(sharedText().contains(GameInfo.best_Time.getValue() / 100 + "."));

		// Retry; retry again from the pause; a slower finish goes straight to the end screen.
		phone.tap(370, 520);
		assertEquals(0, state());
		phone.waitFrames(150);
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		phone.tap(240, 250);
		assertEquals(0, state());
		long best = GameInfo.best_Time.getValue();
		// Waiting best/3 extra frames makes this run slower than the record; for example, best
		// 1500 waits 650 frames in all.
		phone.waitFrames(150 + (int) best * 10 / 30);
		tapAll();
		assertEquals(2, state());
		assertFalse(play().new_Record);
		assertEquals(best, GameInfo.best_Time.getValue());
		// 240,520 on the end screen goes back to the menu.
		phone.tap(240, 520);
		phone.waitFrames(3);
		assertTrue(screen() instanceof MenuView);

		// The pause's menu button returns to the menu.
		phone.tap(360, 750);
		phone.waitFrames(150);
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		phone.tap(240, 330);
		phone.waitFrames(3);
		assertTrue(screen() instanceof MenuView);
	}
}
