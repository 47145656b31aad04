/*
 * Checks the notice page that the web view shows after login. notice() reads the number after
 * "no_num=" in the last loaded URL, or gives null while the view is hidden. The first test ticks a
 * notice and pages through the rest to the menu. It then restarts twice: once on the same day,
 * where the ticked notice is skipped, and once after info_Date is saved with another value, where
 * every notice shows again. The second test sets ticks before login, then stops the web server and
 * expects login to reach the menu with no notice.
 */
package kr.co.zenderex.gg_1to50;

import android.view.View;

import org.junit.Test;

import standin.WebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices from the web server stand-in, their ticks and the day they are kept for. */
public class NoticeTest extends GameTest {

	private String notice() {
		if (phone.activity.webViewNotice.getVisibility() != View.VISIBLE)
			return null;
		String url = shadowOf(phone.activity.webViewNotice).getLastLoadedUrl();
		// "no_num=" is seven characters long, so adding 7 starts the substring just after the
		// marker; a URL ending in "no_num=3" gives "3".
		return url.substring(url.indexOf("no_num=") + 7);
	}

	private void restartToTitle() {
		GameInfo.info_Cnt = 0;
		restarted();
		phone.waitFrames(202);
	}

	@Test
	public void unreadNoticesShowTicksAreKeptForTheDay() throws Exception {
		webServer.noticeCount = 3;
		toTitle();
		login("tester");
		assertEquals("3", notice());
		phone.tap(20, 770);
		phone.tap(20, 770);
		assertEquals(0, GameInfo.info_Chk[2]);
		phone.tap(20, 770);
		assertEquals(1, GameInfo.info_Chk[2]);
		phone.tap(460, 770);
		assertEquals("2", notice());
		phone.tap(460, 770);
		assertEquals("1", notice());
		phone.tap(460, 770);
		phone.waitFrames(30);
		assertEquals(null, notice());
		assertTrue(screen() instanceof MenuView);

		// The same day, the ticked notice is skipped.
		GameInfo.info_Chk = new byte[10];
		restartToTitle();
		phone.tap(240, 600);
		// info_Chk was emptied in memory before the restart, so seeing "2" first means the tick on
		// notice 3 was kept across the restart.
		assertEquals("2", notice());

		// A new day clears every tick.
		GameInfo.info_Date = 20000101;
		// Saving puts the changed info_Date into the stored data that the restart reads back.
		GameInfo.saveData.savePlayData();
		restartToTitle();
		phone.tap(240, 600);
		assertEquals("3", notice());
	}

	@Test
	public void tickedNoticesAreSkippedAndWithoutTheWebServerLoginFollows() throws Exception {
		webServer.noticeCount = 3;
		toTitle();
		// Notice n is ticked at index n-1: ticks at indexes 2 and 1 skip notices 3 and 2, so
		// notice 1 is the first one shown.
		GameInfo.info_Chk[2] = 1;
		GameInfo.info_Chk[1] = 1;
		login("tester");
		assertEquals("1", notice());

		webServer.stop();
		try {
			restartToTitle();
			assertEquals(0, GameInfo.info_Cnt);
			phone.tap(240, 600);
			phone.waitFrames(30);
			assertEquals(null, notice());
			assertTrue(screen() instanceof MenuView);
		} finally {
			// The server is started again in finally, so the webServer field holds a running
			// server even when an assertion above fails.
			webServer = WebServer.start(1180);
		}
	}
}
