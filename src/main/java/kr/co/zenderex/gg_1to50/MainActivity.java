package kr.co.zenderex.gg_1to50;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.HashMap;

/**
 * The game's one activity: it shows MyGameView and does, on the UI thread, what the game asks of
 * Android through ThreadHandler's messages.
 */
public class MainActivity extends Activity {

	public WebView webViewNotice;
	private FrameLayout layout;
	private MyGameView myGameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameInfo.mainActivity = this;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameInfo.lcdWidth = metrics.widthPixels;
		GameInfo.lcdHeight = metrics.heightPixels;
		GameInfo.speed = 30;

		layout = new FrameLayout(this);
		myGameView = new MyGameView(this);
		layout.addView(myGameView);

		// The notice page leaves the footer (its tick box and close button) to the game view.
		webViewNotice = new WebView(this);
		webViewNotice.setWebViewClient(new WebViewClient());
		webViewNotice.setVisibility(View.GONE);
		layout.addView(webViewNotice, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				GameInfo.lcdHeight * 740 / 800));

		setContentView(layout);
		myGameView.requestFocus();
	}

	/** Closes the game: the back key on the logo, the exit popup and the error dialogs call it. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (GameInfo.soundManager != null)
			GameInfo.soundManager.stopBGM();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void set_String() {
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
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						onDestroy();
					}
				});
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
		long best = GameInfo.best_Time.getDisplayValue();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "My best time in 1to50 is " + best / 100 + "." + String.format("%02d", best % 100)
				+ " seconds. Can you beat it?");
		startActivity(Intent.createChooser(intent, "SHARE"));
	}

	// Google Play Games
	public boolean get_Sign_State() {
		return false;
	}

	public void google_login() {
	}

	public void google_logout() {
	}

	public void get_leaderBoard() {
	}

	public void get_achievement() {
	}

	public void leaderBoard(int mode) {
	}

	public void achievement(int n) {
	}

	// 멀티 플레이
	public void startQuickGame() {
	}

	public void invite_Player() {
	}

	public void see_Invitation() {
	}

	public void accept_Invitation() {
	}

	public void startGame(boolean multiplayer) {
	}

	public void broadcastScore() {
	}

	public void leaveRoom() {
	}

	public void resetGameVars() {
	}

	// 광고
	public void load_first_Ad() {
	}

	public void load_gameEnd_Ad() {
	}

	public void load_adView() {
	}

	public void load_BottomAdView() {
	}

	public void destroy_adView() {
	}

	// 페이스북
	public void faceBook_Login() {
	}

	public void faceBook_Logout() {
	}

	public void getFriend_List() {
	}

	public void get_FriendPicture() {
	}

	public void set_Score() {
	}

	public void faceBook_Share() {
	}

	public void faceBook_Posting(int mode) {
	}
}
