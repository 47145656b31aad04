/*
 * Hosts the game view in a frame layout with a hidden notice WebView and an ad view that is
 * swapped as needed. It carries out what the game asks of Android: dialogs, sharing, ads, billing,
 * push registration, Google Play Games sign-in, leaderboards, achievements, two-player rooms, and
 * Facebook scores and pictures. Results go back by writing GameInfo fields and posting
 * ThreadHandler messages: 16 when a multiplayer step fails or is cancelled, 20 when a room
 * connects, 23 when an invitation is picked and 1 when the friend list is ready. onCreate must run
 * first, since it sets GameInfo.mainActivity and builds the clients that later calls use.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.ByteOrder;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The game's one activity: it shows MyGameView and does, on the UI thread, what the game asks of
 * Android through ThreadHandler's messages.
 */
public class MainActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, RoomUpdateListener, RoomStatusUpdateListener,
		RealTimeMessageReceivedListener {

	private static final String SENDER_ID = "201412180001";
	private static final String AD_UNIT_BANNER = "ca-app-pub-1to50/banner";
	private static final String AD_UNIT_INTERSTITIAL = "ca-app-pub-1to50/interstitial";
	private static final String LEADERBOARD_TIME = "CgkI1to50EAIQAQ";
	private static final String LEADERBOARD_WINS = "CgkI1to50EAIQAg";
	// 멀티 승리 업적: 1, 5, 10, 50, 100승
	private static final String[] ACHIEVEMENTS = { "", "CgkI1to50EAIQAw", "CgkI1to50EAIQBA", "CgkI1to50EAIQBQ",
			"CgkI1to50EAIQBg", "CgkI1to50EAIQBw" };
	/**
	 * onActivityResult only acts on the two picker codes; leaderboard and achievement screens use
	 * RC_UNUSED, so their results are ignored.
	 */
	private static final int RC_UNUSED = 5001, RC_SELECT_PLAYERS = 10000, RC_INVITATION_INBOX = 10001;

	public WebView webViewNotice;
	private FrameLayout layout;
	private MyGameView myGameView;
	private AdView adView;
	private InterstitialAd interstitial;
	private BillingClient billingClient;
	private GoogleApiClient apiClient;
	private String roomId, myId, invitationId;
	/**
	 * Holds the room's ids, this player included; broadcastScore skips myId when sending.
	 */
	private ArrayList<String> participants = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that game code can reach this activity from anywhere.
		GameInfo.mainActivity = this;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameInfo.lcdWidth = metrics.widthPixels;
		GameInfo.lcdHeight = metrics.heightPixels;
		GameInfo.speed = 30;
		// Takes this activity as its connection and failure listener; it is not connected here,
		// only in google_login and onConnectionSuspended.
		apiClient = new GoogleApiClient.Builder(this, this, this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

		layout = new FrameLayout(this);
		myGameView = new MyGameView(this);
		layout.addView(myGameView);

		// The notice page leaves the footer (its tick box and close button) to the game view.
		webViewNotice = new WebView(this);
		webViewNotice.setWebViewClient(new WebViewClient());
		webViewNotice.setVisibility(View.GONE);
		// The height uses integer arithmetic with the multiply first: on a 1600 px screen it is
		// 1600*740/800 = 1480 px, which leaves the bottom 60/800 to the game view.
		layout.addView(webViewNotice, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				GameInfo.lcdHeight * 740 / 800));

		setContentView(layout);
		// Focus goes to the game view so that it receives key events.
		myGameView.requestFocus();

		// 푸시 등록: the id reaches GameInfo.pushId through MyIntentService.onRegistered.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means the device is not registered yet; registration finishes
		// asynchronously.
		if (regId.equals(""))
			GCMRegistrar.register(this, SENDER_ID);
		else
			GameInfo.pushId = regId;

		// 결제: a completed purchase goes to the menu, which has the receipt checked.
		billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
			public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
				// Each purchase overwrites purchaseData and dataSignature before purchaseComplete
				// is called, so the viewer has to take them during that call. Any other response,
				// including OK with a null list, is passed on as a cancel.
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
					for (Purchase purchase : purchases) {
						GameInfo.purchaseData = purchase.getOriginalJson();
						GameInfo.dataSignature = purchase.getSignature();
						GameInfo.myGameViewer.purchaseComplete();
					}
				} else {
					GameInfo.myGameViewer.purchaseCancel();
				}
			}
		}).enablePendingPurchases().build();
		// Neither setup callback does anything, so the connection's outcome is not recorded here.
		billingClient.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(BillingResult result) {
			}

			public void onBillingServiceDisconnected() {
			}
		});
	}

	/** Closes the game: the back key on the logo, the exit popup and the error dialogs call it. */
	@Override
	public void onDestroy() {
		// Dialogs call this directly as well. After music, ads, billing and Play Games are
		// released, it finishes and kills the process, so the usual later lifecycle steps never
		// come.
		super.onDestroy();
		if (GameInfo.soundManager != null)
			GameInfo.soundManager.stopBGM();
		destroy_adView();
		billingClient.endConnection();
		apiClient.disconnect();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void set_String() {
		// The two arrays must be no longer than GameInfo.ERROR_MESSAGE (7) and game_Str (5),
		// because the loops write by index.
		int[] error = { R.string.error_message_0, R.string.error_message_1, R.string.error_message_2,
				R.string.error_message_3, R.string.error_message_4, R.string.error_message_5, R.string.error_message_6 };
		int[] game = { R.string.game_str_0, R.string.game_str_1, R.string.game_str_2, R.string.game_str_3,
				R.string.game_str_4 };
		for (int i = 0; i < error.length; i++)
			GameInfo.ERROR_MESSAGE[i] = getString(error[i]);
		for (int i = 0; i < game.length; i++)
			GameInfo.game_Str[i] = getString(game[i]);
	}

	/** The phone's Google account, sent at login. */
	public void get_mail_Address() {
		try {
			// Only the first Google account is taken. No accounts, or an exception such as a
			// missing permission, leaves gmail_Address as it was.
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			if (accounts.length > 0)
				GameInfo.gmail_Address = accounts[0].name;
		} catch (Exception e) {
		}
	}

	public void writeWebLog(String event, HashMap<String, String> params) {
		Log.i("1to50", event + " " + params);
	}

	public void toast_Show(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Asks for a nickname; OK starts login with it (GameInfo.nick_Con). */
	public void nickName_Set() {
		// The dialog can't be cancelled, so OK is the only way out; an empty entry still sets
		// nick_Con, after trimming.
		final EditText edit = new EditText(this);
		edit.setSingleLine();
		new AlertDialog.Builder(this).setTitle("NICKNAME").setMessage("Enter your nickname").setView(edit)
				.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GameInfo.nickName = edit.getText().toString().trim();
						GameInfo.nick_Con = true;
					}
				}).show();
	}

	/** An error the game can't go on from: OK closes it. */
	public void Dialog_Finish() {
		new AlertDialog.Builder(this).setTitle(GameInfo.fail_Title).setMessage(GameInfo.fail_Msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ends the whole process, through onDestroy.
						onDestroy();
					}
				}).show();
	}

	/** The update dialog: a forced update closes the game, an optional one may be put off. */
	public void DialogPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(GameInfo.fail_Title)
				.setMessage(GameInfo.fail_Msg).setCancelable(false)
				.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the store page for this package and then ends the process, for an
						// optional update as well.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						onDestroy();
					}
				});
		// Only an optional update gets LATER, which clears update_CHk.
		if (!GameInfo.fail_Finish) {
			builder.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GameInfo.update_CHk = false;
				}
			});
		}
		builder.show();
	}

	/** Shows the notice page at url, or hides it when url is null. */
	public void webViewSetVisibility(WebView webView, String url) {
		if (url != null) {
			webView.loadUrl(url);
			webView.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.GONE);
		}
	}

	/** Shares the best time through Android's chooser; from the menu (1) or the result screen (0). */
	public void share_Score(int from) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, best_Time_Text());
		// createChooser makes Android ask for a target app every time.
		startActivity(Intent.createChooser(intent, "SHARE"));
	}

	private String best_Time_Text() {
		long best = GameInfo.best_Time.getDisplayValue();
		// Hundredths become seconds: 1234 gives "12.34", and %02d keeps the zero in 1205 →
		// "12.05".
		return "My best time in 1to50 is " + best / 100 + "." + String.format("%02d", best % 100) + " seconds. Can you beat it?";
	}

	// Google Play Games
	public boolean get_Sign_State() {
		return apiClient.isConnected();
	}

	public void google_login() {
		// connect is asynchronous and onConnected is empty, so get_Sign_State shows the result
		// only when it is next asked.
		if (!apiClient.isConnected())
			apiClient.connect();
	}

	public void google_logout() {
		if (apiClient.isConnected()) {
			Games.signOut(apiClient);
			apiClient.disconnect();
		}
	}

	public void onConnected(Bundle connectionHint) {
	}

	public void onConnectionSuspended(int cause) {
		// Reconnects at once after a suspension.
		apiClient.connect();
	}

	public void onConnectionFailed(ConnectionResult result) {
	}

	public void get_leaderBoard() {
		// Without a connection, a toast shows game_Str[2] instead.
		if (get_Sign_State())
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), RC_UNUSED);
		else
			toast_Show(GameInfo.game_Str[2]);
	}

	public void get_achievement() {
		if (get_Sign_State())
			startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), RC_UNUSED);
		else
			toast_Show(GameInfo.game_Str[2]);
	}

	/** Submits the best time (1) or the two-player wins (0). */
	public void leaderBoard(int mode) {
		if (!get_Sign_State())
			return;
		// Any mode other than 1 submits the win count.
		if (mode == 1)
			Games.Leaderboards.submitScore(apiClient, LEADERBOARD_TIME, GameInfo.best_Time.getDisplayValue());
		else
			Games.Leaderboards.submitScore(apiClient, LEADERBOARD_WINS, GameInfo.multi_Win.getDisplayValue());
	}

	/** Unlocks the n-th win achievement (1..5). */
	public void achievement(int n) {
		// Entry 0 of ACHIEVEMENTS is empty, so the tiers 1 to 5 index it directly.
		if (get_Sign_State())
			Games.Achievements.unlock(apiClient, ACHIEVEMENTS[n]);
	}

	// 멀티 플레이
	private RoomConfig.Builder roomConfig() {
		// Every room made or joined here sends its messages and status changes back to this
		// activity.
		return RoomConfig.builder(this).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
	}

	public void startQuickGame() {
		// Auto-match asks for exactly one random opponent, with an exclusive bitmask of 0.
		Games.RealTimeMultiplayer.create(apiClient,
				roomConfig().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
	}

	public void invite_Player() {
		// The picker allows exactly one opponent.
		startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(apiClient, 1, 1), RC_SELECT_PLAYERS);
	}

	public void see_Invitation() {
		startActivityForResult(Games.Invitations.getInvitationInboxIntent(apiClient), RC_INVITATION_INBOX);
	}

	public void accept_Invitation() {
		// Set before joining so the multi-play popup stays blocked while the room forms;
		// resetGameVars clears it.
		GameInfo.multiGame_State = true;
		Games.RealTimeMultiplayer.join(apiClient, roomConfig().setInvitationIdToAccept(invitationId).build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SELECT_PLAYERS && requestCode != RC_INVITATION_INBOX)
			return;
		if (resultCode != RESULT_OK) {
			// A cancelled picker sends message 16, the same one a failed room sends.
			GameInfo.threadEvent.setMessage(16, 1);
		} else if (requestCode == RC_SELECT_PLAYERS) {
			GameInfo.multiGame_State = true;
			ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
			Games.RealTimeMultiplayer.create(apiClient, roomConfig().addPlayersToInvite(invitees).build());
		} else {
			// The picked invitation's id is kept for accept_Invitation, and message 23 tells the
			// game that one was chosen.
			Invitation invitation = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
			invitationId = invitation.getInvitationId();
			GameInfo.threadEvent.setMessage(23, 1);
		}
	}

	/**
	 * Failure sends message 16. Success only records roomId; play starts in onRoomConnected, once
	 * every participant is connected.
	 */
	public void onRoomCreated(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK)
			GameInfo.threadEvent.setMessage(16, 1);
		else
			roomId = room.getRoomId();
	}

	public void onJoinedRoom(int statusCode, Room room) {
		// A joined room is handled the same way as a created one.
		onRoomCreated(statusCode, room);
	}

	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			GameInfo.threadEvent.setMessage(16, 1);
			return;
		}
		roomId = room.getRoomId();
		participants = room.getParticipantIds();
		// The room gives this player a participant id different from the player id; broadcastScore
		// compares the room's ids with it.
		myId = room.getParticipantId(Games.Players.getCurrentPlayerId(apiClient));
		// Message 20 tells the game the room is ready.
		GameInfo.threadEvent.setMessage(20, 1);
	}

	public void onLeftRoom(int statusCode, String leftRoomId) {
	}

	/** The other player left: retry can't be agreed any more. */
	public void onPeerLeft(Room room, List<String> participantIds) {
		GameInfo.roomstate = false;
	}

	public void onDisconnectedFromRoom(Room room) {
		GameInfo.roomstate = false;
	}

	/** Opens the two-player board (Menu_MAIN starts it when multiGame is set). */
	public void startGame(boolean multiplayer) {
		// Resets the opponent's fields the same way resetGameVars does.
		GameInfo.ustate = 0;
		GameInfo.u_Score = 1;
		GameInfo.multiGame = multiplayer;
	}

	/** Sends my state: [mystate][multi_Time 4][wins 4][losses 4][country 2][nickname]. */
	public void broadcastScore() {
		if (roomId == null)
			return;
		byte[] nick = GameInfo.nickName.getBytes();
		// Fixed header of 15 bytes plus the nickname in the default charset; the nickname "ab"
		// makes 17 bytes. The long values are cut down to int, and the country to short.
		byte[] data = new byte[15 + nick.length];
		data[0] = (byte) GameInfo.mystate;
		ByteOrder.setInt4(data, 1, (int) GameInfo.multi_Time.getDisplayValue());
		ByteOrder.setInt4(data, 5, (int) GameInfo.multi_Win.getDisplayValue());
		ByteOrder.setInt4(data, 9, (int) GameInfo.multi_Lose.getDisplayValue());
		ByteOrder.setInt2(data, 13, (short) GameInfo.country_Code.getDisplayValue());
		System.arraycopy(nick, 0, data, 15, nick.length);
		// Sent reliably to each participant except this player.
		for (String participant : participants)
			if (!participant.equals(myId))
				Games.RealTimeMultiplayer.sendReliableMessage(apiClient, null, data, roomId, participant);
	}

	public void onRealTimeMessageReceived(RealTimeMessage message) {
		byte[] data = message.getMessageData();
		// Reads back the layout that broadcastScore writes, at the same offsets; the nickname is
		// whatever follows byte 15.
		GameInfo.ustate = data[0];
		GameInfo.u_Score = ByteOrder.getInt4(data, 1);
		GameInfo.u_Win = ByteOrder.getInt4(data, 5);
		GameInfo.u_Lose = ByteOrder.getInt4(data, 9);
		GameInfo.u_country = ByteOrder.getInt2(data, 13);
		GameInfo.u_nickName = new String(data, 15, data.length - 15);
	}

	public void leaveRoom() {
		if (roomId != null)
			Games.RealTimeMultiplayer.leave(apiClient, this, roomId);
		// Runs even without a room, so the local state always resets.
		resetGameVars();
	}

	/** Back to no room: the multi-play popup can be used again. */
	public void resetGameVars() {
		// A null roomId makes broadcastScore send nothing.
		roomId = null;
		participants = new ArrayList<String>();
		GameInfo.multiGame_State = false;
		GameInfo.multiGame = false;
		GameInfo.ustate = 0;
		GameInfo.u_Score = 1;
	}

	// 광고
	public void load_first_Ad() {
		load_Interstitial(false);
	}

	/** The game-end ad: the end screen's buttons answer once it closes (GameInfo.ad_close). */
	public void load_gameEnd_Ad() {
		load_Interstitial(true);
	}

	private void load_Interstitial(final boolean gameEnd) {
		// With add_Free at 0 no ad is requested, and a game-end call releases ad_close at once.
		if (GameInfo.add_Free.getDisplayValue() == 0) {
			if (gameEnd)
				GameInfo.ad_close = true;
			return;
		}
		// Each call builds a new interstitial that shows itself as soon as it has loaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_INTERSTITIAL);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				interstitial.show();
			}

			public void onAdClosed() {
				if (gameEnd)
					GameInfo.ad_close = true;
			}

			// A failed load also releases ad_close, so the end screen's buttons still come back.
			public void onAdFailedToLoad(int errorCode) {
				if (gameEnd)
					GameInfo.ad_close = true;
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/** The ad under a menu popup (the popups move up to leave it room). */
	public void load_adView() {
		show_AdView(AdSize.MEDIUM_RECTANGLE);
	}

	/** The banner under the board during play. */
	public void load_BottomAdView() {
		show_AdView(AdSize.BANNER);
	}

	private void show_AdView(AdSize size) {
		// Only one ad view exists at a time: the previous one is removed and destroyed first.
		destroy_adView();
		adView = new AdView(this);
		adView.setAdSize(size);
		adView.setAdUnitId(AD_UNIT_BANNER);
		// Added last, so it sits over the game view, at the bottom centre.
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void destroy_adView() {
		if (adView == null)
			return;
		layout.removeView(adView);
		adView.destroy();
		adView = null;
	}

	// 페이스북
	private final Session.StatusCallback faceBookCallback = new Session.StatusCallback() {
		// faceBook_Token is 1 while a session is open and 0 otherwise; an open session also
		// fetches the player's own id and name.
		public void call(Session session, SessionState state, Exception exception) {
			if (!session.isOpened()) {
				GameInfo.faceBook_Token = 0;
				return;
			}
			GameInfo.faceBook_Token = 1;
			Request.newMeRequest(session, new Request.GraphUserCallback() {
				public void onCompleted(GraphUser user, Response response) {
					if (user == null)
						return;
					// The id arrives as a string; getFriend_List uses it to skip the player's own
					// server row.
					GameInfo.user_id = Long.parseLong(user.getId());
					GameInfo.user_Name = user.getName();
				}
			}).executeAsync();
		}
	};

	/** The open Facebook session, or null after asking the player to log in first. */
	private Session faceBook_Session() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened())
			return session;
		// No open session: a toast shows game_Str[3] and the caller gets null.
		toast_Show(GameInfo.game_Str[3]);
		return null;
	}

	public void faceBook_Login() {
		Session.openActiveSession(this, true, faceBookCallback);
	}

	public void faceBook_Logout() {
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
		GameInfo.faceBook_Token = 0;
	}

	/** My row and my friends' rows, fastest first; their pictures follow (message 1). */
	public void getFriend_List() {
		Session session = faceBook_Session();
		if (session == null)
			return;
		new Request(session, "app/scores", null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				// An error response leaves the previous list untouched.
				if (response.getGraphObject() == null)
					return;
				ArrayList<FaceBookList> rows = new ArrayList<FaceBookList>();
				// The player's own row uses the local best time instead of the server score.
				rows.add(new FaceBookList(GameInfo.user_id, GameInfo.user_Name, (int) GameInfo.best_Time.getDisplayValue()));
				try {
					JSONArray data = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject user = data.getJSONObject(i).getJSONObject("user");
						long id = Long.parseLong(user.getString("id"));
						if (id != GameInfo.user_id)
							rows.add(new FaceBookList(id, user.getString("name"), data.getJSONObject(i).getInt("score")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Collections.sort(rows, new Comparator<FaceBookList>() {
					public int compare(FaceBookList a, FaceBookList b) {
						// Ascending score puts the smallest time first: 1520 sorts before 2310.
						return a.score - b.score;
					}
				});
				// The list is refilled in place, so anything holding GameInfo.list_FaceBook sees
				// the new rows; total_Friend counts the player's own row too.
				GameInfo.list_FaceBook.clear();
				GameInfo.list_FaceBook.addAll(rows);
				GameInfo.total_Friend = rows.size();
				// Message 1 tells the game the list is ready.
				GameInfo.threadEvent.setMessage(1, 0);
			}
		}).executeAsync();
	}

	public void get_FriendPicture() {
		Session session = faceBook_Session();
		if (session == null)
			return;
		Bundle params = new Bundle();
		// With redirect=false the Graph API answers with JSON whose data.url holds the picture
		// address, not the image itself.
		params.putString("redirect", "false");
		// Loops over a copy, so refilling the list meanwhile doesn't disturb the loop.
		for (final FaceBookList row : new ArrayList<FaceBookList>(GameInfo.list_FaceBook)) {
			new Request(session, row.listId + "/picture", params, HttpMethod.GET, new Request.Callback() {
				public void onCompleted(Response response) {
					if (response.getGraphObject() == null)
						return;
					try {
						final String url = response.getGraphObject().getInnerJSONObject().getJSONObject("data").getString("url");
						// The download runs on its own thread; the row's photo stays null until
						// the 50x50 scaled copy is assigned.
						new Thread(new Runnable() {
							public void run() {
								try {
									Bitmap photo = BitmapFactory.decodeStream(new URL(url).openStream());
									row.photo = Bitmap.createScaledBitmap(photo, 50, 50, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).executeAsync();
		}
	}

	/** Posts a new best time as my score; without an open session it does nothing. */
	public void set_Score() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened())
			return;
		Bundle params = new Bundle();
		// The score is sent as the decimal text of the time in hundredths.
		params.putString("score", "" + GameInfo.best_Time.getDisplayValue());
		new Request(session, "me/scores", params, HttpMethod.POST, null).executeAsync();
	}

	/** Invites friends to the game. */
	public void faceBook_Share() {
		Session session = faceBook_Session();
		if (session == null)
			return;
		Bundle params = new Bundle();
		params.putString("message", "Tap 1 to 50 faster than me!");
		new WebDialog.RequestsDialogBuilder(this, session, params).setOnCompleteListener(faceBookDialogDone).build().show();
	}

	/** Posts my best time to my wall. */
	public void faceBook_Posting(int mode) {
		Session session = faceBook_Session();
		if (session == null)
			return;
		Bundle params = new Bundle();
		params.putString("name", "1to50");
		params.putString("description", best_Time_Text());
		new WebDialog.FeedDialogBuilder(this, session, params).setOnCompleteListener(faceBookDialogDone).build().show();
	}

	/**
	 * Both dialogs share this listener, which ignores the result and any error.
	 */
	private final WebDialog.OnCompleteListener faceBookDialogDone = new WebDialog.OnCompleteListener() {
		public void onComplete(Bundle values, FacebookException error) {
		}
	};
}
