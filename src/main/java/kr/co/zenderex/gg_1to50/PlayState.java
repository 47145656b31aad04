/*
 * Game-mode state hosted by PlayView, which calls init on switching it in, destroy on the one
 * replaced, and forwards loop, touch, back-key and purchase calls.
 */
package kr.co.zenderex.gg_1to50;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface PlayState {
   
   public void init();
   public void destroy();
   public void run();
   public void draw(Canvas g, Paint paint);
   public void returnState();
   public void pointPressed(float x, float y);
   public void pointReleased(float x, float y);    
   public void pointDragged(float x, float y);
   public void backKeyPressed();
   public void purchaseComplete();
   public void purchaseCancel();
}
