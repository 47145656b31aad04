/*
 * Checks ads, the ad-free purchase and push messages. ad() looks for a visible AdView among the
 * children of the activity's root layout. interstitials() counts started intents whose action is
 * the interstitial one. slowGame() starts a game with a best time of 1 and taps through it. The
 * first test compares popups and games before and after add_Free becomes 0. The second buys
 * through BillingClient, and the third follows a push id to the server and a push message to a
 * notification.
 */
package kr.co.zenderex.gg_1to50;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads, the ad-free purchase and push, through their stand-ins. */
public class StoreTest extends GameTest {

	/** The ad box over the game, or null. */
	private AdView ad() {
		ViewGroup layout = (ViewGroup) ((ViewGroup) phone.activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof AdView && layout.getChildAt(i).getVisibility() == View.VISIBLE)
				return (AdView) layout.getChildAt(i);
		return null;
	}

	private int interstitials() {
		int n = 0;
		for (android.content.Intent i : phone.started)
			if ("com.google.android.gms.ads.INTERSTITIAL".equals(i.getAction()))
				n++;
		return n;
	}

	/** Plays a game slower than the best time, so it ends at once. */
	private void slowGame() throws Exception {
		GameInfo.best_Time.setValue(1);
		phone.tap(360, 750);
		phone.waitFrames(150);
		// An ad must be visible during play before tapAll ends the game.
		assertTrue(ad() != null);
		tapAll();
	}

	@Test
	public void adsShowUntilAdFree() throws Exception {
		toMenu();
		// Reaching the menu has already started one interstitial.
		assertEquals(1, interstitials());
		phone.tap(100, 650);
		AdView popupAd = ad();
		assertTrue(popupAd.getHeight() > 100);
		// Tapping (450, 420) closes the popup, and its ad box goes with it.
		phone.tap(450, 420);
		assertNull(ad());

		// banner_Cnt is set to 3 before each game; after the slow game a second interstitial is
		// counted, ad_close is set and no ad box remains.
		GameInfo.banner_Cnt = 3;
		slowGame();
		assertEquals(2, interstitials());
		assertTrue(GameInfo.ad_close);
		assertNull(ad());
		phone.tap(240, 520);
		phone.waitFrames(3);

		// With add_Free at 0, the popup and the game show no ad box, and the interstitial count
		// stays at 2 after another game.
		GameInfo.add_Free.setValue(0);
		GameInfo.banner_Cnt = 3;
		phone.tap(100, 650);
		assertNull(ad());
		// Ad-free popups sit 150 lower, where the ad was.
		phone.tap(450, 570);
		GameInfo.best_Time.setValue(1);
		phone.tap(360, 750);
		phone.waitFrames(150);
		assertNull(ad());
		tapAll();
		assertEquals(2, interstitials());
		assertTrue(GameInfo.ad_close);
	}

	@Test
	public void aPurchaseIsVerifiedAndSetsAdFree() throws Exception {
		// A buyer of its own: the server remembers who is ad-free.
		toTitle();
		login("buyer");
		// A cancelled purchase leaves add_Free at -150; buying "remove_ads" gives the game_Str[0]
		// toast and sets add_Free to 0.
		BillingClient.reportCancel();
		phone.waitFrames(5);
		assertEquals(-150, GameInfo.add_Free.getValue());
		BillingClient.reportPurchase("remove_ads");
		phone.waitFrames(20);
		assertEquals(GameInfo.game_Str[0], ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameInfo.add_Free.getValue());
	}

	@Test
	public void pushRegistrationReachesLoginAndAMessageNotifies() throws Exception {
		toMenu();
		// The push id starts with "standin-" and the server holds the same id for this userId, so
		// registration reached login.
		assertTrue(GameInfo.pushId.startsWith("standin-"));
		assertEquals(GameInfo.pushId, gameServer.pushIdOf(GameInfo.userId));
		phone.push("Your record was beaten!");
		phone.waitFrames(10);
		NotificationManager nm = (NotificationManager) phone.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message becomes the text of the first notification, whose content intent opens
		// MainActivity.
		Notification note = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Your record was beaten!", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
