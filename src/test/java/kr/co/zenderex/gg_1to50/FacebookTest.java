package kr.co.zenderex.gg_1to50;

import com.facebook.FacebookStandin;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The menu's Facebook popup, the friends ranking and the record post, through the stand-in. */
public class FacebookTest extends GameTest {

	@Test
	public void logInRankFriendsPostInviteAndLogOut() throws Exception {
		toMenu();
		phone.tap(380, 650);
		assertEquals(menu().S_FACEBOOK, menu().state);
		phone.tap(240, 170);
		phone.waitFrames(10);
		assertEquals(1, GameInfo.faceBook_Token);
		assertEquals("Tester", GameInfo.user_Name);

		phone.tap(240, 170);
		phone.button("SEND");
		assertEquals(1, FacebookStandin.invites(phone.activity).length());
		phone.tap(240, 250);
		phone.button("SHARE");
		assertEquals(1, FacebookStandin.posts(phone.activity).length());

		// A new record is posted as my score, then the friends ranking puts me among them.
		GameInfo.best_Time.setValue(1800);
		GameInfo.threadEvent.setMessage(2, 0);
		phone.waitFrames(10);
		assertEquals(1800, FacebookStandin.prefs(phone.activity).getInt("score", 0));
		phone.tap(450, 420);
		phone.tap(390, 50);
		phone.waitFrames(30);
		assertEquals(menu().S_FACEBOOK_RANK, menu().state);
		assertEquals(4, GameInfo.total_Friend);
		String[] names = { "Minji", "Tester", "Jisoo", "Tom" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], GameInfo.list_FaceBook.get(i).name);
			assertNotNull(GameInfo.list_FaceBook.get(i).photo);
		}
		assertEquals(GameInfo.user_id, GameInfo.list_FaceBook.get(1).listId);
		// Before the friends arrive the ranking has no row, and the frame still draws whole.
		int singlePlay = pixel(360, 725);
		GameInfo.total_Friend = 0;
		GameInfo.list_FaceBook.clear();
		phone.waitFrames(3);
		assertEquals(singlePlay, pixel(360, 725));

		phone.tap(380, 650);
		phone.tap(240, 330);
		phone.waitFrames(5);
		assertEquals(0, GameInfo.faceBook_Token);
		// A record made while logged out is not posted and asks for nothing.
		ShadowToast.reset();
		GameInfo.threadEvent.setMessage(2, 0);
		phone.waitFrames(2);
		assertEquals(0, ShadowToast.shownToastCount());
		GameInfo.threadEvent.setMessage(5, 0);
		phone.waitFrames(2);
		assertEquals(GameInfo.game_Str[3], ShadowToast.getTextOfLatestToast());
		assertTrue(FacebookStandin.posts(phone.activity).length() == 1);
	}

	private int pixel(int x, int y) {
		synchronized (GameInfo.surfaceHolder) {
			return phone.holder.bitmap.getPixel(x, y);
		}
	}
}
