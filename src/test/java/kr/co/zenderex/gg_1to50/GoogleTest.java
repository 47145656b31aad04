/*
 * Drives the menu's Google popup by taps. Before sign-in a leaderboard tap only shows a toast.
 * After sign-in, the leaderboard and achievement intents carry the submitted time and the unlocks.
 * Sign-in comes back after a restart, and sign-out clears bAppRunned.
 */
package kr.co.zenderex.gg_1to50;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The menu's Google popup, score submits and unlocks, through the Play Games stand-in. */
public class GoogleTest extends GameTest {

	@Test
	public void signInShowsLeaderboardsAndAchievementsAndIsKept() throws Exception {
		toMenu();
		phone.tap(290, 650);
		assertEquals(menu().S_GOOGLE, menu().state);
		phone.tap(240, 170);
		// Not signed in: the game_Str[2] toast shows and no leaderboard screen starts.
		assertEquals(GameInfo.game_Str[2], ShadowToast.getTextOfLatestToast());
		assertFalse("com.google.android.gms.games.VIEW_LEADERBOARDS".equals(lastStarted().getAction()));

		phone.tap(240, 330);
		assertTrue(phone.activity.get_Sign_State());
		GameInfo.best_Time.setValue(2345);
		// After messages 11 and 10 reach the game's handler, the intents must hold the 2345 time
		// and exactly one unlock.
		GameInfo.threadEvent.setMessage(11, 1);
		GameInfo.threadEvent.setMessage(10, 1);
		phone.waitFrames(2);
		phone.tap(240, 170);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", lastStarted().getAction());
		assertTrue(lastStarted().getStringExtra("scores").contains("=2345"));
		phone.tap(240, 250);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", lastStarted().getAction());
		assertEquals(1, lastStarted().getStringExtra("unlocked").split(",").length);

		// Signed in is saved (bAppRunned), and the menu signs in again after a restart.
		GameInfo.bAppRunned = 0;
		// bAppRunned was zeroed in memory first, so signing in again must come from what the game
		// saved.
		relogin();
		assertTrue(phone.activity.get_Sign_State());

		phone.tap(290, 650);
		phone.tap(240, 330);
		// Signing out from the popup sets bAppRunned back to 0.
		assertFalse(phone.activity.get_Sign_State());
		assertEquals(0, GameInfo.bAppRunned);
	}
}
