/*
 * Sets up the game surface and the shared GameInfo state, then bridges Android callbacks into
 * MyGameViewer. Construction fixes a 480x800 logical screen, scale factors, locale, a phone number
 * and its encoded form, and the network, sound, vibration, handler and save objects, then creates
 * the MainThread and the viewer. Creating the surface starts or restarts the thread and destroying
 * it stops and joins it. The thread calls viewerRun and viewerDraw each pass, while key and touch
 * events go to the viewer.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.SoundManager;
import MyFramework.Utils;
import MyFramework.VibratorManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Locale;

import kr.co.zenderex.Network.NetConnectGame;
import kr.co.zenderex.Network.SocketNetwork;

public class MyGameView extends SurfaceView implements SurfaceHolder.Callback {
	private MainThread mThread;
	private MyGameViewer myGameViewer;

	static final int NONE = 0;
	static final int DRAG = 1;
	int mode = NONE;

	public MyGameView(Context context) {
		super(context);
		
		init(context);
	}

	@SuppressLint("DefaultLocale") private void init(Context _context) {

		GameInfo.surfaceHolder = getHolder();
		GameInfo.surfaceHolder.addCallback(this);

		GameInfo.context = _context;

		Utils.assetManager = _context.getResources().getAssets();

		Locale lc = _context.getResources().getConfiguration().locale;
		GameInfo.strCountry = lc.getCountry().trim();
		GameInfo.strLanguage = lc.getLanguage();
		GameInfo.width = 480;
		GameInfo.height = 800;

		GameInfo.cx = 240;
		GameInfo.cy = 400;

		// lcdWidth and lcdHeight are read here, so they must be set before the view is built; with
		// a 1080-wide screen scaleSizeX is 2.25 and a touch at x 540 maps to 240, the centre cx.
		GameInfo.scaleSizeX = GameInfo.lcdWidth / 480.0F;
		GameInfo.scaleSizeY = GameInfo.lcdHeight / 800.0F;

		GameInfo.surfaceHolder.setFixedSize(GameInfo.width, GameInfo.height);
		GameInfo.mainActivity.get_mail_Address();

		try {
			TelephonyManager telManager = (TelephonyManager) _context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// If the first two of the last 10 characters exceed 1, the number becomes 10 plus the
			// last 8 characters, so 821012345678 gives 1012345678. Otherwise the last 10 or 9
			// characters, or the whole string, are kept. Any exception, such as a null or short
			// number, falls back to 01000000000.
			String temp_number = telManager.getLine1Number();
			int temp_int = Integer.parseInt(temp_number.substring(
					temp_number.length() - 10).substring(0, 2));
			if (temp_int > 1) {
				GameInfo.phoneNumber = "10"
						+ temp_number.substring(temp_number.length() - 8)
								.trim();
			} else {
				if (temp_number.length() > 10) {
					GameInfo.phoneNumber = temp_number.substring(
							temp_number.length() - 10, temp_number.length());
				} else if (temp_number.length() > 9) {
					GameInfo.phoneNumber = temp_number.substring(
							temp_number.length() - 9, temp_number.length());
				} else {
					GameInfo.phoneNumber = temp_number;
				}
			}

		} catch (Exception e) {
			GameInfo.phoneNumber = "01000000000";
		}

		// encode the phone number digit by digit with a random shift
		int r_code = Utils.getRandomInt(9) + 1;
		// p is 1234567890 minus the number; each digit of p gets 65 minus r_code at even positions
		// and 65 plus r_code at odd ones, and the sums follow r_code. With 1012345678 and r_code
		// 3, p is 222222212 and the result is 3 then 64, 70, 64, 70, 64, 70, 64, 69, 64 run
		// together.
		int ck_code = 1234567890;
		int p = ck_code - Integer.parseInt(GameInfo.phoneNumber);
		int leng = (p + "").length();
		String pp = "";
		int r_plus;
		for (int i = 0; i < leng; i++) {
			if (i % 2 == 1) {
				r_plus = 65 + r_code;
			} else {
				r_plus = 65 - r_code;
			}
			pp += "" + (Integer.parseInt((p + "").substring(i, i + 1)) + r_plus);
		}
		GameInfo.secretPhoneNumber = "" + r_code + pp;

		GameInfo.network = SocketNetwork.getInstance();
		GameInfo.connectGame = new NetConnectGame();

		GameInfo.soundManager = SoundManager.getInstance(_context);
		GameInfo.vibratorManager = VibratorManager
				.getInstance(GameInfo.context);

		GameInfo.threadEvent = new ThreadHandler();

		GameInfo.saveData = SaveData.getInstance();

		setFocusable(true);
		setFocusableInTouchMode(true);

		mThread = new MainThread(this);

		myGameViewer = new MyGameViewer();
		GameInfo.myGameViewer = myGameViewer;

	}

	public String getMacAddress(Context context) {
		String mac;
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		mac = wi.getMacAddress();
		// A null MAC address is replaced by a fixed fallback string.
		if (mac == null) {
			mac = "와이파이가 안되거나 맥어드레스가 없는경우";
		}
		return mac;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// A finished Thread cannot start again, so a terminated MainThread is replaced; an
		// unstarted one is just started, and StartGame then sets canRun again.
		if (mThread.getState() == Thread.State.TERMINATED) {
			mThread = new MainThread(this);
			mThread.start();
		} else if (!mThread.isAlive()) {
			mThread.start();
		}
		StartGame();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop and waits for it to end, so no pass locks the canvas after the surface is
		// gone.
		mThread.StopThread();
		try {
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void StartGame() {
		mThread.StartThread();
	}

	public void StopGame() {
		mThread.StopThread();
	}

	public void viewerRun() {
		myGameViewer.run();
	}

	public void viewerDraw(Canvas _canvas, Paint _paint) {
		_paint.setAntiAlias(true);
		myGameViewer.draw(_canvas, _paint);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		myGameViewer.keyPressed(keyCode);
		// Every key is consumed, so none reaches the default handling.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		myGameViewer.keyReleased(keyCode);
		return true;
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {
		int act = event.getAction();
		switch (act & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			myGameViewer.pointPressed(event.getX() / GameInfo.scaleSizeX,
					event.getY() / GameInfo.scaleSizeY);
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			myGameViewer.pointReleased(event.getX() / GameInfo.scaleSizeX,
					event.getY() / GameInfo.scaleSizeY);
			break;
		case MotionEvent.ACTION_MOVE:
			myGameViewer.pointDragged(event.getX() / GameInfo.scaleSizeX,
					event.getY() / GameInfo.scaleSizeY);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// Returning true keeps the later move and up events of the gesture coming to this view.
		return true;
	}
}
