/*
 * Runs the game against GameServer from the standin package, driven through the phone from
 * GameTest. It covers login to the menu and the ad-free flag, purchase receipts, refused
 * nicknames, the update dialogs, a stopped server and the ranking lists. Each test taps the screen
 * or presses dialog buttons. It then checks GameInfo statics, the latest toast, the newest dialog
 * (its title read by dialogTitle) or the fields of Menu_MAIN.
 */
package kr.co.zenderex.gg_1to50;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.Receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, rankings and reports against the game server stand-in. */
public class ServerTest extends GameTest {

	private String dialogTitle() {
		return String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void loginOpensTheMenuWithTheAdFreeFlag() throws Exception {
		toTitle();
		login("payer");
		assertTrue(screen() instanceof MenuView);
		assertTrue(GameInfo.userId >= 1000);
		// A player without the purchase has add_Free at -150; 0 marks ad-free, as the checks below
		// show.
		assertEquals(-150, GameInfo.add_Free.getValue());

		// A receipt the billing stand-in signed is accepted, a forged one is refused.
		GameInfo.purchaseData = "{\"orderId\":\"order-1\"}";
		// A forged signature gives the game_Str[1] toast and leaves add_Free unchanged; a
		// signature made by Receipts.sign for the same purchase data gives game_Str[0].
		GameInfo.dataSignature = "forged";
		GameInfo.myGameViewer.purchaseComplete();
		phone.waitFrames(20);
		assertEquals(GameInfo.game_Str[1], ShadowToast.getTextOfLatestToast());
		assertEquals(-150, GameInfo.add_Free.getValue());
		GameInfo.dataSignature = Receipts.sign(GameInfo.purchaseData);
		GameInfo.myGameViewer.purchaseComplete();
		phone.waitFrames(20);
		assertEquals(GameInfo.game_Str[0], ShadowToast.getTextOfLatestToast());

		// The server now answers ad-free at login.
		GameInfo.add_Free.setValue(-150);
		// add_Free was set back to -150 locally, so a 0 after relogin can only come from the
		// server's login answer.
		relogin();
		assertTrue(screen() instanceof MenuView);
		assertEquals(0, GameInfo.add_Free.getValue());
	}

	@Test
	public void refusedNicknamesToastAndAskAgain() throws Exception {
		// A player named "taken" is stored first, so that nickname is refused as already used.
		player("other@example.com", "taken", 28, 0, 0, 0);
		toTitle();
		// Empty and overlong names give ERROR_MESSAGE[6], "badword7" gives [5] and a used name
		// gives [4]. After each refusal, one more dialog titled NICKNAME must have been shown,
		// which means the game asks again.
		String[][] refused = { { "", GameInfo.ERROR_MESSAGE[6] }, { "waytoolongnickname", GameInfo.ERROR_MESSAGE[6] },
				{ "badword7", GameInfo.ERROR_MESSAGE[5] }, { "taken", GameInfo.ERROR_MESSAGE[4] } };
		phone.tap(240, 600);
		for (String[] r : refused) {
			int dialogs = ShadowDialog.getShownDialogs().size();
			phone.type(r[0]);
			phone.button("OK");
			phone.waitFrames(30);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
			assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
			assertEquals("NICKNAME", dialogTitle());
		}
		phone.type("free");
		phone.button("OK");
		phone.waitFrames(30);
		assertTrue(screen() instanceof MenuView);
	}

	@Test
	public void olderVersionsAskToUpdate() throws Exception {
		// A latest version above gameVer gives an update dialog whose LATER button goes on to the
		// menu. An oldest version above gameVer makes the update forced: the negative button is
		// hidden, and UPDATE opens the store page and closes the app.
		gameServer.latestVersion = GameInfo.gameVer + 1;
		toTitle();
		login("tester");
		assertEquals("Update Required!", dialogTitle());
		phone.button("LATER");
		phone.waitFrames(10);
		assertTrue(screen() instanceof MenuView);

		gameServer.oldestVersion = GameInfo.gameVer + 1;
		relogin();
		AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		phone.button("UPDATE");
		assertEquals("market://details?id=kr.co.zenderex.gg_1to50", lastStarted().getDataString());
		assertTrue(phone.closed);
	}

	@Test
	public void noServerGivesTheNetworkErrorDialog() throws Exception {
		gameServer.stop();
		try {
			toTitle();
			login("tester");
			assertEquals("NETWORK ERROR", dialogTitle());
			phone.button("OK");
			assertTrue(phone.closed);
		} finally {
			// The server is restarted in finally, so gameServer holds a running server even when
			// an assertion fails.
			gameServer = GameServer.start(10008);
		}
	}

	@Test
	public void rankingsShowEachListWithMyRankAndScroll() throws Exception {
		// Ten players p0 to p9 get scores 1000 to 1900 and second values 10 down to 1; tester gets
		// 1550. In the first list, six scores (1000 to 1500) come before 1550, so tester ranks 7
		// of 11 rows. In the list whose first value is 10, tester's 0 puts it last, 11. The last
		// list has 10 rows and a rank of 0, so tester is not in it.
		for (int i = 0; i < 10; i++)
			player("p" + i + "@example.com", "p" + i, i, 1000 + 100 * i, 10 - i, 0);
		player("", "tester", 28, 1550, 0, 1);
		toTitle();
		login("tester");
		Menu_MAIN menu = menu();
		assertRanking(menu, menu.S_WEEK_RANK, 11, 1000, 7);
		phone.tap(240, 50);
		phone.waitFrames(10);
		assertRanking(menu, menu.S_BEST_RANK, 11, 1000, 7);
		phone.tap(360, 110);
		phone.waitFrames(10);
		assertRanking(menu, menu.S_BEST_RANK, 11, 10, 11);
		phone.tap(90, 50);
		phone.waitFrames(10);
		assertRanking(menu, menu.S_WEEK_RANK, 10, 10, 0);
		phone.drag(240, 400, 240, 250);
		// Dragging 150 pixels upward over eight moves must leave a negative scroll offset in the
		// menu.
		assertTrue(menu.move < 0);
	}

	/**
	 * Checks one ranking list: the menu state, the row count, p0 in the first row with the
	 * expected value, and tester's rank.
	 */
	private void assertRanking(Menu_MAIN menu, int state, int rows, long first, int myRank) {
		assertEquals(state, menu.state);
		assertEquals(rows, menu.list_Rank.size());
		assertEquals("p0", menu.list_Rank.get(0).name);
		assertEquals(first, menu.list_Rank.get(0).score);
		assertEquals(myRank, menu.my_Rank_Num);
	}
}
