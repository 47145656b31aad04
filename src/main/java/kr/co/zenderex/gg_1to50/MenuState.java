/*
 * Contract for one screen inside MenuView, which forwards its frame, draw, touch, back-key and
 * purchase callbacks to whichever state is current.
 */
package kr.co.zenderex.gg_1to50;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface MenuState {

	public void init();

	public void destroy();

	public void run();

	public void draw(Canvas _canvas, Paint _paint);

	public void pointPressed(float _x, float _y);

	public void pointReleased(float _x, float _y);

	public void pointDragged(float _x, float _y);

	public void backKeyPressed();

	public void purchaseComplete();

	public void purchaseCancel();
}
