package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.zenderex.gg_1to50.GameInfo;
import kr.co.zenderex.gg_1to50.MainActivity;
import kr.co.zenderex.gg_1to50.MyGameView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of the start command (a stand-in for a device): runs MainActivity under
 * Robolectric, gives its surface a canvas over a 480x800 bitmap, plays script commands and prints
 * what shows outside the surface. Tests drive the game through it too.
 */
public class Phone {

	public MainActivity activity;
	private ActivityController<MainActivity> controller;
	private MyGameView view;
	public final FrameHolder holder = new FrameHolder();
	private int toastsSeen, dialogsSeen, notificationsSeen;
	private String webUrl, views = "";
	private Intent screen;
	private ViewGroup layout;
	public boolean closed;
	/** The activities the game started, in order. */
	public final List<Intent> started = new ArrayList<Intent>();

	/** A surface holder whose canvas draws into one bitmap; each posted frame is counted. */
	public static class FrameHolder implements SurfaceHolder {
		public final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		private final Canvas canvas = new Canvas(bitmap);
		public int frames;

		/**
		 * Each lock returns the same canvas over the one bitmap, without locking and never null; a
		 * real SurfaceHolder's lockCanvas returns null when the surface cannot be locked.
		 */
		public Canvas lockCanvas() {
			return canvas;
		}

		public Canvas lockCanvas(Rect dirty) {
			return canvas;
		}

		/**
		 * Posting only counts the frame and wakes the threads waiting in waitFrames, where a real
		 * holder shows the canvas on its surface.
		 */
		public synchronized void unlockCanvasAndPost(Canvas c) {
			frames++;
			notifyAll();
		}

		/**
		 * Callbacks are dropped, so surfaceCreated and surfaceDestroyed reach the game only
		 * because start and stop call them on the view; a real holder calls the callbacks added to
		 * it.
		 */
		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		/**
		 * Always false here; a real holder returns true while its surfaceCreated callbacks run.
		 */
		public boolean isCreating() {
			return false;
		}

		/**
		 * Type, size, format and keep-screen-on requests are ignored, so the frame stays 480x800
		 * whatever the game asks, unlike a real holder.
		 */
		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		/**
		 * No Surface is given: this returns null, where a real holder returns its Surface.
		 */
		public Surface getSurface() {
			return null;
		}

		/**
		 * The frame is fixed at 480x800, as a new Rect on each call, instead of the surface's
		 * current size.
		 */
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, 480, 800);
		}
	}

	/** Starts MainActivity and its surface. */
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view = (MyGameView) layout.getChildAt(0);
		GameInfo.surfaceHolder = holder;
		view.surfaceCreated(holder);
		report();
	}

	/** Lets n frames of the game pass, handling the UI thread's messages meanwhile. */
	public void waitFrames(int n) {
		int target = holder.frames + n;
		while (holder.frames < target && !closed) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (holder) {
				try {
					holder.wait(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * GameInfo.scaleSizeX, y * GameInfo.scaleSizeY, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFrames(2);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			waitFrames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitFrames(2);
	}

	private void answer(int resultCode, Intent result) {
		Intent request = screen;
		screen = null;
		shadowOf(activity).receiveResult(request, resultCode, result);
		waitFrames(2);
	}

	public void key(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK && screen != null) {
			answer(Activity.RESULT_CANCELED, null);
			return;
		}
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitFrames(2);
	}

	/** Types into the text field of the open dialog. */
	public void type(String text) {
		EditText edit = findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		edit.setText(text);
	}

	private EditText findEdit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/** Presses the button of the open dialog, or the choice of the open screen, that reads label. */
	public void button(String label) {
		if (screen != null) {
			String[] choices = screen.getStringArrayExtra("standin.choices");
			for (int c = 0; c < choices.length; c++)
				if (choices[c].equalsIgnoreCase(label)) {
					answer(Activity.RESULT_OK, (Intent) screen.getParcelableArrayExtra("standin.results")[c]);
					return;
				}
			throw new IllegalStateException("no choice " + label);
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			if (dialog.getButton(which) != null && dialog.getButton(which).getText().toString().equalsIgnoreCase(label)) {
				dialog.getButton(which).performClick();
				waitFrames(2);
				return;
			}
		}
		throw new IllegalStateException("no button " + label);
	}

	/** A push message, delivered as GCM delivers one. */
	public void push(String text) {
		activity.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(activity.getPackageName())
				.putExtra("msg", text), null);
		waitFrames(2);
	}

	public void shot(String file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		synchronized (GameInfo.surfaceHolder) {
			holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		out.close();
	}

	/** Ends the surface and the activity, then starts a new MainActivity on the same app data. */
	public void restart() {
		stop();
		closed = false;
		start();
	}

	/** Ends the surface (its game thread) and the activity, as Android does when it closes. */
	public void stop() {
		if (controller == null)
			return;
		view.surfaceDestroyed(holder);
		controller.pause().stop().destroy();
		controller = null;
	}

	/** Prints toasts, dialogs, started activities, notifications and the notice page, once each. */
	public void report() {
		if (toastsSeen < ShadowToast.shownToastCount()) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			AlertDialog d = (AlertDialog) dialogs.get(dialogsSeen);
			StringBuilder s = new StringBuilder("dialog: " + shadowOf(d).getTitle() + " | " + shadowOf(d).getMessage() + " |");
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
				if (d.getButton(which) != null && d.getButton(which).getVisibility() == View.VISIBLE)
					s.append(" [").append(d.getButton(which).getText()).append("]");
			System.out.println(s);
		}
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; started.add(i)) {
			String[] choices = i.getStringArrayExtra("standin.choices");
			if (choices == null) {
				System.out.println("intent: " + describe(i));
				continue;
			}
			// A stand-in SDK's screen that the player chooses on: button LABEL or back answers it.
			screen = i;
			StringBuilder line = new StringBuilder("screen: " + i.getAction());
			for (String c : choices)
				line.append(" [").append(c).append("]");
			System.out.println(line);
		}
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notes = shadowOf(nm).getAllNotifications();
		for (; notificationsSeen < notes.size(); notificationsSeen++) {
			Bundle e = notes.get(notificationsSeen).extras;
			System.out.println("notification: " + e.getCharSequence(Notification.EXTRA_TITLE) + " | "
					+ e.getCharSequence(Notification.EXTRA_TEXT));
		}
		// Android starts the services the app asks for (push messages reach MyIntentService so).
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			try {
				Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create()
						.startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// Views over the surface besides the game and the notice page: the ad boxes.
		String shown = "";
		for (int c = 2; c < layout.getChildCount(); c++) {
			View v = layout.getChildAt(c);
			if (v.getVisibility() == View.VISIBLE)
				shown += " " + (v instanceof TextView ? ((TextView) v).getText() : v.getClass().getSimpleName()) + " "
						+ v.getWidth() + "x" + v.getHeight();
		}
		if (!shown.equals(views))
			System.out.println("views:" + (shown.isEmpty() ? " none" : shown));
		views = shown;
		String url = activity.webViewNotice.getVisibility() == View.VISIBLE
				? shadowOf(activity.webViewNotice).getLastLoadedUrl() : null;
		if (url == null ? webUrl != null : !url.equals(webUrl))
			System.out.println(url == null ? "web page: hidden" : "web page: " + url);
		webUrl = url;
		if (!closed && activity.isFinishing()) {
			closed = true;
			System.out.println("app closed");
			stop();
		}
	}

	static String describe(Intent i) {
		StringBuilder s = new StringBuilder(String.valueOf(i.getAction()));
		if (i.getData() != null)
			s.append(" ").append(i.getData());
		if (i.getComponent() != null)
			s.append(" ").append(i.getComponent().getShortClassName());
		Bundle extras = i.getExtras();
		if (extras != null)
			for (String k : extras.keySet()) {
				Object v = extras.get(k);
				s.append(" ").append(k).append("=").append(v instanceof Intent ? "(" + describe((Intent) v) + ")" : v);
			}
		return s.toString();
	}

	/** Plays script commands, one a line, until the script ends or the app closes. */
	public void play(BufferedReader script) throws Exception {
		for (String line; !closed && (line = script.readLine()) != null;) {
			String[] a = line.trim().split("\\s+", 2);
			String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
			switch (a[0]) {
			case "tap":
				tap(Float.parseFloat(n[0]), Float.parseFloat(n[1]));
				break;
			case "drag":
				drag(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3]));
				break;
			case "back":
				key(KeyEvent.KEYCODE_BACK);
				break;
			case "key":
				key(n[0].equals("volume_up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
				break;
			case "type":
				type(a.length > 1 ? a[1] : "");
				break;
			case "button":
				button(a[1]);
				break;
			case "wait":
				waitFrames(Integer.parseInt(n[0]));
				break;
			case "push":
				push(a[1]);
				break;
			case "shot":
				shot(a[1]);
				break;
			case "restart":
				restart();
				break;
			case "":
				break;
			default:
				if (!a[0].startsWith("#"))
					System.out.println("unknown command: " + line);
			}
		}
	}
}
