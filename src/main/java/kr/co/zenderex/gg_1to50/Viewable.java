/*
 * Contract for a screen object: setup, image loading and teardown; run and draw onto a Canvas with
 * a Paint; key and touch callbacks with float coordinates; and purchase outcome notifications.
 */
package kr.co.zenderex.gg_1to50;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Viewable {

	public void init();
	
	public void run();
	
	public void draw(Canvas c, Paint P);
	
	public void keyPressed();
	
	public void destroy();
	
	public void imageLoad();
	
	public void purchaseComplete();
	
	public void purchaseCancel();
	
	public void pointPressed(float x, float y);
	
	public void pointDragged(float x, float y);
	
	public void pointReleased(float x, float y);
}
