package kr.co.zenderex.gg_1to50;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Each pass locks the canvas, then runs and draws the viewer while holding the holder's lock. It
 * sleeps GameInfo.speed ms, posts the canvas in finally, then waits while paused.
 */
public class MainThread extends Thread {
	private MyGameView myGameView;

	boolean canRun = true;
	boolean isWait = false;
	private Paint paint;

	public MainThread(MyGameView _myGameView) {
		myGameView = _myGameView;

		paint = new Paint();
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		paint.setTypeface(Typeface.DEFAULT);
		
	}

	public void StopThread() {
		canRun = false;
		synchronized (this) {
			// Wakes the thread if it is parked in the wait below.
			this.notify();
		}
	}

	public void StartThread() {
		canRun = true;
		synchronized (this) {
			this.notify();
		}
	}

	public void PauseNResume() {
		isWait = !isWait;
		synchronized (this) {
			this.notify();
		}
	}

	@Override
	public void run() {
		while (canRun) {
			Canvas canvas = null;
			// Any exception drops the frame, but finally still posts a locked canvas so the
			// surface is not left locked.
			try {
				canvas = GameInfo.surfaceHolder.lockCanvas(null);
				synchronized (GameInfo.surfaceHolder) {
					myGameView.viewerRun();
					myGameView.viewerDraw(canvas, paint);
					Thread.sleep(GameInfo.speed);
					Thread.yield();
				}
			} catch (Exception e) {

			} finally {
				if (canvas != null)
					GameInfo.surfaceHolder.unlockCanvasAndPost(canvas);
			}
			// While paused (isWait), the loop waits here for PauseNResume or StopThread to notify
			// it; a stop that came first is not waited for.
			synchronized (this) {
				if (isWait && canRun) {
					try {
						this.wait();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
