/*
 * Gameplay screen. It builds one PlayState from GameInfo.game_Mode and draws the shared background
 * before handing each frame to that state. It also forwards touch, back-key and purchase events to
 * the state.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.Utils_Draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlayView implements Viewable {

   private PlayState playState;
   private MyGameViewer      myGameViewer;

   PlayState   S_ACTION;
   PlayState   S_MULTI;

   Bitmap[]   player   = new Bitmap[8];
   Bitmap[]   effect_hit   = new Bitmap[7];
   private boolean   isPointPressed;
   private boolean   isPointReleased;
   private boolean   isPointDragged;
   private float      pointPressedX;
   private float      pointPressedY;
   private float      pointReleasedX;
   private float      pointReleasedY;
   private float      pointDraggedX;
   private float      pointDraggedY;
   

   public PlayView() {
      myGameViewer = GameInfo.myGameViewer;
      init();
   }

   public void init() {
      // Mode 0 runs Multi_ACTION and mode 1 Play_ACTION. Any other value sets no state, and the
      // null checks in run, draw and the touch methods then make those calls do nothing.
      switch (GameInfo.game_Mode) {
         case 0:
            S_MULTI = new Multi_ACTION(myGameViewer, this);
            setPlayState(S_MULTI);
            break;
         case 1:
            S_ACTION = new Play_ACTION(myGameViewer, this);
            setPlayState(S_ACTION);
            break;
      }
   }

 
   public void imageLoad() {
   }

   public void destroy() {
   }

   public void run() {
      if (playState != null) {
         if(isPointPressed){
            playState.pointPressed(pointPressedX, pointPressedY);
            isPointPressed = false;
         }
         if(isPointReleased){
            playState.pointReleased(pointReleasedX, pointReleasedY);
            isPointReleased = false;
         }
         if(isPointDragged){
            playState.pointDragged(pointDraggedX, pointDraggedY);
            isPointDragged = false;
         }
         playState.run();
      }
   }

   public void draw(Canvas g, Paint paint) {
      if (playState != null){
         // The background is drawn first, centred with anchor 3, so the state always paints on top
         // of it.
         Utils_Draw.drawImage(g, paint, myGameViewer.back_Img, GameInfo.cx, GameInfo.cy, 3);
         playState.draw(g, paint);
      }
   }
   
   public void pointPressed(float x, float y) {
      if (playState != null)
         playState.pointPressed(x, y);
   }

   public void pointReleased(float x, float y) {
      if (playState != null)
         playState.pointReleased(x, y);
   }

   public void pointDragged(float x, float y) {
      if (playState != null)
         playState.pointDragged(x, y);
   }
   
   /**
    * MyGameViewer calls this only for the back key, so it maps directly to backKeyPressed.
    */
   public void keyPressed() {
      playState.backKeyPressed();
   }
   
   /**
    * The old state is destroyed before the new one is initialised. The argument must not be null,
    * because init is called on it right away.
    */
   public void setPlayState(PlayState _playState) {
      if (playState != null)
         playState.destroy();
      playState = _playState;
      playState.init();
   }

   public void purchaseComplete() {      playState.purchaseComplete();
   }
   
   public void purchaseCancel() {
      playState.purchaseCancel();
   }
}
