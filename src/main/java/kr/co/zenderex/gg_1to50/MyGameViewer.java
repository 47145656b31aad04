/*
 * Holds every shared bitmap and passes the game loop's run and draw calls, touch, key and purchase
 * events to whichever Viewable is currently shown. The constructor starts a background thread that
 * loads images, saved play data, the nickname, sound effects and the notice count, and then shows
 * IntroView through setViewerState. Each forwarding method reads the volatile viewerState once
 * into a local, so a switch happening at the same moment cannot null it between the check and the
 * call. While no state is shown, forwarded calls are simply dropped. A state switch is handed off
 * through nextState under the viewer's monitor.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.Utils;
import MyFramework.Utils_Draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public class MyGameViewer {
   /**
    * Written on threads started by setViewerState and read by the forwarding methods, so it is
    * volatile; null means nothing is shown yet or a switch is still pending.
    */
   private volatile Viewable viewerState;
   /**
    * The most recently requested state, read and written only while holding this viewer's monitor.
    * Once a state is shown, it stays equal to viewerState.
    */
   private Viewable nextState;
   Bitmap[]     connectingImg  = new Bitmap[5];
   Bitmap[]     title_Img      = new Bitmap[3];
   Bitmap[]     noti_Img      = new Bitmap[3];
   Bitmap[]     menu_Img      = new Bitmap[31];
   Bitmap      back_Img;
   Bitmap      logo_Img;
   Bitmap      mainBox_Img;
   Bitmap      exit_Img;
   Bitmap[]     option_Img      = new Bitmap[4];
   Bitmap[]     popup_Img      = new Bitmap[8];
   Bitmap[]     rank_Img      = new Bitmap[6];
   Bitmap[]     menuNum_Img      = new Bitmap[4];
   Bitmap[]     font_Img      = new Bitmap[12];
   Bitmap[]     f_Rank_Img      = new Bitmap[10];
   Bitmap[]     mainNum_Img   = new Bitmap[10];
   Bitmap[]     nextNum_Img   = new Bitmap[10];
   Bitmap[]     num_Img         = new Bitmap[2];
   Bitmap[]     count_Img      = new Bitmap[3];
   Bitmap[]     game_Img      = new Bitmap[3];
   Bitmap[]     hint_Img       = new Bitmap[4];
   Bitmap[]     click_Img       = new Bitmap[5];
   Bitmap[]     multi_Img       = new Bitmap[10];
   Bitmap[]     result_Img       = new Bitmap[16];
   Bitmap[]     country_Img       = new Bitmap[4];
   Bitmap[]     score_Img       = new Bitmap[6];
   int ani_Count = 1;
   /**
    * Latch so that a back key held down reaches the state only once; any key release clears it.
    */
   private boolean   isBackKeyPressed; 
   public MyGameViewer() {
      initialize();
   }
   
   private void initialize() {
      // Loading runs off the constructing thread, so viewerState stays null until setViewerState
      // runs at the end of this thread.
      InitializationRunnable init = new InitializationRunnable();
      new Thread(init).start();
   }
   
   class InitializationRunnable implements Runnable {
      public void run() {
         imageLoad();
         isBackKeyPressed = false;
         GameInfo.saveData.loadPlayData();
         GameInfo.saveData.nick_NAME_Load();
         GameInfo.soundManager.loadEffect();             // 효과음
         GameInfo.soundManager.setSoundVolume(5.0f);      // 효과음 볼륨 설정
         // A stored country code still reading 240 is replaced by the number Utils.get_Country_Num
         // returns for GameInfo.strCountry.
         if(GameInfo.country_Code.getDisplayValue() == 240){
             int country = Utils.get_Country_Num(GameInfo.strCountry);
             GameInfo.country_Code.setValue(country);
         }
         
         System.out.println("Utils.getDate() >> "+Utils.getDate());
         System.out.println("GameInfo.info_Date >> "+GameInfo.info_Date);
         
         // On a day change, today's date is stored and every notice check flag is cleared, so
         // notices checked on an earlier day count as unchecked again.
         if (Utils.getDate() != GameInfo.info_Date) {
            
            GameInfo.info_Date = Utils.getDate();
            for (int i = 0; i < GameInfo.info_Chk.length; i++)
               GameInfo.info_Chk[i] = 0;
         }
         GameInfo.info_Text = GameInfo.get_INFO_TEXT("http://gameweb.example:1180/notice/notice_check.asp?gid=9&uid="+GameInfo.userId+"&telco=g");
         // The server reply is expected to be a plain number; any parse failure is swallowed and
         // info_Cnt keeps its previous value.
         try{
             GameInfo.info_Cnt = Integer.parseInt(GameInfo.info_Text);
             System.out.println("GameInfo.info_Cnt 11>> "+GameInfo.info_Cnt);
         }catch (Exception e) {
         }
         GameInfo.mainActivity.set_String();
         // Showing the intro is the last step, so the intro only appears after images, saved data
         // and strings are ready.
         setViewerState(new IntroView());
      }
   }
   
   /**
    * The length of each array fixes how many numbered files, starting at 0, must exist under each
    * path.
    */
   public void imageLoad() {
      
      back_Img  = Utils.image_Load("img/menu/back");
      logo_Img  = Utils.image_Load("img/menu/logo");
      exit_Img   = Utils.image_Load("img/menu/exit");
      mainBox_Img  = Utils.image_Load("img/menu/main_Box");
      
      int i = 0;
      for (i = 0; i < connectingImg.length; i++)
         connectingImg[i] = Utils.image_Load("img/menu/i_connecting_" + i);
      title_Img[0] = Utils.image_Load("img/menu/title_0");
      title_Img[1] = Utils.image_Load("img/menu/title_1");
      title_Img[2] = Utils.image_Load("img/menu/title_2");
      noti_Img[0] = Utils.image_Load("img/menu/noti_0");
      noti_Img[1] = Utils.image_Load("img/menu/noti_1");
      noti_Img[2] = Utils.image_Load("img/menu/noti_2");
      
      for (i = 0; i < num_Img.length; i++)
         num_Img[i] = Utils.image_Load("img/game/num_" + i);
      for (i = 0; i < count_Img.length; i++)
         count_Img[i] = Utils.image_Load("img/game/count_" + i);
      for (i = 0; i < game_Img.length; i++)
         game_Img[i] = Utils.image_Load("img/game/game_" + i);
      for (i = 0; i < hint_Img.length; i++)
         hint_Img[i] = Utils.image_Load("img/game/hint_" + i);
      for (i = 0; i < click_Img.length; i++)
         click_Img[i] = Utils.image_Load("img/game/click_" + i);
      for (i = 0; i < mainNum_Img.length; i++)
         mainNum_Img[i] = Utils.image_Load("img/game/mainNum_" + i);
      for (i = 0; i < multi_Img.length; i++)
         multi_Img[i] = Utils.image_Load("img/game/multi_" + i);
      for (i = 0; i < result_Img.length; i++)
         result_Img[i] = Utils.image_Load("img/result/result_" + i);
      for (i = 0; i < country_Img.length; i++)
         country_Img[i] = Utils.image_Load("img/game/country_" + i);
      
      
      // Three scaled copies each of multi_Img[1] and multi_Img[2], at 0.8, 0.6 and 0.4 of full
      // size.
      score_Img[0] = Utils_Draw.getImageResize(multi_Img[1], 0.8f, 0.8f);
      score_Img[1] = Utils_Draw.getImageResize(multi_Img[1], 0.6f, 0.6f);
      score_Img[2] = Utils_Draw.getImageResize(multi_Img[1], 0.4f, 0.4f);
      score_Img[3] = Utils_Draw.getImageResize(multi_Img[2], 0.8f, 0.8f);
      score_Img[4] = Utils_Draw.getImageResize(multi_Img[2], 0.6f, 0.6f);
      score_Img[5] = Utils_Draw.getImageResize(multi_Img[2], 0.4f, 0.4f);
      
      
      // Index 8 holds the unscaled image and the others are copies scaled from it: 0.60 at index
      // 0, rising by 0.05 per index to 0.95 at index 7, then 1.05 at index 9. Index 8 is therefore
      // the 1.0 step of the sequence.
      nextNum_Img[8] = Utils.image_Load("img/game/num_2");
      nextNum_Img[0] = Utils_Draw.getImageResize(nextNum_Img[8], 0.60f, 0.60f);
      nextNum_Img[1] = Utils_Draw.getImageResize(nextNum_Img[8], 0.65f, 0.65f);
      nextNum_Img[2] = Utils_Draw.getImageResize(nextNum_Img[8], 0.70f, 0.70f);
      nextNum_Img[3] = Utils_Draw.getImageResize(nextNum_Img[8], 0.75f, 0.75f);
      nextNum_Img[4] = Utils_Draw.getImageResize(nextNum_Img[8], 0.80f, 0.80f);
      nextNum_Img[5] = Utils_Draw.getImageResize(nextNum_Img[8], 0.85f, 0.85f);
      nextNum_Img[6] = Utils_Draw.getImageResize(nextNum_Img[8], 0.90f, 0.90f);
      nextNum_Img[7] = Utils_Draw.getImageResize(nextNum_Img[8], 0.95f, 0.95f);
      nextNum_Img[9] = Utils_Draw.getImageResize(nextNum_Img[8], 1.05f, 1.05f);
      
      
      for (i = 0; i < menu_Img.length; i++)
         menu_Img[i] = Utils.image_Load("img/menu/menu_" + i);
      for (i = 0; i < option_Img.length; i++)
         option_Img[i] = Utils.image_Load("img/menu/option_" + i);
      for (i = 0; i < popup_Img.length; i++)
         popup_Img[i] = Utils.image_Load("img/menu/pop_" + i);
      // Only the first three rank images are files; indices 3 to 5 are 70% copies, so rank_Img[4]
      // is rank_Img[1] at 0.7 scale.
      for (i = 0; i < 3; i++){
         rank_Img[i] = Utils.image_Load("img/menu/rank_" + i);
         rank_Img[i + 3] = Utils_Draw.getImageResize(rank_Img[i], 0.7f, 0.7f);
      }
      
      for (i = 0; i < menuNum_Img.length; i++)
         menuNum_Img[i] = Utils.image_Load("img/menu/num_" + i);
      
      
      // Any language other than "ko" gets the English font images.
      if(GameInfo.strLanguage.equals("ko")){
         for (i = 0; i < font_Img.length; i++)
            font_Img[i] = Utils.image_Load("img/font/font_ko/font_" + i);
         for (i = 0; i < f_Rank_Img.length; i++)
            f_Rank_Img[i] = Utils.image_Load("img/font/font_ko/rank_" + i);
      }else{
         for (i = 0; i < font_Img.length; i++)
            font_Img[i] = Utils.image_Load("img/font/font_en/font_" + i);
         for (i = 0; i < f_Rank_Img.length; i++)
            f_Rank_Img[i] = Utils.image_Load("img/font/font_en/rank_" + i);
      }
      
      
      
   }

   public void run() {
      Viewable state = viewerState;
      if (state != null) {
         state.run();
      }
   }
  
   public void draw(Canvas g, Paint paint) {
      Viewable state = viewerState;
      if (state != null) {
         state.draw(g, paint);
      }
   }
   
   /**
    * First dims a 480 by 800 area centred on cx, cy with black at alpha 120, then restores full
    * alpha so later draws are not translucent.
    */
   public void drawConnecting(Canvas g, Paint paint, int ani_frame) {
       Utils_Draw.setColor(paint, 0, 0, 0);
       paint.setAlpha(120);
       Utils_Draw.fillRect(g, paint, GameInfo.cx-240, GameInfo.cy-400, 480f, 800f);
       paint.setAlpha(255);
       float sameSpeed = 2f;
       // The cycle is 10 frames. The remainder r selects the image: r 0–2 gives image 0, 3–4 image
       // 1, 5–6 image 2, 7–8 image 3, and 9 image 4. For example, frame 23 gives r 3, so image 1
       // is drawn.
       if(ani_frame % (5f*sameSpeed) <= 1f*sameSpeed)
           Utils_Draw.drawImage(g, paint, connectingImg[0], GameInfo.cx, GameInfo.cy, 3);
       else if(ani_frame % (5f*sameSpeed) <= 2f*sameSpeed)
           Utils_Draw.drawImage(g, paint, connectingImg[1], GameInfo.cx, GameInfo.cy, 3);
       else if(ani_frame % (5f*sameSpeed) <= 3f*sameSpeed)
           Utils_Draw.drawImage(g, paint, connectingImg[2], GameInfo.cx, GameInfo.cy, 3);
       else if(ani_frame % (5f*sameSpeed) <= 4f*sameSpeed)
           Utils_Draw.drawImage(g, paint, connectingImg[3], GameInfo.cx, GameInfo.cy, 3);
       else if(ani_frame % (5f*sameSpeed) <= 5f*sameSpeed)
           Utils_Draw.drawImage(g, paint, connectingImg[4], GameInfo.cx, GameInfo.cy, 3);
   }
   
   /**
    * Only assigns viewerState, unless a later setViewerState has asked for another state. It runs
    * on a separate thread started by setViewerState.
    */
   private class ShowStateRunnable implements Runnable {
      Viewable state;
      
      ShowStateRunnable(Viewable _state){
         state = _state;
      }
      
      public void run() {
         // Locking the viewer makes the compare-and-assign atomic with respect to setViewerState,
         // so a superseded request cannot be shown.
         synchronized (MyGameViewer.this) {
            if (nextState == state)
               viewerState = state;
         }
      }
   }
   
   /**
    * The old state, or one asked for before and not yet shown, is destroyed and cleared at once,
    * and the new one becomes visible later on another thread. Until then every forwarded call is
    * dropped.
    */
   public synchronized void setViewerState(Viewable state) {
      // A shown state always equals nextState, so destroying it covers both. Otherwise only a
      // pending request that never became visible needs destroying.
      if(viewerState != null){
         System.out.println("11111111111111111111111111");
         viewerState.destroy();
         viewerState = null;
      }else{
         System.out.println("222222222222222222222222");
         if (nextState != null)
            nextState.destroy();
      }
      // Recording the new request makes any earlier ShowStateRunnable that has not run yet find a
      // mismatch and do nothing.
      nextState = state;
      
      ShowStateRunnable init = new ShowStateRunnable(state);
      new Thread(init).start();
   }
   
   public void pointPressed(float x, float y) {
      Viewable state = viewerState;
      if (state != null){
         state.pointPressed(x, y);
      }
   }

   public void pointReleased(float x, float y) {
      Viewable state = viewerState;
      if (state != null)
         state.pointReleased(x, y);
   }

   public void pointDragged(float x, float y) {
      Viewable state = viewerState;
      if (state != null)
         state.pointDragged(x, y);
   }
   
   /**
    * Volume keys pass 0 or 1 to setMainSoundVolume and the back key reaches the state once per
    * press. All other keys are ignored, as is everything while no state is shown.
    */
   public void keyPressed(int _keyCode) {
      Viewable state = viewerState;
      if (state != null) {
         if(_keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            GameInfo.soundManager.setMainSoundVolume(0);
         }else if(_keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            GameInfo.soundManager.setMainSoundVolume(1);
         }else if(_keyCode == KeyEvent.KEYCODE_BACK){
            if(!isBackKeyPressed){
               state.keyPressed();
               isBackKeyPressed = true;
            }
         }
      }
   }
   
   public void keyReleased(int _keyCode) {
      // Volume key releases send 2 to setMainSoundVolume, but only while a state is shown.
      isBackKeyPressed = false;
      if (viewerState != null)
         if(_keyCode == KeyEvent.KEYCODE_VOLUME_UP || _keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            GameInfo.soundManager.setMainSoundVolume(2);
         }
   }
   
   /**
    * Purchase results are forwarded only if a state is visible; otherwise they are dropped.
    */
   public void purchaseComplete() {
      Viewable state = viewerState;
      if (state != null)
         state.purchaseComplete();
   }
   
   public void purchaseCancel() {
      Viewable state = viewerState;
      if (state != null)
         state.purchaseCancel();
   }

}
