/*
 * Runs the main menu as a MenuState driven by one integer, state: three ranking lists (weekly,
 * all-time and friends), popups drawn over the list they were opened from, and network states that
 * fetch a ranking or send a purchase receipt. The host calls run every tick, draw every frame, and
 * the press, release, drag and back-key callbacks on input, and each of these dispatches on state
 * to the matching run_, draw_, pressed_ or released_ method. return_State records which list
 * screen to go back to when a popup closes or a request fails or times out. ani_Count is a
 * per-tick counter shared by animations and by the network states, which connect on their first
 * tick and give up after 300. All three lists share one set of scroll fields (move, maxScroll and
 * the glide fields), and shared app data is kept in GameInfo.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.ByteOrder;
import MyFramework.Utils_Draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance keeps the menu state between frames. init sets the starting state; before init
 * runs, state is 0, which is S_GOOGLE.
 */
public class Menu_MAIN implements MenuState {

	/**
	 * Provides the image arrays used for drawing and setViewerState, which replaces this menu with
	 * PlayView.
	 */
	private MyGameViewer myGameViewer;
	
	/**
	 * Last press position. Dragging overwrites pointPressedY with each drag sample, so the next
	 * drag measures only the new movement.
	 */
	private float	pointPressedX, pointPressedY;
	/**
	 * Release position; released_MAIN_MENU reads the Y value to finish a swipe.
	 */
	private float	pointReleasedX, pointReleasedY;
	private float	pointDraggedY;

	/**
	 * Screen states. S_GOOGLE, S_OPTION, S_MULTI, S_FACEBOOK and S_EXIT are popups drawn over the
	 * list named by return_State. S_WEEK_RANK, S_BEST_RANK and S_FACEBOOK_RANK are the three list
	 * tabs. The _CON states draw nothing and only run a network exchange.
	 */
	final int S_GOOGLE 			= 0;
	final int S_WEEK_RANK 	= 1;
	final int S_BEST_RANK 	= 2;
	final int S_FACEBOOK_RANK = 3;
	final int S_OPTION 			= 4;
	final int S_MULTI 			= 5;
	final int S_FACEBOOK 		= 6;
	final int S_WEEK_WIN_CON = 7;
	final int S_BEST_WIN_CON = 8;
	final int S_WEEK_TIME_CON = 9;
	final int S_BEST_TIME_CON = 10;
	final int S_ITME_BUY_CON = 11;
	final int S_EXIT = 100;
	
	/**
	 * Tick counter that run increments first on each tick; timed states reset it to 0. Network
	 * states act when it equals 1 and time out once it passes 300.
	 */
	int ani_Count;
	/**
	 * Current screen, one of the S_ constants; run, draw and every input callback switch on it.
	 */
	int state;
	/**
	 * Sub-tab of the week and all-time lists: 0 shows times and 1 shows multiplayer wins, the same
	 * values as R_SCORE and R_MULTI.
	 */
	int r_State;
	/**
	 * List screen to return to when a popup closes or a network state fails. Each popup draws that
	 * screen underneath itself.
	 */
	int return_State;
	
	final int R_SCORE = 0;
	final int R_MULTI = 1;
	
	
	
	/**
	 * Number of list rows; in the friends list it includes one extra row for the invite button.
	 */
	int listCount;
	/**
	 * Lowest allowed value of move, either 0 or negative. For example, 10 week rows give (10 - 7)
	 * * -50 + 26 = -124, and 10 friends rows give (10 - 6) * -70 = -280.
	 */
	float maxScroll;
	
	/**
	 * Vertical scroll offset added to every row's Y. At 0 the first row is at the top, and the
	 * value stays between maxScroll and 0.
	 */
	float move;
	float before_move;
	/**
	 * Used in three roles: the Y of the press while dragging, the swipe distance after release,
	 * and then the remaining glide, which run_FACEBOOK_RANK reduces by 5 per tick.
	 */
	float scrollLength;
	boolean autoScroll;
	/**
	 * Holds the press timestamp in milliseconds while dragging; on release it is replaced by the
	 * press duration, which divides the glide step.
	 */
	long scrollTime;
	/**
	 * Last drag direction: 0 when the finger moved down by more than 3 pixels, 1 when it moved up,
	 * and 99 when it moved 3 pixels or less, in which case the glide does not move the list.
	 */
	byte scrollDirection;
	/**
	 * True from a press inside the list area until its release; while it is true the elastic
	 * offsets do not decay.
	 */
	boolean Scrolling;
	/**
	 * Elastic offsets that stretch row spacing and shift where the list starts. run_FACEBOOK_RANK
	 * halves them back to 0 when no drag is active, and a drag moves the list only while both are
	 * 0.
	 */
	float limit_move_up;
	float limit_move_down;
	
	float select_Y;
	

	
	/**
	 * Button under the finger, set by pressed_MAIN_MENU for highlighting and cleared after every
	 * release: 1 to 4 are the small buttons, 7 and 8 the two play buttons.
	 */
	int touch_Vlu;
	
	
	
	
	/**
	 * Player's own rank from the last ranking reply; 0 makes the footer show the unranked image.
	 */
	int my_Rank_Num;
	
	
	/**
	 * Rows of the weekly or all-time ranking, rebuilt from each successful server reply.
	 */
	ArrayList<RankList> list_Rank = new ArrayList<RankList>();
	
	
	/**
	 * Only the viewer is kept; the MenuView argument is not stored.
	 */
	public Menu_MAIN(MenuView _menuView, MyGameViewer _myGameViewer){
		myGameViewer = _myGameViewer;
	}
	
	/**
	 * Resets scrolling and the multiplayer flags and starts in S_WEEK_TIME_CON. The menu therefore
	 * opens by fetching the weekly time ranking, and it falls back to S_WEEK_RANK if the fetch
	 * fails.
	 */
	public void init() {
		
		maxScroll 		=  	0;
		before_move		= 	0;
		scrollLength 	= 	0;
		scrollTime 		= 	0;
		limit_move_up	=		0;
		limit_move_down = 	0;
		Scrolling 		= 	false;
		autoScroll 		=   false;
		
		
		GameInfo.multiGame_State = false;
		GameInfo.multiGame = false;
		
		// Posts the same message that the sign-in branch of pressed_GOOGLE posts, but only when
		// bAppRunned is 1, the value that branch sets.
		if(GameInfo.bAppRunned == 1) GameInfo.threadEvent.setMessage(15, 1);
		
		GameInfo.game_Mode = 1;
		
		//##############################################
		// State
		//##############################################
		r_State = 0;
		return_State  = S_WEEK_RANK;
		ani_Count = 0;
		// ani_Count is 0 here, so run's first increment makes it 1 and run_WEEK_TIME_CON tries to
		// connect on the very first tick.
		state = S_WEEK_TIME_CON;
		
		
	}

	public void destroy() {
		
	}

	/**
	 * Called once per tick. Only the friends list, S_MULTI and the _CON states have per-tick work.
	 */
	public void run() {
		
		ani_Count++;
		// Wrapping keeps the counter small; the network timeouts only need to count up to 301.
		if(ani_Count > 10000) ani_Count = 0;
		
		switch(state){
			case S_FACEBOOK_RANK : run_FACEBOOK_RANK(); break;
			case S_WEEK_WIN_CON : run_WEEK_WIN_CON(); break;
			case S_BEST_WIN_CON : run_BEST_WIN_CON(); break;
			case S_WEEK_TIME_CON : run_WEEK_TIME_CON(); break;
			case S_BEST_TIME_CON : run_BEST_TIME_CON(); break;
			case S_ITME_BUY_CON : run_ITME_BUY_CON(); break;
			// Stays in the multiplayer popup until GameInfo.multiGame turns true, then starts
			// PlayView in mode 0. init clears that flag, so it has to be set after the menu
			// starts.
			case S_MULTI : 
				if(GameInfo.multiGame){
					GameInfo.game_Mode = 0;
					GameInfo.threadEvent.setMessage(8, 0);
					myGameViewer.setViewerState(new PlayView());
				}
			break;
		}
		
		
	}

	/**
	 * The _CON states have no case here, so nothing is drawn during a network exchange. Each popup
	 * first draws the list from return_State, then a dim layer, then itself.
	 */
	public void draw(Canvas canvas, Paint paint) {
	
		switch(state){
			case S_GOOGLE : draw_GOOGLE(canvas, paint); break;
			case S_WEEK_RANK : draw_WEEK_RANK(canvas, paint); break;
			case S_BEST_RANK : draw_BEST_RANK(canvas, paint); break;
			case S_FACEBOOK_RANK : draw_FACEBOOK_RANK(canvas, paint); break;
			case S_OPTION : draw_OPTION(canvas, paint); break;
			case S_MULTI : draw_MULTI(canvas, paint); break;
			case S_FACEBOOK : draw_FACEBOOK(canvas, paint); break;		
			case S_EXIT : draw_EXIT(canvas, paint); break;
		}

	}

	/**
	 * The press is stored before dispatch because the drag handler measures movement from
	 * pointPressedY.
	 */
	public void pointPressed(float px, float py) {
		
		pointPressedX = px;
		pointPressedY = py;
		
		switch(state){
			case S_GOOGLE : pressed_GOOGLE(pointPressedX, pointPressedY); break;
			case S_WEEK_RANK : pressed_WEEK_RANK(pointPressedX, pointPressedY); break;
			case S_BEST_RANK : pressed_BEST_RANK(pointPressedX, pointPressedY); break;
			case S_FACEBOOK_RANK : pressed_FACEBOOK_RANK(pointPressedX, pointPressedY);break;
			case S_OPTION : pressed_OPTION(pointPressedX, pointPressedY); break;
			case S_MULTI : pressed_MULTI(pointPressedX, pointPressedY); break;
			case S_FACEBOOK : pressed_FACEBOOK(pointPressedX, pointPressedY); break;
			case S_EXIT : pressed_EXIT(pointPressedX, pointPressedY); break;
		}
	
	}

	/**
	 * The list screens' release handlers all go through released_MAIN_MENU, which ends a swipe and
	 * triggers a button only if touch_Vlu still names it.
	 */
	public void pointReleased(float px, float py) {
	
		pointReleasedX = px;
		pointReleasedY = py;
		
		switch(state){
			case S_WEEK_RANK : released_WEEK_RANK(pointReleasedX, pointReleasedY); break;
			case S_BEST_RANK : released_BEST_RANK(pointReleasedX, pointReleasedY); break;
			case S_FACEBOOK_RANK : released_FACEBOOK_RANK(pointReleasedX, pointReleasedY); break;
			case S_OPTION : released_OPTION(pointReleasedX, pointReleasedY); break;
		}
		// Cleared after dispatch, not before, because released_MAIN_MENU compares touch_Vlu with
		// the region under the release point.
		touch_Vlu = 0;
	}

	/**
	 * All three list screens share the friends-list drag logic and the same move and maxScroll
	 * fields.
	 */
	public void pointDragged(float px, float py) {
		
		pointDraggedY = py;
		
		switch(state){
			case S_WEEK_RANK :
			case S_BEST_RANK :
			case S_FACEBOOK_RANK : dragged_FACEBOOK_RANK(); break;
		}
	}

	/**
	 * In a popup the back key returns to return_State. On a list screen it records that screen and
	 * opens the exit popup. In the _CON states it does nothing.
	 */
	public void backKeyPressed() {
		switch(state){
			case S_GOOGLE :
			case S_OPTION :
			case S_MULTI :
			case S_FACEBOOK :
			case S_EXIT :
				GameInfo.soundManager.playEffect(GameInfo.SoundName.BACK, false);
				GameInfo.threadEvent.setMessage(8, 0);  
				state = return_State;
			break;
			case S_WEEK_RANK : 
			case S_BEST_RANK :
			case S_FACEBOOK_RANK :
				GameInfo.soundManager.playEffect(GameInfo.SoundName.POP, false);
				GameInfo.threadEvent.setMessage(8, 1);
				return_State = state;
				state = S_EXIT;
			break;
			
		}
		
	}

	/**
	 * Resets add_Free to 0, saves, and enters S_ITME_BUY_CON with ani_Count at 0, so the receipt
	 * connection starts on the next tick.
	 */
	public void purchaseComplete() {
		
		GameInfo.add_Free.setValue(0L);
		GameInfo.saveData.savePlayData();
		ani_Count = 0;
		// The current screen becomes the one to return to after the server answers or the request
		// times out.
		return_State = state;
		state = S_ITME_BUY_CON;
		
	}
	
	public void purchaseCancel(){
		
		
	}

	
	
	
	
	/**
	 * Draws the bottom bar, then the highlight for touch_Vlu. Values 1 to 4 place a marker on the
	 * small-button row at cy+250, and 7 or 8 draws a pressed image over one of the two large
	 * buttons at cy+350.
	 */
	public void draw_Menu_Button(Canvas canvas, Paint paint){
		
		int gap = 0;
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[0],	GameInfo.cx, 				GameInfo.cy + 250, 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[8], GameInfo.cx - 115, 	GameInfo.cy + 350,  3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[9], 	GameInfo.cx + 115, 	GameInfo.cy + 350,  3);
		
		switch(touch_Vlu){
			case 1 :Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[17], GameInfo.cx - 133 - gap, 	GameInfo.cy+250,  3); break;
			case 2 :Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[17], GameInfo.cx - 45 - gap, 	GameInfo.cy+250,  3); break;
			case 3 :Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[17], GameInfo.cx + 54 - gap, 	GameInfo.cy+250,  3); break;
			case 4 :Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[17], GameInfo.cx + 145 - gap, 	GameInfo.cy+250,  3); break;
			case 5 :Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[17], GameInfo.cx + 180, 		GameInfo.cy+250,  3); break;
			case 7 :Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[15], GameInfo.cx - 115, 	GameInfo.cy + 350,  3); break;
			case 8 :Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[16], 	GameInfo.cx + 115, 	GameInfo.cy + 350,  3); break;
		}
			
	}
	
	
	// 국기 그리기
	public void draw_National_Flag(Canvas canvas, Paint paint, int count, float nx, float ny){
		
		// 국기 이미지 한 장에 60개
		
		int pst = count % 60;
		
		// 국기 그림 - x,y,w,h
		Utils_Draw.drawClipImage(canvas, paint, myGameViewer.country_Img[count/60], nx, ny, 30, 22, 30*(pst%6), 22*(pst/6)); 
	}
	
	
	// 숫자 그리기 (오른쪽 정렬)
	public void draw_Number(Canvas canvas, Paint paint, Bitmap img, int score, float nx, float ny){		
		
		// Digits are taken right to left, each drawn 14 pixels further left, so the number ends at
		// nx. For example, 305 draws 5 at nx-15, 0 at nx-29 and 3 at nx-43.
		String su = ""+score;
		int len = su.length();
		int gap = 15;
		
		
		for(int i=len - 1; i>=0; i--){

			char digit = su.charAt(i);
			
			// The strip holds the digits in 15-pixel cells starting at 0, so subtracting 48 (the
			// character code of '0') gives the cell index.
			Utils_Draw.drawClipImage(canvas, paint, img, nx - gap, ny, 15, 21, (digit - 48) * 15, 0);
			gap += 14;
		}
		
	}
	
	// 베스트 시간
	public void draw_Best_Score(Canvas canvas, Paint paint, int score, float hei){
		
		
		// 초 (sec)
		int best_Sec1 = score / 100;
		
		// score is in hundredths of a second, and best_Sec1 is the whole seconds, right-aligned so
		// the last digit always lands at cx+130. For example, 1234 gives 12, drawn at cx+115 and
		// cx+130.
		if(best_Sec1 > 99){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+100, hei, 15, 22, 15*(best_Sec1/100), 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+115, hei, 15, 22, 15*((best_Sec1%100)/10), 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+130, hei, 15, 22, 15*(best_Sec1%10), 0);
		}else if(best_Sec1 > 9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+115, hei, 15, 22, 15*((best_Sec1%100)/10), 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+130, hei, 15, 22, 15*(best_Sec1%10), 0);
		}else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+130, hei, 15, 22, 15*(best_Sec1%10), 0);
		}

		
		// 콜론 (colon)
		Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+146, 			hei, 3, 22, 50*3, 0);
		
		// 1/100 초
		int best_Sec2 = score % 100; 

		// Hundredths always take two digits. Below 10, a 0 cell is drawn first, so 1205 ends in
		// 05.
		if(best_Sec2 > 9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+152, hei, 15, 22, 15*(best_Sec2/10), 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+167, hei, 15, 22, 15*(best_Sec2%10), 0);
		}else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+152, hei, 15, 22, 0, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[0], GameInfo.cx+167, hei, 15, 22, 15*(best_Sec2%10), 0);
		}
			
	}
	
	/**
	 * Draws a rank from menuNum_Img[1] near cx-173: one digit at cx-173, two digits at cx-180 and
	 * cx-165, three digits from cx-188. For example, 42 clips cells 4 and 2.
	 */
	public void draw_Rank(Canvas canvas, Paint paint, int rank, float hei){
		if(rank > 99) {
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[1], GameInfo.cx - 188, hei+6, 15, 21, 15*(rank/100), 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[1], GameInfo.cx - 173, hei+6, 15, 21, 15*((rank%100)/10), 0);		
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[1], GameInfo.cx - 158, hei+6, 15, 21, 15*(rank%10), 0);
		}else if(rank > 9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[1], GameInfo.cx - 180, hei+6, 15, 21, 15*(rank/10), 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[1], GameInfo.cx - 165, hei+6, 15, 21, 15*(rank%10), 0);
		}else Utils_Draw.drawClipImage(canvas, paint, myGameViewer.menuNum_Img[1], GameInfo.cx - 173, hei+6, 15, 21, rank*15, 0);
		
	}		
	//##############################################################################################
	//##############################################################################################
	//
	// 개인 베스트 타임( 이번 주 ) - S_WEEK_RANK
	//
	//##############################################################################################
	//##############################################################################################
	
	void pressed_WEEK_RANK(float px, float py){
		
		// The top band is the tab row. The middle third opens the all-time tab by fetching in the
		// current sub-tab, and the right third opens the friends tab. The left third is the
		// current tab and does nothing.
		if(py < GameInfo.cy - 320){
			// 베스트 타임
			if(px > GameInfo.cx - 75 && px  < GameInfo.cx + 75){		
				ani_Count = 0;
				if(r_State == 0) state = S_BEST_TIME_CON;
				else 	state = S_BEST_WIN_CON;
				
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}else if(px > GameInfo.cx + 75 && px  < GameInfo.cx + 225){
				
				// With a positive faceBook_Token, the friends list is emptied, a request is posted
				// and the screen switches at once while the list fills. Otherwise it posts the
				// same message the login row of pressed_FACEBOOK posts, and the screen stays.
				if(GameInfo.faceBook_Token > 0 ){
					GameInfo.total_Friend = 0;
					listCount  = 0;
					GameInfo.list_FaceBook.clear();
					GameInfo.threadEvent.setMessage(0, 0);
					state = S_FACEBOOK_RANK;
				}else{
					GameInfo.threadEvent.setMessage(6, 0);
				}
				
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			
			
		}else if(py > GameInfo.cy - 320 && py < GameInfo.cy - 265){
			// The second band holds the sub-tabs. The left half reloads weekly times (r_State 0)
			// and the right half weekly wins (r_State 1), each through a fresh network state.
			ani_Count = 0;
			if(px < GameInfo.cx){
				r_State = 0;
				state = S_WEEK_TIME_CON;
			}else{
				r_State = 1;
				state = S_WEEK_WIN_CON;
			}
			GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			
		}else if(py > GameInfo.cy - 265 && py < GameInfo.cy + 118){
			// A press inside the list area starts a swipe: any glide stops, and the press time and
			// Y are kept for released_MAIN_MENU to turn into a glide.
			autoScroll = false;
			scrollTime = System.currentTimeMillis();
			scrollLength = py;
			Scrolling = true;
			
			select_Y = py;
		}else{
			// Presses below the list go to the shared button bar.
			pressed_MAIN_MENU(px, py);
		}
		
		
		
	}
	
	void released_WEEK_RANK(float px, float py){
		released_MAIN_MENU(px, py);
	}
	
	void dragged_WEEK_RANK(){
		
	}
	
	/**
	 * Draws the weekly list: tab header with its marker at cx-224, sub-tab marker, clipped visible
	 * rows, then the player's own footer row and the button bar.
	 */
	public void draw_WEEK_RANK(Canvas canvas, Paint paint) {
		
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.mainBox_Img, GameInfo.cx, GameInfo.cy - 375, 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[1], GameInfo.cx - 224,  GameInfo.cy - 383, 0);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[1], GameInfo.cx - 148,  GameInfo.cy - 350, 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[2], GameInfo.cx,  GameInfo.cy - 348, 3);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[11], GameInfo.cx + 90,  GameInfo.cy - 369, 0);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[4], GameInfo.cx + 158,  GameInfo.cy - 348, 3);
		
		
		
		// r_State selects the sub-tab marker position and the pair of header labels.
		switch(r_State){
			case 0 :
				Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[7], GameInfo.cx - 19,  GameInfo.cy - 313, 0);
				
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[7], GameInfo.cx - 115,  GameInfo.cy - 290, 3);
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[8], GameInfo.cx + 115,  GameInfo.cy - 290, 3);
				break;
			case 1 : 
				Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[6], GameInfo.cx - 215,  GameInfo.cy - 313, 0);
				
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[6], GameInfo.cx - 115,  GameInfo.cy - 290, 3);
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[9], GameInfo.cx + 115,  GameInfo.cy - 290, 3);
				break;
		}
		
		// Clips rows to the list area so scrolled rows do not draw over the header or footer; the
		// restore below removes the clip.
		canvas.save();
		canvas.clipRect(GameInfo.cx - 215, GameInfo.cy - 265, GameInfo.cx + 215, GameInfo.cy+118);
		
		// With both elastic offsets at 0, rows start at cy-265 and are 50 pixels apart.
		float startPointY = (GameInfo.cy - 265) - (limit_move_down * listCount);
		float orgSpace = 50;
		float space = orgSpace - limit_move_up + limit_move_down;
		
		float  start_Point;
		float score_Height = 20;
		
		Utils_Draw.setColor(paint, 255, 255, 255);
		
		
		// At most 20 rows are drawn, starting from the first row scrolled into view. With move
		// -124 the loop starts at row (int)2.48 = 2 and, with 10 rows, ends at row 9. Row 2 sits
		// at cy-265 + 100 - 124 = cy-289 and is partly clipped.
		for(int i=(int)-(move / orgSpace); i< ((-(move / orgSpace) + 20 < listCount) ? -(move / orgSpace) + 20 : listCount); i++){
			
			start_Point = (i*space) + startPointY + move;
			Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[4], GameInfo.cx-204,  start_Point + 8,	 0);
			
			// The first three places use medal images from rank_Img starting at index 3; later
			// places are drawn as 1-based numbers.
			if(i < 3) Utils_Draw.drawImage(canvas, paint, myGameViewer.rank_Img[i+3],  GameInfo.cx-165, start_Point + 5,  1);
			else draw_Rank(canvas, paint, i+1, 15 + start_Point);
			
			// 국기 그림
			draw_National_Flag(canvas, paint, list_Rank.get(i).contryCode, GameInfo.cx - 120, start_Point + 20);
			
			Utils_Draw.drawString(canvas, paint, list_Rank.get(i).name, GameInfo.cx - 60, start_Point + 17, 0, 24);
			
			
			// Sub-tab 0 shows the score as a time in hundredths, and sub-tab 1 shows it as a plain
			// win count.
			switch(r_State){
				case 0 : 
					draw_Best_Score(canvas, paint, (int)list_Rank.get(i).score, score_Height + start_Point);
				break;
				case 1 : 
					draw_Number(canvas, paint, myGameViewer.menuNum_Img[1],  (int)list_Rank.get(i).score, GameInfo.cx + 140, start_Point + 20);
				break;
			}
				
		}
		
		canvas.restore();
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[5], GameInfo.cx,  GameInfo.cy + 138, 1);
		
		// my_Rank_Num comes from the last reply: 0 shows the unranked image, 1 to 3 a medal from
		// rank_Img 0 to 2, and larger ranks are drawn as numbers.
		if(my_Rank_Num == 0){
			Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[12], GameInfo.cx - 170,  GameInfo.cy + 170, 1);
		}else if(my_Rank_Num <= 3){
			Utils_Draw.drawImage(canvas, paint, myGameViewer.rank_Img[my_Rank_Num - 1], GameInfo.cx - 168, GameInfo.cy + 132,  1);
		}else{
			draw_Rank(canvas, paint, my_Rank_Num, GameInfo.cy + 156);
		}
		
		
		
		// 국기 그림
		draw_National_Flag(canvas, paint, (int)GameInfo.country_Code.getDisplayValue(), GameInfo.cx - 120, GameInfo.cy + 157);
	
		// The footer shows the player's own local values, not a row from list_Rank.
		Utils_Draw.drawString(canvas, paint, GameInfo.nickName, GameInfo.cx - 60, GameInfo.cy + 150, 0, 24);
		
		
		
		// The player's own value follows the sub-tab: best_Time for times, multi_Win for wins.
		switch(r_State){
			case 0 : 
				draw_Best_Score(canvas, paint, (int)GameInfo.best_Time.getDisplayValue(), GameInfo.cy + 157);
			break;
			case 1 : 
				draw_Number(canvas, paint, myGameViewer.menuNum_Img[1],  (int)GameInfo.multi_Win.getDisplayValue(), GameInfo.cx + 140, GameInfo.cy + 157);
			break;
		}
		
		
		// Drawn last, so the bar and its highlight sit above everything else.
		draw_Menu_Button(canvas, paint);
	
		
	}
	
	
	//##############################################################################################
	//##############################################################################################
	//
	// 개인 베스트 시간( 역대 최고 ) - S_BEST_RANK
	//
	//##############################################################################################
	//##############################################################################################
	
	void pressed_BEST_RANK(float px, float py){
		
		
		// Same layout as pressed_WEEK_RANK, except the left third of the tab row goes to the
		// weekly tab and the sub-tabs reload the all-time lists.
		if(py < GameInfo.cy - 320){
			// 이번 주
			if(px > GameInfo.cx - 225 && px  < GameInfo.cx - 75){		
				ani_Count = 0;
				if(r_State == 0) state = S_WEEK_TIME_CON;
				else 	state = S_WEEK_WIN_CON;
				
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}else if(px > GameInfo.cx + 75 && px  < GameInfo.cx + 225){
				
				if(GameInfo.faceBook_Token > 0 ){
					GameInfo.total_Friend = 0;
					listCount  = 0;
					GameInfo.list_FaceBook.clear();
					GameInfo.threadEvent.setMessage(0, 0);
					state = S_FACEBOOK_RANK;
				}else{
					GameInfo.threadEvent.setMessage(6, 0);
				}
				
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			
			
		}else if(py > GameInfo.cy - 320 && py < GameInfo.cy - 265){
			ani_Count = 0;
			// The left half reloads all-time times, the right half all-time wins.
			if(px < GameInfo.cx){
				r_State = 0;
				state = S_BEST_TIME_CON;
			}else{
				r_State = 1;
				state = S_BEST_WIN_CON;
			}
			GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			
		}else if(py > GameInfo.cy - 265 && py < GameInfo.cy + 118){
			autoScroll = false;
			scrollTime = System.currentTimeMillis();
			scrollLength = py;
			Scrolling = true;
			
			select_Y = py;
		}else{
			pressed_MAIN_MENU(px, py);
		}
		
	}
	
	void released_BEST_RANK(float px, float py){
		released_MAIN_MENU(px, py);
	}
	
	void dragged_BEST_RANK(){
		
	}
	
	/**
	 * Same drawing as draw_WEEK_RANK, with the tab marker at cx-77 and different header images.
	 */
	public void draw_BEST_RANK(Canvas canvas, Paint paint) {
		

		Utils_Draw.drawImage(canvas, paint, myGameViewer.mainBox_Img, GameInfo.cx, GameInfo.cy - 375, 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[1], GameInfo.cx - 77,  GameInfo.cy - 383, 0);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[0], GameInfo.cx - 148,  GameInfo.cy - 350, 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[3], GameInfo.cx,  GameInfo.cy - 348, 3);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[11], GameInfo.cx + 90,  GameInfo.cy - 369, 0);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[4], GameInfo.cx + 158,  GameInfo.cy - 348, 3);
		
		
		
		
		switch(r_State){
			case 0 :
				Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[7], GameInfo.cx - 19,  GameInfo.cy - 313, 0);
				
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[7], GameInfo.cx - 115,  GameInfo.cy - 290, 3);
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[8], GameInfo.cx + 115,  GameInfo.cy - 290, 3);
				break;
			case 1 : 
				Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[6], GameInfo.cx - 215,  GameInfo.cy - 313, 0);
				
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[6], GameInfo.cx - 115,  GameInfo.cy - 290, 3);
				Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[9], GameInfo.cx + 115,  GameInfo.cy - 290, 3);
				break;
		}
		
		// The footer background is drawn here and again after the list; the second draw is the one
		// that covers the rows.
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[5], GameInfo.cx,  GameInfo.cy + 138, 1);
		
		canvas.save();
		canvas.clipRect(GameInfo.cx - 215, GameInfo.cy - 265, GameInfo.cx + 215, GameInfo.cy+118);
		
		float startPointY = (GameInfo.cy - 265) - (limit_move_down * listCount);
		float orgSpace = 50;
		float space = orgSpace - limit_move_up + limit_move_down;
		
		float  start_Point;
		float score_Height = 20;
		
		Utils_Draw.setColor(paint, 255, 255, 255);
		
		
		for(int i=(int)-(move / orgSpace); i< ((-(move / orgSpace) + 20 < listCount) ? -(move / orgSpace) + 20 : listCount); i++){
			
			start_Point = (i*space) + startPointY + move;
			Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[4], GameInfo.cx-204,  start_Point + 8,	 0);
			
			if(i < 3) Utils_Draw.drawImage(canvas, paint, myGameViewer.rank_Img[i+3],  GameInfo.cx-165, start_Point + 5,  1);
			else draw_Rank(canvas, paint, i+1, 15 + start_Point);
			
			// 국기 그림
			draw_National_Flag(canvas, paint, list_Rank.get(i).contryCode, GameInfo.cx - 120, start_Point + 20);
			
			Utils_Draw.drawString(canvas, paint, list_Rank.get(i).name, GameInfo.cx - 60, start_Point + 17, 0, 24);
			
			
			switch(r_State){
				case 0 : 
					draw_Best_Score(canvas, paint, (int)list_Rank.get(i).score, score_Height + start_Point);
				break;
				case 1 : 
					draw_Number(canvas, paint, myGameViewer.menuNum_Img[1],  (int)list_Rank.get(i).score, GameInfo.cx + 140, start_Point + 20);
				break;
			}
				
		}
		
		canvas.restore();
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[5], GameInfo.cx,  GameInfo.cy + 138, 1);
		
		if(my_Rank_Num == 0){
			Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[12], GameInfo.cx - 170,  GameInfo.cy + 170, 1);
		}else if(my_Rank_Num <= 3){
			Utils_Draw.drawImage(canvas, paint, myGameViewer.rank_Img[my_Rank_Num - 1], GameInfo.cx - 168, GameInfo.cy + 132,  1);
		}else{
			draw_Rank(canvas, paint, my_Rank_Num, GameInfo.cy + 156);
		}
		
		// 국기 그림
		draw_National_Flag(canvas, paint, (int)GameInfo.country_Code.getDisplayValue(), GameInfo.cx - 120, GameInfo.cy + 157);
	
		Utils_Draw.drawString(canvas, paint, GameInfo.nickName, GameInfo.cx - 60, GameInfo.cy + 150, 0, 24);
		
		
		
		switch(r_State){
			case 0 : 
				draw_Best_Score(canvas, paint, (int)GameInfo.best_Time.getDisplayValue(), GameInfo.cy + 157);
			break;
			case 1 : 
				draw_Number(canvas, paint, myGameViewer.menuNum_Img[1],  (int)GameInfo.multi_Win.getDisplayValue(), GameInfo.cx + 140, GameInfo.cy + 157);
			break;
		}
			
		
		draw_Menu_Button(canvas, paint);
		
	}
	
	//##############################################################################################
	//##############################################################################################
	//
	// FACEBOOK RANK 
	//
	//##############################################################################################
	//##############################################################################################
	
	
	
	public void run_FACEBOOK_RANK(){
		
		
		// The friends list length includes the invite button as an extra last row.
		listCount = GameInfo.total_Friend + 1;

		// Rows are 70 pixels apart and 6 fit. For example, 9 friends give listCount 10 and
		// maxScroll (10 - 6) * -70 = -280.
		maxScroll = listCount > 6 ? (listCount - 6) * -70:0;
		
		// Glide after release: each tick moves by scrollLength * 20 / scrollTime in the drag
		// direction, then shrinks scrollLength by 5. A 200-pixel swipe in 100 ms gives steps of
		// 40, 39, 38 and so on, until the length reaches 0 or move hits an end.
		if(autoScroll){

			if(scrollDirection == 0){ // down
				if(scrollTime != 0) move += (scrollLength * 20) / scrollTime;	
				
			}else if(scrollDirection == 1){ //up
				if(scrollTime != 0) move -= (scrollLength * 20) / scrollTime;	
				
			}
			
			
			
			
			
			// Hitting either end clamps move and stops the glide at once; scrollLength is not
			// reduced on that tick.
			if(move > 0){
				move = 0;
				autoScroll = false;
			}else if(move < maxScroll){
				move = maxScroll;
				autoScroll = false;
			}else{
					scrollLength -= 5;
					if(scrollLength <= 0){
						scrollLength = 0;
						autoScroll = false;
					}
					
			}
		}
		
		// While no drag is active, the elastic offsets halve each tick and snap to 0 below 1
		// pixel. Only one decays per tick, the up offset first.
		if(!Scrolling){
			if(limit_move_up < 0){
				limit_move_up = limit_move_up / 2;
				if(limit_move_up > -1)	limit_move_up = 0;
			}else if(limit_move_down > 0){
				limit_move_down = limit_move_down / 2;
				if(limit_move_down < 1) limit_move_down = 0;
			}
		}
		
	}
	
	/**
	 * Draws the friends list: 70-pixel rows with a medal or number, photo frame, name and best
	 * time, then a final invite row, then a footer for the signed-in user.
	 */
	public void draw_FACEBOOK_RANK(Canvas canvas, Paint paint){
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.mainBox_Img, GameInfo.cx, GameInfo.cy - 375, 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[1], GameInfo.cx + 72,  GameInfo.cy - 383, 0);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[0], GameInfo.cx - 148,  GameInfo.cy - 350, 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[2], GameInfo.cx,  GameInfo.cy - 348, 3);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[11], GameInfo.cx + 90,  GameInfo.cy - 369, 0);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.f_Rank_Img[5], GameInfo.cx + 158,  GameInfo.cy - 348, 3);
		
		
		canvas.save();
		// Friends rows start 45 pixels higher than the ranking lists because this tab has no
		// sub-tab row.
		canvas.clipRect(GameInfo.cx - 215, GameInfo.cy - 310, GameInfo.cx + 215, GameInfo.cy+118);
		
		float startPointY = (GameInfo.cy - 310) - (limit_move_down * listCount);
		float orgSpace = 70;
		float space = orgSpace - limit_move_up + limit_move_down;
		
		float  start_Point;
		
		
		// Set during drawing to the index of the row whose listId equals GameInfo.user_id, among
		// the rows drawn this frame; stays 0 when none matches.
		int my_Rank = 0;
		
		Utils_Draw.setColor(paint, 255, 255, 255);
		
		
		// Uses the same visible-row window as the ranking lists, measured with the 70-pixel
		// spacing.
		for(int i=(int)-(move / orgSpace); i< ((-(move / orgSpace) + 20 < listCount) ? -(move / orgSpace) + 20 : listCount); i++){
			
			start_Point = (i*space) + startPointY + move;
			
			// 마지막 줄은 친구 초대 버튼
			if(i >= listCount - 1){
				// Index listCount - 1 is the invite row, so list_FaceBook is read only at indices
				// below total_Friend and must hold at least that many entries.
				Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[2], GameInfo.cx-204,  start_Point + 8,	 0);
				Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[1], GameInfo.cx + 8,  start_Point + 38,  3);
				
				
			}else{
				Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[3], GameInfo.cx-204,  start_Point + 8,	 0);
				// Friends medals use rank_Img 0 to 2, while the ranking lists use 3 to 5.
				if(i < 3) Utils_Draw.drawImage(canvas, paint, myGameViewer.rank_Img[i],  GameInfo.cx-165, start_Point + 5,  1);
				else draw_Rank(canvas, paint, i+1, 30 + start_Point);
				
				Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[26], GameInfo.cx - 130,  start_Point + 14,  0);
				
				// A row may have no photo; the frame at menu_Img[26] is drawn either way.
				if(GameInfo.list_FaceBook.get(i).photo != null)
				Utils_Draw.drawImage(canvas, paint,  GameInfo.list_FaceBook.get(i).photo, GameInfo.cx - 128,  start_Point + 16,  0);
				
				Utils_Draw.drawString(canvas, paint, GameInfo.list_FaceBook.get(i).name, GameInfo.cx - 60, start_Point + 24, 0, 24);
				
				draw_Best_Score(canvas, paint, GameInfo.list_FaceBook.get(i).score, 28 + start_Point);
				
				// Marks the signed-in user's row for the footer rank and photo.
				if(GameInfo.list_FaceBook.get(i).listId == GameInfo.user_id){
					my_Rank = i;
				}

			}
			
		
				
		}
		
		canvas.restore();
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[5], GameInfo.cx,  GameInfo.cy + 138, 1);
		
		// The footer rank is my_Rank + 1, with indices 0 to 2 drawn as medals.
		if(my_Rank < 3){
			Utils_Draw.drawImage(canvas, paint, myGameViewer.rank_Img[my_Rank], GameInfo.cx - 168, GameInfo.cy + 132,  1);
		}else{
			
			draw_Rank(canvas, paint, my_Rank+1, GameInfo.cy + 156);
		}
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[26], GameInfo.cx - 130,  GameInfo.cy + 142,  0);
		
		// The size check protects the footer photo lookup when my_Rank is 0 and the list is still
		// empty.
		if(my_Rank < GameInfo.list_FaceBook.size() && GameInfo.list_FaceBook.get(my_Rank).photo != null)
		Utils_Draw.drawImage(canvas, paint,  GameInfo.list_FaceBook.get(my_Rank).photo, GameInfo.cx - 128,  GameInfo.cy + 144,  0);
		
		Utils_Draw.drawString(canvas, paint, GameInfo.user_Name, GameInfo.cx-60 ,  GameInfo.cy + 148, 0, 28);
		
		
		
		// The footer time is the local best_Time, whatever the friends rows show.
		draw_Best_Score(canvas, paint, (int)GameInfo.best_Time.getDisplayValue(), GameInfo.cy + 157);
		
		draw_Menu_Button(canvas, paint);
		
		
		
		
	}
	
	//##############################################################################################
	//##############################################################################################
	//
	// 친구 랭킹 - fb_Rank
	//
	//##############################################################################################
	//##############################################################################################
	
	
	void pressed_FACEBOOK_RANK(float px, float py){
		
		// Tab row: the left third goes to the weekly tab and the middle third to the all-time tab,
		// each fetching in the current sub-tab.
		if(py < GameInfo.cy - 320){
			
			if(px > GameInfo.cx - 225 && px  < GameInfo.cx - 75){		
				ani_Count = 0;
				if(r_State == 0) state = S_WEEK_TIME_CON;
				else 	state = S_WEEK_WIN_CON;
				
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}else if(px > GameInfo.cx - 75 && px < GameInfo.cx + 75){
				
				ani_Count = 0;
				if(r_State == 0) state = S_BEST_TIME_CON;
				else 	state = S_BEST_WIN_CON;
				
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			
		}else if(py > GameInfo.cy - 310 && py < GameInfo.cy+118){
			
			// This press area starts at cy-310 because there is no sub-tab row; a press here both
			// starts a swipe and checks for the invite row.
			autoScroll = false;
			scrollTime = System.currentTimeMillis();
			scrollLength = py;
			Scrolling = true;
			select_Y = py;
			
			
			// Rebuilds the row geometry used by draw_FACEBOOK_RANK to find where the last row
			// currently is. For example, 4 rows, move 0 and no elastic offset put the invite row
			// between cy-100 and cy-30.
			float startPointY = (GameInfo.cy - 310) - (limit_move_down * listCount);
			float space = 70 - limit_move_up + limit_move_down;
			
			// 마지막 줄(친구 초대) 터치
			if(py > (((listCount - 1) * space) + startPointY + move) && py < (((listCount - 1) * space) + startPointY + move + 70)){ 
				if(px > GameInfo.cx - 210 && px < GameInfo.cx + 210){
					// The invite request is posted on press, and the same press also begins a
					// swipe.
					GameInfo.threadEvent.setMessage(4, 0);
				}
			}
			
			
		}else{
			// Presses below the list go to the shared button bar.
			pressed_MAIN_MENU(px, py);
		}
		
	}
	
	void released_FACEBOOK_RANK(float px, float py){
		
		released_MAIN_MENU(px, py);
		
	}
	
	void dragged_FACEBOOK_RANK(){
		// Acts only after a press inside the list area has set Scrolling.
		if(Scrolling){
			// pointPressedY holds the previous sample, so the difference is the movement since the
			// last drag event. Going from 400 to 380 is a 20-pixel upward move: direction becomes
			// 1 and move drops by 20.
			if(pointPressedY - pointDraggedY < -3){
				scrollDirection = 0;
			}else if(pointPressedY - pointDraggedY > 3){
				scrollDirection = 1;
			}else{
				scrollDirection = 99;
			}
			
			
			// 처음 처리
			if(limit_move_down == 0 && limit_move_up == 0){
				// The list follows the finger only while no elastic offset is active.
				move += -(pointPressedY - pointDraggedY);
			}
			
			// Dragging cannot pass either end; move is clamped between maxScroll and 0.
			if(move >= 0){
				move = 0;
				
			}else if(move <= maxScroll){
				move = maxScroll;
				
			}
			
			
			// Makes the next drag event measure from this point.
			pointPressedY = pointDraggedY;
			
		}
	}
	
	//##############################################################################################
	//*
	//*	메인 메뉴 버튼 처리 
	//*
	//##############################################################################################
	
	void pressed_MAIN_MENU(float px, float py){
		
		
		// A press on the bar only records which button is under the finger for highlighting; the
		// action waits for the release. The small-button row spans cy+205 to cy+300, and the play
		// row is everything below cy+312.
		if(py > GameInfo.cy + 205 && py < GameInfo.cy + 300){
			// 옵션
			if(px > GameInfo.cx - 180 && px  < GameInfo.cx - 85){		
				touch_Vlu = 1;
	
			}
			// 나눔
			else if(px > GameInfo.cx - 85 && px  < GameInfo.cx){
				touch_Vlu = 2;
	
			}
			// 구글
			else if(px > GameInfo.cx  && px  < GameInfo.cx + 105){
				touch_Vlu = 3;
	
			}
			// 페이스북
			else if(px > GameInfo.cx + 105  && px  < GameInfo.cx + 180){
				touch_Vlu = 4;
				
			}
			
			// The sound plays for any press in this row, including gaps between buttons.
			GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			
		
		}else if(py > GameInfo.cy + 312){
			// 멀티 플레이
			if(px  < GameInfo.cx) touch_Vlu = 7;
			// 싱글 플레이
			else touch_Vlu = 8;
			
			GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
		}
		
		
	}	
	
	/**
	 * A button acts only if the press and release fall in the same region, checked through
	 * touch_Vlu. Afterwards, any active swipe is turned into a glide.
	 */
	void released_MAIN_MENU(float px, float py){
		
		if(py > GameInfo.cy + 205 && py < GameInfo.cy + 300){
			// 옵션
			if(px > GameInfo.cx - 180 && px  < GameInfo.cx - 85){		
				// Opens the option popup over the current list; return_State records the list to
				// come back to.
				if(touch_Vlu == 1){
					GameInfo.threadEvent.setMessage(8, 1);  
					return_State = state;
					
					// Each menu choice is reported through writeWebLog as a MENU SELECT entry.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("MENU SELECT", "option");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					
					state = S_OPTION;
					
				}
			}
			// 나눔
			else if(px > GameInfo.cx - 85 && px  < GameInfo.cx){
				if(touch_Vlu == 2){
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("MENU SELECT", "share");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(14, 1);
				}
			}
			// 구글
			else if(px > GameInfo.cx  && px  < GameInfo.cx + 105){
				if(touch_Vlu == 3){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("MENU SELECT", "google");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					// Opens the S_GOOGLE popup; unlike the option and S_FACEBOOK popups, it posts
					// no setMessage(8, 1) on opening.
					return_State = state;
					state = S_GOOGLE;
				}
			}
			// 페이스북
			else if(px > GameInfo.cx + 105  && px  < GameInfo.cx + 180){
				if(touch_Vlu == 4){
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("MENU SELECT", "facebook");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(8, 1);  
					return_State = state;
					state = S_FACEBOOK;
				}
			}
			
		
		}else if(py > GameInfo.cy + 312){
			// 멀티 플레이
			if(px  < GameInfo.cx && touch_Vlu == 7){
					
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("MENU SELECT", "multiplay");
				GameInfo.mainActivity.writeWebLog("MENU", map);
				
				GameInfo.threadEvent.setMessage(8, 1);  
				return_State = state;
				// When not signed in, it posts the sign-in message pressed_GOOGLE uses, then opens
				// the multiplayer popup either way. The popup's buttons ignore taps until
				// get_Sign_State is true.
				if(!GameInfo.mainActivity.get_Sign_State()) GameInfo.threadEvent.setMessage(15, 1);
				state = S_MULTI;
			// 싱글 플레이
			}else if(touch_Vlu == 8){
					
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("MENU SELECT", "singleplay");
				GameInfo.mainActivity.writeWebLog("MENU", map);
				
				// Single play starts PlayView in mode 1 right away, with no popup.
				GameInfo.game_Mode = 1;
				myGameViewer.setViewerState(new PlayView());
			}
		}
		
		
		
		// Ends a swipe: scrollTime becomes the press duration and scrollLength the absolute
		// distance from the press Y. A press at 500 released at 300 after 100 ms gives 200 and
		// 100, which run_FACEBOOK_RANK turns into a glide.
		if(Scrolling){
			Scrolling = false;
			autoScroll = true;
			
			scrollTime = System.currentTimeMillis() - scrollTime;
			scrollLength =  Math.abs(pointReleasedY - scrollLength); 
		}
		
	}
	

	
	/**
	 * Exit popup drawn over the list it was opened from, dimmed at alpha 180. Every element is
	 * shifted vertically by add_Free's display value.
	 */
	public void draw_EXIT(Canvas canvas, Paint paint){
		
		
		switch(return_State){
			case S_WEEK_RANK : draw_WEEK_RANK(canvas, paint); break;
			case S_BEST_RANK : draw_BEST_RANK(canvas, paint); break;
			case S_FACEBOOK_RANK : draw_FACEBOOK_RANK(canvas, paint); break;
		}
		
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 180);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[0], GameInfo.cx, GameInfo.cy - 205 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[6], GameInfo.cx - 220,  GameInfo.cy - 192 + GameInfo.add_Free.getDisplayValue(), 0);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[5], GameInfo.cx, GameInfo.cy-40 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[4], GameInfo.cx, GameInfo.cy+20 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.exit_Img, GameInfo.cx + 190,  GameInfo.cy + 165 + GameInfo.add_Free.getDisplayValue(), 0);
		
	}
	
	/**
	 * Hit boxes use the same add_Free shift as the drawing. The middle button calls
	 * mainActivity.onDestroy, and the close box at the lower right returns to return_State.
	 */
	void pressed_EXIT(float px, float py){
		
		
		if(py > GameInfo.cy+20 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+70 + GameInfo.add_Free.getDisplayValue()){		
			if(px > GameInfo.cx - 70 && px  < GameInfo.cx + 70){
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
				GameInfo.mainActivity.onDestroy();
			}
		}else if(py > GameInfo.cy+140 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+200 + GameInfo.add_Free.getDisplayValue()){	
			if(px > GameInfo.cx + 170){
				GameInfo.threadEvent.setMessage(8, 0);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.BACK, false);
				state = return_State;
			}
		}
		
	}	
	
	
	//##############################################
	// 멀티 플레이 
	//##############################################

	public void draw_MULTI(Canvas canvas, Paint paint){
		
		// Multiplayer popup: three rows 80 pixels apart, each with an icon and a label, plus the
		// close box.
		switch(return_State){
			case S_WEEK_RANK : draw_WEEK_RANK(canvas, paint); break;
			case S_BEST_RANK : draw_BEST_RANK(canvas, paint); break;
			case S_FACEBOOK_RANK : draw_FACEBOOK_RANK(canvas, paint); break;
		}
		
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 180);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[0], GameInfo.cx, GameInfo.cy - 205 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[5], GameInfo.cx - 220,  GameInfo.cy - 192 + GameInfo.add_Free.getDisplayValue(), 0);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[24], GameInfo.cx, GameInfo.cy-110 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[24], GameInfo.cx, GameInfo.cy-30 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[24], GameInfo.cx, GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue(), 1);

		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[21], GameInfo.cx - 140, GameInfo.cy-81 + GameInfo.add_Free.getDisplayValue(), 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[22], GameInfo.cx - 140, GameInfo.cy-1 + GameInfo.add_Free.getDisplayValue(), 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[23], GameInfo.cx - 140, GameInfo.cy+79 + GameInfo.add_Free.getDisplayValue(), 3);
			
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[9], GameInfo.cx, GameInfo.cy-81 + GameInfo.add_Free.getDisplayValue(), 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[10], GameInfo.cx, GameInfo.cy-1 + GameInfo.add_Free.getDisplayValue(), 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[11], GameInfo.cx, GameInfo.cy+79 + GameInfo.add_Free.getDisplayValue(), 3);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.exit_Img, GameInfo.cx + 190,  GameInfo.cy + 165 + GameInfo.add_Free.getDisplayValue(), 0);
		
		
		// After Start Game, multiGame_State stays true and the connecting animation runs on
		// ani_Count until run sees multiGame and switches to PlayView.
		if(GameInfo.multiGame_State){
			myGameViewer.drawConnecting(canvas, paint, ani_Count);
		}	
	}
	
	
	/**
	 * The whole popup ignores touches while a match is being searched for, including the close
	 * box.
	 */
	void pressed_MULTI(float px, float py){
		
		// Multi 플레이 상태가 아니면 터치 가능
		
		if(!GameInfo.multiGame_State){
			if(px > GameInfo.cx - 185 && px  < GameInfo.cx + 185){
				//Invite Player
				if(py > GameInfo.cy-110 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy-50 + GameInfo.add_Free.getDisplayValue()){		
					// Each row needs get_Sign_State to be true; otherwise the tap is ignored
					// without feedback.
					if(GameInfo.mainActivity.get_Sign_State()){
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("MULTI SELECT", "inviteplayer");
						GameInfo.mainActivity.writeWebLog("MENU", map);
						
						GameInfo.threadEvent.setMessage(21, 1);
						GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
					}
				}
				//Invitation
				else if(py > GameInfo.cy-30 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+30 + GameInfo.add_Free.getDisplayValue()){
					if(GameInfo.mainActivity.get_Sign_State()){
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("MULTI SELECT", "Invitations");
						GameInfo.mainActivity.writeWebLog("MENU", map);
						
						GameInfo.threadEvent.setMessage(22, 1);
						GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
					}
				}
				//Start Game
				else if(py > GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+110 + GameInfo.add_Free.getDisplayValue()){		
					if(GameInfo.mainActivity.get_Sign_State()){
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("MULTI SELECT", "startGame");
						GameInfo.mainActivity.writeWebLog("MENU", map);
						
						// Set before posting, so the popup locks at once and draw_MULTI shows the
						// connecting animation.
						GameInfo.multiGame_State = true;
						GameInfo.threadEvent.setMessage(17, 1);
						GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
					}
				}
				
			}else{
				// Outside the button column, only the lower-right close box responds.
				if(px > GameInfo.cx + 185 && py > GameInfo.cy+140 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+200 + GameInfo.add_Free.getDisplayValue()){	
					GameInfo.threadEvent.setMessage(8, 0);
					GameInfo.soundManager.playEffect(GameInfo.SoundName.BACK, false);
					state = return_State;
				}
			}
			
		}
	}

	
	//##############################################
	// 페이스북 로그인
	//##############################################
	public void draw_FACEBOOK(Canvas canvas, Paint paint){
		
		// Popup for the S_FACEBOOK state, drawn over the list from return_State.
		switch(return_State){
			case S_WEEK_RANK : draw_WEEK_RANK(canvas, paint); break;
			case S_BEST_RANK : draw_BEST_RANK(canvas, paint); break;
			case S_FACEBOOK_RANK : draw_FACEBOOK_RANK(canvas, paint); break;
		}
		
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 180);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[0], GameInfo.cx, GameInfo.cy - 205 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[4], GameInfo.cx - 220,  GameInfo.cy - 192 + GameInfo.add_Free.getDisplayValue(), 0);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[25], GameInfo.cx, GameInfo.cy-110 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[20], GameInfo.cx, GameInfo.cy-30 + GameInfo.add_Free.getDisplayValue(), 1);
		// A faceBook_Token of 0 selects menu_Img[18] for the third row; any other value selects
		// menu_Img[19].
		if(GameInfo.faceBook_Token == 0){
			Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[18], GameInfo.cx, GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue(), 1);
		}else{
			Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[19], GameInfo.cx, GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue(), 1);
		}
		
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.exit_Img, GameInfo.cx + 190,  GameInfo.cy + 165 + GameInfo.add_Free.getDisplayValue(), 0);
		
	}
	
	/**
	 * Rows sit at cy-110, cy-30 and cy+50 plus the add_Free shift, each 60 pixels tall. With
	 * faceBook_Token 0, every row posts the login message (the posting row with argument 1). With
	 * a token, the rows post the invite, posting and logout requests named in their log labels.
	 */
	void pressed_FACEBOOK(float px, float py){
		
		if(px > GameInfo.cx - 185 && px  < GameInfo.cx + 185){
			//로그인
			if(py > GameInfo.cy-110 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy-50 + GameInfo.add_Free.getDisplayValue()){		
				if(GameInfo.faceBook_Token == 0){
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("FACEBOOK", "login");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(6, 0);
				}else{
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("FACEBOOK", "invite");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(4, 0);
				}
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			//포스팅
			else if(py > GameInfo.cy-30 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+30 + GameInfo.add_Free.getDisplayValue()){
				if(GameInfo.faceBook_Token == 0){
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("FACEBOOK", "login");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(6, 1);
				}else{
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("FACEBOOK", "posting");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(5, 0);
				}
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			//로그아웃
			else if(py > GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+110 + GameInfo.add_Free.getDisplayValue()){		
				if(GameInfo.faceBook_Token == 0){
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("FACEBOOK", "login");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(6, 0);
				}else{
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("FACEBOOK", "logout");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(7, 0);
				}
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
				
		}else{
			// Outside the button column, only the lower-right close box responds.
			if(px > GameInfo.cx + 185 && py > GameInfo.cy+140 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+200 + GameInfo.add_Free.getDisplayValue()){	
				GameInfo.threadEvent.setMessage(8, 0);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.BACK, false);
				state = return_State;
			}
		}
		
	}
	
	//##############################################
	// 구글 API
	//##############################################
	public void draw_GOOGLE(Canvas canvas, Paint paint){
		
		// Popup with leaderboard and achievement rows, and a third row whose image follows
		// get_Sign_State.
		switch(return_State){
			case S_WEEK_RANK : draw_WEEK_RANK(canvas, paint); break;
			case S_BEST_RANK : draw_BEST_RANK(canvas, paint); break;
			case S_FACEBOOK_RANK : draw_FACEBOOK_RANK(canvas, paint); break;
		}
		
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 180);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[0], GameInfo.cx, GameInfo.cy - 205 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[1], GameInfo.cx - 220,  GameInfo.cy - 192 + GameInfo.add_Free.getDisplayValue(), 0);
		
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[27], GameInfo.cx, GameInfo.cy-110 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[28], GameInfo.cx, GameInfo.cy-30 + GameInfo.add_Free.getDisplayValue(), 1);
		
		// 로긴
		if(!GameInfo.mainActivity.get_Sign_State()) Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[29], GameInfo.cx, GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue(), 1);
		// 로긴 아웃
		else Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[30], GameInfo.cx, GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue(), 1);
		
		
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.exit_Img, GameInfo.cx + 190,  GameInfo.cy + 165 + GameInfo.add_Free.getDisplayValue(), 0);
		
	}
	
	/**
	 * Same row geometry as pressed_FACEBOOK; the first two rows post their requests without
	 * checking sign-in.
	 */
	void pressed_GOOGLE(float px, float py){
		
		if(px > GameInfo.cx - 185 && px  < GameInfo.cx + 185){
			
			// 리더보드 
			if(py > GameInfo.cy-110 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy-50 + GameInfo.add_Free.getDisplayValue()){		
				GameInfo.threadEvent.setMessage(13, 1);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			// 업적
			else if(py > GameInfo.cy-30 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+30 + GameInfo.add_Free.getDisplayValue()){
				GameInfo.threadEvent.setMessage(12, 1);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			// 로긴/아웃
			else if(py > GameInfo.cy+50 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+110 + GameInfo.add_Free.getDisplayValue()){		
				// Sign-out posts message 15 with argument 2 and sets bAppRunned to 0; sign-in
				// posts 15 with argument 1 and sets it to 1. The play data is saved after either,
				// and init reads bAppRunned to decide whether to post the sign-in message.
				if(GameInfo.mainActivity.get_Sign_State()){
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("GOOGLE PLAY", "logout");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(15, 2);
					GameInfo.bAppRunned = 0;
				}else{
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("GOOGLE PLAY", "login");
					GameInfo.mainActivity.writeWebLog("MENU", map);
					
					GameInfo.threadEvent.setMessage(15, 1);
					GameInfo.bAppRunned = 1;
				}
				GameInfo.saveData.savePlayData();
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
			}
			
		}else{
			if(px > GameInfo.cx + 185 && py > GameInfo.cy+140 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+200 + GameInfo.add_Free.getDisplayValue()){	
				GameInfo.threadEvent.setMessage(8, 0);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.BACK, false);
				state = return_State;
			}
		}
		
	}
	
	
	//##############################################
	// 옵션
	//##############################################
	public void draw_OPTION(Canvas canvas, Paint paint){
		
		
		switch(return_State){
			case S_WEEK_RANK : draw_WEEK_RANK(canvas, paint); break;
			case S_BEST_RANK : draw_BEST_RANK(canvas, paint); break;
			case S_FACEBOOK_RANK : draw_FACEBOOK_RANK(canvas, paint); break;
		}
		
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 180);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[0], GameInfo.cx, GameInfo.cy - 205 + GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[3], GameInfo.cx - 228,  GameInfo.cy - 200 + GameInfo.add_Free.getDisplayValue(), 0);
		
		// sound 0 or 1 selects option_Img 0 or 1, each with its own offset.
		if(GameInfo.sound == 0)
			Utils_Draw.drawImage(canvas, paint, myGameViewer.option_Img[0], GameInfo.cx - 156,  GameInfo.cy - 78 + GameInfo.add_Free.getDisplayValue(), 0);
		else 
			Utils_Draw.drawImage(canvas, paint, myGameViewer.option_Img[1], GameInfo.cx - 159,  GameInfo.cy - 100 + GameInfo.add_Free.getDisplayValue(), 0);
		
		// vibe is 2 or 3 and indexes option_Img directly, so the sound and vibration images share
		// one array.
		if(GameInfo.vibe == 2)
			Utils_Draw.drawImage(canvas, paint, myGameViewer.option_Img[GameInfo.vibe], GameInfo.cx + 63,  GameInfo.cy - 76 + GameInfo.add_Free.getDisplayValue(), 0);
		else 
			Utils_Draw.drawImage(canvas, paint, myGameViewer.option_Img[GameInfo.vibe], GameInfo.cx + 43,  GameInfo.cy - 97 + GameInfo.add_Free.getDisplayValue(), 0);
			
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[0], GameInfo.cx, GameInfo.cy+150 + GameInfo.add_Free.getDisplayValue(), 1);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.exit_Img, GameInfo.cx + 190,  GameInfo.cy + 165 + GameInfo.add_Free.getDisplayValue(), 0);
		

		
	}
	
	/**
	 * Option actions happen on press; released_OPTION is empty.
	 */
	void pressed_OPTION(float px, float py){
		
		
		
		// The toggle row spans cy-70 to cy+70 plus the add_Free shift. The left part toggles sound
		// and the right part vibration, and each change is saved at once.
		if(py > GameInfo.cy - 70 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+70 + GameInfo.add_Free.getDisplayValue()){	

			// Sound
			if(px > GameInfo.cx - 180 && px  < GameInfo.cx - 20){
				// On Off 처리
				if(GameInfo.sound == 1){
					// The volume is set for the new state before the OK effect plays, so the
					// effect uses the new volume.
					GameInfo.sound = 0;
					GameInfo.soundManager.setSoundVolume(1.0f);
				}
				else{
					GameInfo.sound = 1;
					GameInfo.soundManager.setSoundVolume(5.0f);
					
				}
				
				GameInfo.soundManager.playEffect(GameInfo.SoundName.OK, false);
				GameInfo.saveData.savePlayData();
				
			}
			// Vibration
			else if(px > GameInfo.cx + 20 && px  < GameInfo.cx + 180){

				// Flips vibe between 2 and 3 and plays the vibrator with the new value and 100 as
				// feedback.
				GameInfo.vibe = (byte) (GameInfo.vibe == 2 ? 3 : 2);
				GameInfo.vibratorManager.playVibrator(GameInfo.vibe, 100L);
				GameInfo.saveData.savePlayData();
				
			}
		}else if(py > GameInfo.cy+140 + GameInfo.add_Free.getDisplayValue() && py < GameInfo.cy+200 + GameInfo.add_Free.getDisplayValue()){	
			
			// The centre button of the bottom row posts message 28 and leaves the popup open; the
			// close box beyond cx+170 returns to return_State.
			if(px > GameInfo.cx - 85 && px  < GameInfo.cx + 85){
				GameInfo.threadEvent.setMessage(28, 0);
			}else if(px > GameInfo.cx + 170){
				GameInfo.threadEvent.setMessage(8, 0);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.BACK, false);
				state = return_State;
			}
		}
		
	}	
	
	/**
	 * Empty, because every option action is handled on press.
	 */
	void released_OPTION(float px, float py){
		
	}
	
	//##############################################
	// 개인 베스트 타임 - 이번 주 서버 접속
	//##############################################
	
	void run_WEEK_WIN_CON(){
		
		// Network states run in phases keyed to ani_Count. On tick 1 they connect, and return to
		// return_State if socketConnect fails. On later ticks they send a request, read the reply,
		// and give up after 300 ticks.
		if(ani_Count == 1){
			if(!GameInfo.network.socketConnect(GameInfo.connectGame)){
				ani_Count = 0;
				state = return_State;
			}
		}else{

			// The request is built only while isConnected is true and isPacketSend is false; the
			// body is the 4-byte userId.
			if(GameInfo.network.isConnected() && !GameInfo.network.isPacketSend()){
				
				listCount = 0;
				list_Rank.clear();
				
				byte[] datas = new byte[4]; 
				int offset = 0;
				
				ByteOrder.setInt4(datas, offset, GameInfo.userId);
				
				System.out.println("req_RANK_WEEK ");
				
				GameInfo.network.setSendPacket(8, datas);
				
			}
			
			// Only a result of 1 replaces the list and switches to the list screen. Any reply
			// disconnects; any other result leaves this state until the 300-tick timeout.
			if(GameInfo.network.isPacketReceive()){				
				// 성공!!
				if(GameInfo.network.getReciveResult() == 1){
					
					// Scroll and elastic offsets are reset so the new list opens at its first row.
					move = 0;
					before_move	= 0;
					limit_move_up	=	0;
					limit_move_down =	0;
					
					listCount = 0;
					
					byte[] _Bodys = GameInfo.network.getReceivePacket();
					int offset = 0;
					
					// Reply layout: own rank (4 bytes), entry count (4), then for each entry an id
					// (4), a 50-byte UTF-8 nickname trimmed of padding, a country code (2) and an
					// 8-byte win count, 64 bytes in all.
					my_Rank_Num =  ByteOrder.getInt4(_Bodys, offset); offset += 4;
					int list_Cnt = ByteOrder.getInt4(_Bodys, offset); offset += 4;
				
					
					for(int i=0; i< list_Cnt; i++){
						
						// Any exception while reading an entry stops the loop and keeps the rows
						// read so far.
						try{
							int listId = ByteOrder.getInt4(_Bodys, offset); offset += 4;	
							String nick = new String(_Bodys, offset, 50, "UTF-8").trim(); offset += 50;
							int contryCode = ByteOrder.getInt2(_Bodys, offset); offset += 2;
							long vlu = ByteOrder.getInt8(_Bodys, offset); offset += 8;
							
							RankList list = new RankList(listId, nick, contryCode, vlu);
							list_Rank.add(list);
							
						}catch(Exception e){
							e.printStackTrace();
							break;
						}
						
					}
					
					listCount = list_Rank.size();
					// Seven 50-pixel rows fit. For example, 12 rows give (12 - 7) * -50 + 26 =
					// -224.
					maxScroll = listCount > 7 ? ((listCount - 7) * -50) + 26:0;
					ani_Count = 0;
					// 받은 데이터로 랭킹 리스트 생성
					state = S_WEEK_RANK;
				}
				
				GameInfo.network.disconnect();
			}

			// 타임 오버
			if(ani_Count > 300){
				// Timeout: returns to the previous screen, then resets and closes the connection.
				ani_Count = 0;
				state = return_State;	
				GameInfo.network.initConnect();
				GameInfo.network.disconnect();
			}
		}
	}	
	
	/**
	 * Same flow as run_WEEK_WIN_CON, but with request 6 and a 5-byte body: the userId followed by
	 * a flag byte.
	 */
	void run_WEEK_TIME_CON(){
		
		if(ani_Count == 1){
			if(!GameInfo.network.socketConnect(GameInfo.connectGame)){
				ani_Count = 0;
				state = return_State;
			}
		}else{
			// 패킷 전송
			if(GameInfo.network.isConnected() && !GameInfo.network.isPacketSend()){
				
				listCount = 0;
				list_Rank.clear();
				
				byte[] datas = new byte[5]; 
				int offset = 0;
				ByteOrder.setInt4(datas, offset, GameInfo.userId);
				
				// The flag byte is 1 here; run_BEST_TIME_CON sends the same request with 0.
				datas[4] = 1;
				
				GameInfo.network.setSendPacket(6, datas);
				
			}
			
			if(GameInfo.network.isPacketReceive()){				
				// 성공!!
				if(GameInfo.network.getReciveResult() == 1){

					move = 0;
					before_move	= 0;
					limit_move_up	=	0;
					limit_move_down =	0;
					
					listCount = 0;
					
					byte[] _Bodys = GameInfo.network.getReceivePacket();
					int offset = 0;
					
					// Time entries end with a 4-byte value in hundredths of a second, as
					// draw_Best_Score reads it, so each entry is 60 bytes.
					my_Rank_Num =  ByteOrder.getInt4(_Bodys, offset); offset += 4;
  				int list_Cnt = ByteOrder.getInt4(_Bodys, offset); offset += 4;
				
					
					for(int i=0; i< list_Cnt; i++){
						
						try{
							int listId = ByteOrder.getInt4(_Bodys, offset); offset += 4;	
							String nick = new String(_Bodys, offset, 50, "UTF-8").trim(); offset += 50;
							int contryCode = ByteOrder.getInt2(_Bodys, offset); offset += 2;
							long vlu = ByteOrder.getInt4(_Bodys, offset); offset += 4;
							
							System.out.println("contryCode  >> "+contryCode);
							
							RankList list = new RankList(listId, nick, contryCode, vlu);
							list_Rank.add(list);
							
						}catch(Exception e){
							e.printStackTrace();
							break;
						}
						
					}
					
					listCount = list_Rank.size();
					maxScroll = listCount > 7 ? ((listCount - 7) * -50) + 26:0;
					
					System.out.println("listCount >> "+listCount);
					System.out.println("maxScroll >> "+maxScroll);
					ani_Count = 0;
					
					// 받은 데이터로 랭킹 리스트 생성
					state = S_WEEK_RANK;
				}
				
				GameInfo.network.disconnect();
			}

			// 타임 오버
			if(ani_Count > 300){
				ani_Count = 0;
				state = return_State;	
				GameInfo.network.initConnect();
				GameInfo.network.disconnect();
			}
		}
	}	
	
	//##############################################
	// 베스트 타임 - 역대 최고 서버 접속
	//##############################################
	
	void run_BEST_WIN_CON(){
		
		// Same flow as run_WEEK_WIN_CON with request 7. Each entry is 72 bytes, because 8 more
		// bytes follow the win count.
		if(ani_Count == 1){
			if(!GameInfo.network.socketConnect(GameInfo.connectGame)){
				ani_Count = 0;
				state = return_State;
			}
		}else{

			if(GameInfo.network.isConnected() && !GameInfo.network.isPacketSend()){
				
				listCount = 0;
				list_Rank.clear();
				
				byte[] datas = new byte[4]; 
				int offset = 0;
				
				ByteOrder.setInt4(datas, offset, GameInfo.userId);
				
				GameInfo.network.setSendPacket(7, datas);
			}
			
			if(GameInfo.network.isPacketReceive()){				
				// 성공!!
				if(GameInfo.network.getReciveResult() == 1){
					
					move = 0;
					before_move	= 0;
					limit_move_up	=	0;
					limit_move_down =	0;
					
					listCount = 0;
					
					byte[] _Bodys = GameInfo.network.getReceivePacket();
					int offset = 0;
					
					my_Rank_Num =  ByteOrder.getInt4(_Bodys, offset); offset += 4;
					int list_Cnt = ByteOrder.getInt4(_Bodys, offset); offset += 4;
				
					
					for(int i=0; i< list_Cnt; i++){
						
						try{
							int listId = ByteOrder.getInt4(_Bodys, offset); offset += 4;	
							String nick = new String(_Bodys, offset, 50, "UTF-8").trim(); offset += 50;
							int contryCode = ByteOrder.getInt2(_Bodys, offset); offset += 2;
							
							// The second offset step skips the 8 bytes after the win count without
							// reading them.
							long vlu = ByteOrder.getInt8(_Bodys, offset); offset += 8; offset += 8;
							
							RankList list = new RankList(listId, nick, contryCode, vlu);
							list_Rank.add(list);
							
						}catch(Exception e){
							e.printStackTrace();
							break;
						}
						
					}
					
					listCount = list_Rank.size();
					maxScroll = listCount > 7 ? ((listCount - 7) * -50) + 26:0;
					ani_Count = 0;
					// 받은 데이터로 랭킹 리스트 생성
					state = S_BEST_RANK;
				}
				
				GameInfo.network.disconnect();
			}

			// 타임 오버
			if(ani_Count > 300){
				ani_Count = 0;
				state = return_State;	
				GameInfo.network.initConnect();
				GameInfo.network.disconnect();
			}
		}
	}	
	
	
	/**
	 * Same flow as run_WEEK_TIME_CON with flag byte 0; on success it shows S_BEST_RANK.
	 */
	void run_BEST_TIME_CON(){
		
		if(ani_Count == 1){
			if(!GameInfo.network.socketConnect(GameInfo.connectGame)){
				ani_Count = 0;
				state = return_State;
			}
		}else{
			// 패킷 전송
			if(GameInfo.network.isConnected() && !GameInfo.network.isPacketSend()){
				
				listCount = 0;
				list_Rank.clear();
				
				byte[] datas = new byte[5]; 
				int offset = 0;
				ByteOrder.setInt4(datas, offset, GameInfo.userId);
				
				// Flag 0 selects the all-time list; run_WEEK_TIME_CON sends 1.
				datas[4] = 0;
				
				GameInfo.network.setSendPacket(6, datas);
				
			}
			
			if(GameInfo.network.isPacketReceive()){				
				// 성공!!
				if(GameInfo.network.getReciveResult() == 1){

					move = 0;
					before_move	= 0;
					limit_move_up	=	0;
					limit_move_down =	0;
					
					listCount = 0;
					
					byte[] _Bodys = GameInfo.network.getReceivePacket();
					int offset = 0;
					
					my_Rank_Num =  ByteOrder.getInt4(_Bodys, offset); offset += 4;
  				int list_Cnt = ByteOrder.getInt4(_Bodys, offset); offset += 4;
				
					
					for(int i=0; i< list_Cnt; i++){
						
						try{
							int listId = ByteOrder.getInt4(_Bodys, offset); offset += 4;	
							String nick = new String(_Bodys, offset, 50, "UTF-8").trim(); offset += 50;
							int contryCode = ByteOrder.getInt2(_Bodys, offset); offset += 2;
							long vlu = ByteOrder.getInt4(_Bodys, offset); offset += 4;
							
							RankList list = new RankList(listId, nick, contryCode, vlu);
							list_Rank.add(list);
							
						}catch(Exception e){
							e.printStackTrace();
							break;
						}
						
					}
					
					listCount = list_Rank.size();
					maxScroll = listCount > 7 ? ((listCount - 7) * -50) + 26:0;
					
					ani_Count = 0;
					
					// 받은 데이터로 랭킹 리스트 생성
					state = S_BEST_RANK;
				}
				
				GameInfo.network.disconnect();
			}

			// 타임 오버
			if(ani_Count > 300){
				ani_Count = 0;
				state = return_State;	
				GameInfo.network.initConnect();
				GameInfo.network.disconnect();
			}
		}
	}
	
	//##############################################
	// 아이템 구매 
	//##############################################
	
	void run_ITME_BUY_CON(){
	
		
		// Receipt check: connects on tick 1 like the ranking states, then sends purchaseData and
		// dataSignature and reacts to the result.
		if(ani_Count == 1){
			if(!GameInfo.network.socketConnect(GameInfo.connectGame)){
				ani_Count = 0;
				state = return_State;
			}
		}else{
			// 패킷 전송 (구매 영수증 확인)
			if(GameInfo.network.isConnected() && !GameInfo.network.isPacketSend()){

				int length;
				try {
					// Body size is the purchaseData bytes + 16 for four ints + 4 for the signature
					// length + the signature bytes. With 100 and 50 bytes that is 170: ints at 0,
					// 4, 8 and 12, purchase data at 16 to 115, signature length at 116 and
					// signature at 120 to 169.
					length = GameInfo.purchaseData.getBytes("UTF-8").length + 16 + 4 + GameInfo.dataSignature.getBytes("UTF-8").length; 
					int offset = 0;
					
					byte[] datas = new byte[length];
					
					ByteOrder.setInt4(datas, offset, GameInfo.userId); offset += 4;
					ByteOrder.setInt4(datas, offset, 0); offset += 4;
					ByteOrder.setInt4(datas, offset, 1900); offset += 4;
					ByteOrder.setInt4(datas, offset, GameInfo.purchaseData.getBytes("UTF-8").length); offset += 4;
					System.arraycopy( GameInfo.purchaseData.getBytes("UTF-8"), 0, datas, offset,  GameInfo.purchaseData.getBytes("UTF-8").length); 
					// The offset is recomputed from the purchase length, which gives the same
					// value as stepping past the copied bytes.
					offset = GameInfo.purchaseData.getBytes("UTF-8").length + 16;
					ByteOrder.setInt4(datas, offset, GameInfo.dataSignature.getBytes("UTF-8").length); offset += 4;
					System.arraycopy( GameInfo.dataSignature.getBytes("UTF-8"), 0, datas, offset,  GameInfo.dataSignature.getBytes("UTF-8").length); offset += GameInfo.dataSignature.getBytes("UTF-8").length;
					
					
					// If any exception occurs while encoding or copying, the send is skipped with
					// no message.
					GameInfo.network.setSendPacket(9, datas);
				}catch(Exception e){}
				
			}
			
			if(GameInfo.network.isPacketReceive()){				
				// A result of 1 shows game_Str[0] as a toast. Any other result sets add_Free to
				// -150, saves, and shows game_Str[1]. Both cases return to return_State.
				if(GameInfo.network.getReciveResult() == 1){

					GameInfo.toast_Msg = GameInfo.game_Str[0];
					GameInfo.threadEvent.setMessage(25, 2);

					ani_Count = 0;	
						// 메인 화면으로
					state = return_State;
				}else{	// 광고 프리 설정
					// add_Free also shifts every popup and its hit boxes vertically through its
					// display value.
					GameInfo.add_Free.setValue(-150L);
					GameInfo.saveData.savePlayData(); 
					
					GameInfo.toast_Msg = GameInfo.game_Str[1];
					GameInfo.threadEvent.setMessage(25, 5);

					ani_Count = 0;	
						// 메인 화면으로
					state = return_State;
				}
			

				GameInfo.network.disconnect();
			}
			
			// 타임 오버
			if(ani_Count > 300){
				ani_Count = 0;
				state = return_State;	
				GameInfo.network.initConnect();
				GameInfo.network.disconnect();
			}
		}
			
	}

}
