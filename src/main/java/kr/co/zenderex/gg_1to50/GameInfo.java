/*
 * Holds the game's state in static fields that MainActivity, the screens and the network code read
 * and write directly, with no locking beyond StoreValue's own. The saved numbers are StoreValue
 * objects that start at the values below. MainActivity fills the message arrays, the Facebook list
 * and the opponent fields, and get_INFO_TEXT fetches text over HTTP.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.SoundManager;
import MyFramework.StoreValue;
import MyFramework.VibratorManager;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kr.co.zenderex.Network.NetConnectGame;
import kr.co.zenderex.Network.SocketNetwork;

/**
 * The game's shared state: every screen, MainActivity and the network code read and write these
 * fields.
 */
public class GameInfo {

	/**
	 * SoundManager indexes its effect ids by ordinal and loads sound/<lower-case name>.ogg, so
	 * renaming a constant changes which file it loads.
	 */
	public enum SoundName { BACK, POP, OK, COUNT, START, SELECT, CLEAR, NEW }

	// 저장 파일 암호화 키
	public static final String USER_KEY = "gg1to50playdata!";
	public static short gameVer = 1;

	// 화면
	public static int lcdWidth, lcdHeight;
	public static int width, height;
	public static int cx, cy;
	public static float scaleSizeX = 1, scaleSizeY = 1;
	public static long speed;

	public static MainActivity mainActivity;
	public static MyGameViewer myGameViewer;
	public static Context context;
	public static SurfaceHolder surfaceHolder;
	public static ThreadHandler threadEvent;
	public static SaveData saveData;
	public static SoundManager soundManager;
	public static VibratorManager vibratorManager;
	public static SocketNetwork network;
	public static NetConnectGame connectGame;

	// 저장 데이터
	public static StoreValue best_Time = new StoreValue(99999);
	public static StoreValue country_Code = new StoreValue(240);
	/**
	 * MainActivity treats 0 as ad-free; this starting value is not 0, so ads show.
	 */
	public static StoreValue add_Free = new StoreValue(-150);
	public static StoreValue multi_Win = new StoreValue(0);
	public static StoreValue multi_Lose = new StoreValue(0);
	/**
	 * broadcastScore sends this as the score, and the opponent's u_Score is reset to 1 too.
	 */
	public static StoreValue multi_Time = new StoreValue(1);
	/**
	 * SoundManager plays nothing while this is 0.
	 */
	public static byte sound = 1;
	public static byte vibe = 3;
	public static byte bAppRunned = 0;
	public static byte[] info_Chk = new byte[10];
	public static int info_Date;
	public static boolean isHack, isDataDownLoading;

	// 사용자
	public static String nickName;
	public static boolean nick_Con;
	public static int userId;
	public static String pushId = "";
	public static String gmail_Address = "";
	public static String phoneNumber, secretPhoneNumber;
	public static String strCountry = "", strLanguage = "";

	// 공지사항
	public static String info_Text;
	public static int info_Cnt;

	// 메시지
	public static String[] ERROR_MESSAGE = new String[7];
	public static String[] game_Str = new String[5];
	public static String toast_Msg, fail_Msg, fail_Title;
	public static int fail_Value;
	public static boolean fail_Finish, update_CHk;

	// 게임
	public static int game_Mode = 1;
	public static int banner_Cnt;
	public static boolean ad_close = true;

	// 멀티 플레이
	public static boolean multiGame, multiGame_State, multiGame_Winner, roomstate;
	public static int mystate, ustate, u_Score, u_Win, u_Lose, u_country;
	public static String u_nickName = "";

	// 페이스북
	public static long faceBook_Token;
	public static long user_id;
	public static String user_Name = "";
	/**
	 * MainActivity clears and refills this list fastest first; it fills each row's photo later
	 * from background threads.
	 */
	public static ArrayList<FaceBookList> list_FaceBook = new ArrayList<FaceBookList>();
	public static int total_Friend;

	// 인앱 결제 영수증
	public static String purchaseData, dataSignature;

	/** The body of an HTTP GET as text, or "" when the server can't be reached. */
	public static String get_INFO_TEXT(String url) {
		// Connect and read are each limited to 3 seconds; a timeout, bad URL or any other
		// exception gives "".
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			// The body is decoded as UTF-8 and trimmed of surrounding whitespace.
			return out.toString("UTF-8").trim();
		} catch (Exception e) {
			return "";
		}
	}
}
