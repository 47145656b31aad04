/*
 * Runs one round of a number-tapping game: a 5x5 grid shows 1 to 25 in random order, and each
 * correct tap in sequence replaces that cell with one of 26 to 50 until 50 is tapped. An outer
 * loop calls run() each frame to advance logic and draw() to paint, while touch and back-key
 * callbacks move one state field through countdown, play, pause, result and a score-upload step.
 * Frame counters such as idx, ani_Count, hint_Cnt and change_Num drive all timing, so animations
 * depend on how often run() and draw() are called. Play time comes from the wall clock, and a
 * finished round is compared with the stored best and, if faster, saved and sent over the network
 * before the result screen.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.ByteOrder;
import MyFramework.Utils;
import MyFramework.Utils_Draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

public class Play_ACTION implements PlayState {

	
	/**
	 * Current phase, one of the S_ constants below; run(), draw() and pointPressed() each branch
	 * on it.
	 */
	private int state;
	
	private final int S_GAME_READY = 0;
	private final int S_GAME_PLAY  = 1;
	private final int S_GAME_END   = 2;
	private final int S_GAME_PAUSE = 3;
	private final int S_SCORE_CON  = 4;
	
	/**
	 * Frame counter bumped at the top of every run() and wrapped to 0 after 10000; run_SCORE_CON
	 * resets it to 0 and uses it as both a first-frame marker and a timeout.
	 */
	int ani_Count;
	
	/**
	 * Numbers now shown in each cell, row-major (index = row*5 + column); 0 marks a cell that has
	 * been cleared and draws no number.
	 */
	int[] game_Num = new int[25];
	/**
	 * Second layer of numbers 26..50 per cell; a cell takes its value here once its 1..25 number
	 * is tapped.
	 */
	int[] first_Game_Num = new int[25];
	/**
	 * Per-cell click animation frame: 0..5 while fading, above 5 when idle, advanced once per
	 * draw() call.
	 */
	int[] change_Num = new int[25];
	/**
	 * Per-cell shake frames left after a wrong tap; set to 7 and counted down in draw_Game_Number.
	 */
	int[] wrong = new int[25];
	/**
	 * Play time split as [total seconds, hundredths, minutes], recomputed every play frame by
	 * get_Play_Time.
	 */
	int[] play_Time = new int[3];
	/**
	 * Stored best time split as [seconds, hundredths], filled in new_Record_Check and shown on the
	 * result screen.
	 */
	int[] best_Time = new int[2];
	
	boolean new_Record;
	boolean num_Touch;
	
	float pointPressedX, pointPressedY, pointReleasedX, pointReleasedY;
	
	/**
	 * idx counts frames of the ready countdown; count_Down indexes count_Img for the countdown
	 * image.
	 */
	int idx, count_Down;
	/**
	 * start_Time is the wall-clock start of play; pause_Time records when a pause began so
	 * resuming can shift start_Time forward.
	 */
	long start_Time, pause_Time;
	/**
	 * Frames since the last correct tap; once above 59 the expected cell is highlighted as a hint.
	 */
	int hint_Cnt;
	/**
	 * check_Num is the number the player must tap next; next_Num lags behind it for the sliding
	 * preview, and next_Cnt is that slide's frame 0..3.
	 */
	int check_Num, next_Num, next_Cnt;
	int touch_Num;
	
	/**
	 * Phase to go back to when a pause ends.
	 */
	private int return_State;
	
	private MyGameViewer myGameViewer;
	
	public Play_ACTION(MyGameViewer myGameViewer, PlayView playView){
		this.myGameViewer = myGameViewer;
	}


	@Override
	public void init() {
		// Restarts a round; also used by the retry buttons, so every per-round field must be reset
		// here.
		idx = 0; ani_Count = 0;
		game_Num = mix_Number(0);
		first_Game_Num = mix_Number(25);
		// Keeps 26 out of the cell that held 25, so the last low number and the first high number
		// never sit in the same place.
		last_Num_Check(game_Num, first_Game_Num, 25);
		check_Num = 1; next_Num = 1; next_Cnt = 0;
		play_Time[0] = 0; play_Time[1] = 0;
		hint_Cnt = 0;
		for(int f=0; f<25; f++){
			// Starting above 5 marks every cell as idle, so no click fade plays when the grid
			// first appears.
			change_Num[f] = 6;
			wrong[f] = 0;
		}// 처음 시작에 눈 깜빡임 방지
		count_Down = 0;
		GameInfo.threadEvent.setMessage(30, 1);
		
		state = S_GAME_READY;
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void run() {
		// Wrapping keeps the counter small; code that compares it to 1 or 300 resets it to 0
		// first.
		ani_Count++; if(ani_Count > 10000) ani_Count = 0;
		switch(state){
		case S_GAME_READY:
			run_GAME_READY();
			break;
		case S_GAME_PLAY:
			run_GAME_PLAY();
			break;
		case S_GAME_END:
			break;
		case S_SCORE_CON:
			run_SCORE_CON();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void draw(Canvas _canvas, Paint _paint) {
		switch(state){
		case S_GAME_READY:
			game_Back(_canvas, _paint);
			draw_Game_Number(_canvas, _paint);
			draw_GAME_READY(_canvas, _paint);
			break;
		case S_GAME_PLAY:
			game_Back(_canvas, _paint);
			draw_Game_Number(_canvas, _paint);
			break;
		case S_GAME_END:
			game_Back(_canvas, _paint);
			draw_Game_Number(_canvas, _paint);
			draw_GAME_END(_canvas, _paint);
			break;
		case S_GAME_PAUSE:
			game_Back(_canvas, _paint);
			draw_GAME_PAUSE(_canvas, _paint);
			break;

		default:
			break;
		}
	}

	@Override
	public void pointPressed(float px, float py) {
		pointPressedX = px; pointPressedY = py;
		switch(state){
		case S_GAME_PLAY:
			pressed_GAME_PLAY(px, py);
			break;
		case S_GAME_END:
			pressed_GAME_END(px, py);
			break;
		case S_GAME_PAUSE:
			pressed_GAME_PAUSE(px, py);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void pointReleased(float px, float py) {
		pointReleasedX = px; pointReleasedY = py;
		switch(state){
		
		default:
			break;
		}
	}

	@Override
	public void pointDragged(float px, float py) {
		switch(state){
		
		default:
			break;
		}
	}

	/**
	 * Pause and resume shift start_Time by the paused span, so the clock leaves out time spent
	 * paused; on the result screen the back key only works once ad_close is set.
	 */
	@Override
	public void backKeyPressed() {
		switch(state){
		case S_GAME_PLAY:
			pause_Time = System.currentTimeMillis();
			return_State = S_GAME_PLAY;
			GameInfo.threadEvent.setMessage(30, 0);
			GameInfo.threadEvent.setMessage(8, 1);
			state = S_GAME_PAUSE;
			break;
		case S_GAME_END:
			GameInfo.threadEvent.setMessage(30, 0);
			if (GameInfo.ad_close) myGameViewer.setViewerState(new MenuView());
			break;
		case S_GAME_PAUSE:
			GameInfo.threadEvent.setMessage(8, 0);
			GameInfo.threadEvent.setMessage(30, 1);
			// Example: paused at 20,000 ms, resumed at 25,000 ms, start_Time moves 5,000 ms later
			// so elapsed time is unchanged.
			start_Time += System.currentTimeMillis() - pause_Time;
			state = return_State;
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void returnState() {	}

	@Override
	public void purchaseComplete() { }

	@Override
	public void purchaseCancel() {	}

	
/* +*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+* GAME_PAUSE Method *+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*/
	//★ GAME_PAUSE Draw
	public void draw_GAME_PAUSE(Canvas canvas, Paint paint) {
		// Dims the board and draws a popup with three stacked buttons and a close icon; every y
		// position carries the add_Free display offset, matching the hit areas in
		// pressed_GAME_PAUSE.
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 180);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[0], GameInfo.cx, GameInfo.cy-205+GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[7], GameInfo.cx-220, GameInfo.cy-192+GameInfo.add_Free.getDisplayValue(), 0);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[24], GameInfo.cx, GameInfo.cy-110+GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[24], GameInfo.cx, GameInfo.cy-30+GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.menu_Img[24], GameInfo.cx, GameInfo.cy+50+GameInfo.add_Free.getDisplayValue(), 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[6], GameInfo.cx, GameInfo.cy-81+GameInfo.add_Free.getDisplayValue(), 3);	// Game Resume
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[7], GameInfo.cx, GameInfo.cy-1+GameInfo.add_Free.getDisplayValue(), 3);	// Retry
		Utils_Draw.drawImage(canvas, paint, myGameViewer.font_Img[8], GameInfo.cx, GameInfo.cy+79+GameInfo.add_Free.getDisplayValue(), 3);	// Main Menu
		Utils_Draw.drawImage(canvas, paint, myGameViewer.exit_Img, GameInfo.cx+190, GameInfo.cy + 165 + GameInfo.add_Free.getDisplayValue(), 0);
	}

	//★ GAME_PAUSE Touch
	void pressed_GAME_PAUSE(float px, float py){
		// Buttons span cx-185..cx+185 and three 60 px bands from the popup's top: resume, retry
		// and main menu; the icon right of cx+185 resumes as well.
		if(px>GameInfo.cx-185 && px<GameInfo.cx+185){
			if(py>GameInfo.cy-110+GameInfo.add_Free.getDisplayValue() && py<GameInfo.cy-50+GameInfo.add_Free.getDisplayValue()){
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("GAME PAUSE", "resume");
				GameInfo.mainActivity.writeWebLog("SINGLEPLAY", param);
				// Like the back key, adds the paused span to start_Time so the timer continues
				// where it stopped.
				start_Time += System.currentTimeMillis() - pause_Time;
				GameInfo.threadEvent.setMessage(8, 0);
				GameInfo.threadEvent.setMessage(30, 1);
				state = return_State;
			}
			else if(py>GameInfo.cy-30+GameInfo.add_Free.getDisplayValue() && py<GameInfo.cy+30+GameInfo.add_Free.getDisplayValue()){
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("GAME RESULT", "retry");
				GameInfo.mainActivity.writeWebLog("SINGLEPLAY", param);
				GameInfo.threadEvent.setMessage(8, 0);
				GameInfo.threadEvent.setMessage(30, 1);
				// init() resets the board and goes back to the countdown rather than straight into
				// play.
				init();
			}
			else if(py>GameInfo.cy+50+GameInfo.add_Free.getDisplayValue() && py<GameInfo.cy+110+GameInfo.add_Free.getDisplayValue()){
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("GAME RESULT", "menu");
				GameInfo.mainActivity.writeWebLog("SINGLEPLAY", param);
				GameInfo.threadEvent.setMessage(8, 0);
				myGameViewer.setViewerState(new MenuView());
			}
		}
		else if(px>GameInfo.cx+185){
			if(py>GameInfo.cy+140+GameInfo.add_Free.getDisplayValue() && py<GameInfo.cy+200+GameInfo.add_Free.getDisplayValue()){
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("GAME RESULT", "resume");
				GameInfo.mainActivity.writeWebLog("SINGLEPLAY", param);
				GameInfo.threadEvent.setMessage(8, 0);
				GameInfo.threadEvent.setMessage(30, 1);
				start_Time += System.currentTimeMillis() - pause_Time;
				state = return_State;
			}
		}
	}


/* +*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+* GAME_READY Method *+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*/
	//★ GAME_READY
	public void run_GAME_READY(){
		// One step per run() call: sound at frame 50, count image advances at 80 and 110, and at
		// 140 play starts with the clock set to now.
		idx++;
		
		switch(idx){
		case 50:
			GameInfo.soundManager.playEffect(GameInfo.SoundName.COUNT, false);
			break;
		case 80:
			count_Down = 1;
			GameInfo.soundManager.playEffect(GameInfo.SoundName.COUNT, false);
			break;
		case 110:
			count_Down = 2;
			GameInfo.soundManager.playEffect(GameInfo.SoundName.COUNT, false);
			break;
		case 140:
			GameInfo.soundManager.playEffect(GameInfo.SoundName.START, false);
			start_Time = System.currentTimeMillis();
			idx = 0;
			state = S_GAME_PLAY;
			break;
		}
	}

	//★ GAME_READY Draw
	public void draw_GAME_READY(Canvas canvas, Paint paint) {
		
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 150);
		// Countdown image shows only after frame 50, when the first sound plays; count_Down picks
		// image 0, 1 or 2.
		if(idx > 50) Utils_Draw.drawImage(canvas, paint, myGameViewer.count_Img[count_Down], GameInfo.cx, GameInfo.cy+45, 3);
	}


/* +*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+* GAME_END Method *+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*/
	//★ GAME_END Run
	public void run_GAME_END(){
		
	}
			
	//★ GAME_END Draw
	public void draw_GAME_END(Canvas canvas, Paint paint) {
		// Shows this round's time and, above it, the best figures held in best_Time, which
		// new_Record_Check filled from the stored value read before its comparison.
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 180);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.popup_Img[0], GameInfo.cx, GameInfo.cy-205, 1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[0], GameInfo.cx, GameInfo.cy-205, 5);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[1], GameInfo.cx, GameInfo.cy-170, 1);
		
		// Seconds are drawn as three zero-padded digits cut from a digit strip 45 px wide per
		// digit; e.g. 7 s draws 0, 0, 7 and 123 s draws 1, 2, 3.
		if(play_Time[0]>99){	// 플레이 시간 100초 이상일때
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-139, GameInfo.cy-75, 45, 74, play_Time[0]/100*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-82, GameInfo.cy-75, 45, 74, (play_Time[0]%100)/10*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-25, GameInfo.cy-75, 45, 74, (play_Time[0]%10)*45f, 0);
		}
		else if(play_Time[0]>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-139, GameInfo.cy-75, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-82, GameInfo.cy-75, 45, 74, (play_Time[0]/10)*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-25, GameInfo.cy-75, 45, 74, (play_Time[0]%10)*45f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-139, GameInfo.cy-75, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-82, GameInfo.cy-75, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-25, GameInfo.cy-75, 45, 74, (play_Time[0]%10)*45f, 0);
		}
		// Hundredths always take two digits, e.g. 5 draws 0 then 5.
		if(play_Time[1]>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+48, GameInfo.cy-75, 45, 74, (play_Time[1]/10)*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+105, GameInfo.cy-75, 45, 74, (play_Time[1]%10)*45f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+48, GameInfo.cy-75, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+105, GameInfo.cy-75, 45, 74, (play_Time[1]%10)*45f, 0);
		}
		
		// Same zero-padded layout with the smaller 30 px digit strip.
		if(best_Time[0]>99){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx-1, GameInfo.cy-150, 30, 48, best_Time[0]/100*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+39, GameInfo.cy-150, 30, 48, (best_Time[0]%100)/10*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+79, GameInfo.cy-150, 30, 48, (best_Time[0]%10)*30f, 0);
		}
		else if(best_Time[0]>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx-1, GameInfo.cy-150, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+39, GameInfo.cy-150, 30, 48, best_Time[0]/10*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+79, GameInfo.cy-150, 30, 48, (best_Time[0]%10)*30f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx-1, GameInfo.cy-150, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+39, GameInfo.cy-150, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+79, GameInfo.cy-150, 30, 48, (best_Time[0]%10)*30f, 0);
		}
		if(best_Time[1]>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+126, GameInfo.cy-150, 30, 48, (best_Time[1]/10)*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+166, GameInfo.cy-150, 30, 48, (best_Time[1]%10)*30f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+126, GameInfo.cy-150, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+166, GameInfo.cy-150, 30, 48, (best_Time[1]%10)*30f, 0);
		}
		
		// Marker only when new_Record_Check found a faster time.
		if(new_Record) Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[2], GameInfo.cx, GameInfo.cy+45, 3);
		
		Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[3], GameInfo.cx-130, GameInfo.cy+120, 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[4], GameInfo.cx, GameInfo.cy+120, 3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[5], GameInfo.cx+130, GameInfo.cy+120, 3);
	}
	
	//★ GAME_END Touch
	void pressed_GAME_END(float px, float py) {
		// Result buttons respond only when ad_close is set; three 110 px wide areas in one row:
		// share, main menu, retry.
		if(GameInfo.ad_close && py>GameInfo.cy+70 && py<GameInfo.cy+170){
			if(px>GameInfo.cx-185 && px<GameInfo.cx-75){
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("GAME RESULT", "share");
				GameInfo.mainActivity.writeWebLog("SINGLEPLAY", param);
				GameInfo.threadEvent.setMessage(14, 0);
			}
			else if(px>GameInfo.cx-55 && px<GameInfo.cx+55){
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("GAME RESULT", "menu");
				GameInfo.mainActivity.writeWebLog("SINGLEPLAY", param);
				myGameViewer.setViewerState(new MenuView());
			}
			else if(px>GameInfo.cx+75 && px<GameInfo.cx+185){
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("GAME RESULT", "retry");
				GameInfo.mainActivity.writeWebLog("SINGLEPLAY", param);
				init();
			}
		}
	}

	
/* +*+*+*+*+*+*+*+*+*+*+*+*+* GAME_PLAY Method *+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*+*/
	//★ GAME_PLAY Run
	public void run_GAME_PLAY() {
		// Counts up to 200, then drops back to 60 so the hint stays on and its flash at frames
		// 65..67 repeats about every 141 frames until the next correct tap.
		if(hint_Cnt < 200) hint_Cnt++;
		else hint_Cnt = 60;
		// next_Num catches up to check_Num one step every 4 frames; next_Cnt feeds the slide
		// frames in draw_Next_Number.
		if(next_Num < check_Num){
			next_Cnt++;
			switch(next_Cnt){
			case 4:
				next_Num++; next_Cnt = 0;
				break;
			}
		}
		get_Play_Time();
		// A correct tap only sets a flag; the number swap is done here on the logic frame.
		if(num_Touch){
			change_Number();
			num_Touch = false;
		}
	}

	//★ GAME_PLAY Touch
	public void pressed_GAME_PLAY(float px, float py){
		// Cells are 85 px squares on a 90 px pitch starting at (cx-222, cy-190); the break ends
		// only the inner loop, but the cells do not overlap, so at most one cell matches.
		for(int i=0; i<5; i++){	// touch_Y
			for(int a=0; a<5; a++){	// touch_X
				if(px>GameInfo.cx-222+a*90 && px<GameInfo.cx-137+a*90 && py>GameInfo.cy-190+i*90 && py<GameInfo.cy-105+i*90){
					if(game_Num[i*5+a] == check_Num){
						// A correct tap starts the click fade and resets the hint timer.
						touch_Num = i*5+a; change_Num[i*5+a] = 0;
						num_Touch = true; hint_Cnt = 0;
					}
					else {
						// A wrong tap starts a 7-frame shake and vibrates for 100 ms.
						wrong[i*5+a] = 7;
						GameInfo.vibratorManager.playVibrator(GameInfo.vibe, 100);
					}
					break;
				}
			}
		}
	}

	//★ GAME_PLAY Draw
	public void game_Back(Canvas canvas, Paint paint){
		// Board background plus the number preview and timers, drawn under the grid in every
		// state.
		Utils_Draw.drawImage(canvas, paint, myGameViewer.game_Img[0], GameInfo.cx, GameInfo.cy-380, 1);
		draw_Next_Number(canvas, paint);
		draw_Time(canvas, paint);
	}
	
	/**
	 * At frame 0 shows next_Num, next_Num+1 and next_Num+2 at falling alpha; frames 1..3 slide
	 * them left with other images, and from frame 2 the leaving number is no longer drawn.
	 */
	public void draw_Next_Number(Canvas canvas, Paint paint){
		switch(next_Cnt){
		case 0:
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[8], next_Num, GameInfo.cx-194, GameInfo.cy-208, 1);
			paint.setAlpha(140);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[4], next_Num+1, GameInfo.cx-140, GameInfo.cy-208, 1);
			paint.setAlpha(60);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[0], next_Num+2, GameInfo.cx-96, GameInfo.cy-208, 1);
			// Alpha goes back to 255 after each branch because the same Paint draws everything
			// that follows.
			paint.setAlpha(255);
			break;
		case 1:
			paint.setAlpha(120);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[9], next_Num, GameInfo.cx-215, GameInfo.cy-208, 1);
			paint.setAlpha(160);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[5], next_Num+1, GameInfo.cx-153, GameInfo.cy-208, 1);
			paint.setAlpha(80);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[1], next_Num+2, GameInfo.cx-107, GameInfo.cy-208, 1);
			paint.setAlpha(255);
			break;
		case 2:
			paint.setAlpha(180);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[6], next_Num+1, GameInfo.cx-166, GameInfo.cy-208, 1);
			paint.setAlpha(100);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[2], next_Num+2, GameInfo.cx-118, GameInfo.cy-208, 1);
			paint.setAlpha(255);
			break;
		case 3:
			paint.setAlpha(200);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[7], next_Num+1, GameInfo.cx-180, GameInfo.cy-208, 1);
			paint.setAlpha(120);
			Utils_Draw.drawNUMBER(canvas, paint, myGameViewer.nextNum_Img[3], next_Num+2, GameInfo.cx-129, GameInfo.cy-208, 1);
			paint.setAlpha(255);
			break;
		}
	}
	
	/**
	 * Draws play_Time and the stored best, both zero-padded like the result screen.
	 */
	public void draw_Time(Canvas canvas, Paint paint){
		if(play_Time[0]>99){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-66, GameInfo.cy-282, 45, 74, play_Time[0]/100*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-9, GameInfo.cy-282, 45, 74, (play_Time[0]%100)/10*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+48, GameInfo.cy-282, 45, 74, (play_Time[0]%10)*45f, 0);
		}
		else if(play_Time[0]>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-66, GameInfo.cy-282, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-9, GameInfo.cy-282, 45, 74, (play_Time[0]/10)*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+48, GameInfo.cy-282, 45, 74, (play_Time[0]%10)*45f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-66, GameInfo.cy-282, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx-9, GameInfo.cy-282, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+48, GameInfo.cy-282, 45, 74, (play_Time[0]%10)*45f, 0);
		}
		if(play_Time[1]>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+121, GameInfo.cy-282, 45, 74, (play_Time[1]/10)*45f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+178, GameInfo.cy-282, 45, 74, (play_Time[1]%10)*45f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+121, GameInfo.cy-282, 45, 74, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[0], GameInfo.cx+178, GameInfo.cy-282, 45, 74, (play_Time[1]%10)*45f, 0);
		}
		
		// Stored best packs seconds*100 + hundredths; e.g. 1234 splits into 12 s here and 34
		// below.
		int best_Sec1 = (int)GameInfo.best_Time.getDisplayValue()/100;
		if(best_Sec1>99){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+27, GameInfo.cy-357, 30, 48, best_Sec1/100*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+67, GameInfo.cy-357, 30, 48, (best_Sec1%100)/10*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+107, GameInfo.cy-357, 30, 48, (best_Sec1%10)*30f, 0);
		}
		else if(best_Sec1>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+27, GameInfo.cy-357, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+67, GameInfo.cy-357, 30, 48, (best_Sec1/10)*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+107, GameInfo.cy-357, 30, 48, (best_Sec1%10)*30f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+27, GameInfo.cy-357, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+67, GameInfo.cy-357, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+107, GameInfo.cy-357, 30, 48, (best_Sec1%10)*30f, 0);
		}
		int best_Sec2 = (int)GameInfo.best_Time.getDisplayValue()%100;
		if(best_Sec2>9){
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+154, GameInfo.cy-357, 30, 48, (best_Sec2/10)*30f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+194, GameInfo.cy-357, 30, 48, (best_Sec2%10)*30f, 0);
		}
		else{
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+154, GameInfo.cy-357, 30, 48, 0f, 0);
			Utils_Draw.drawClipImage(canvas, paint, myGameViewer.num_Img[1], GameInfo.cx+194, GameInfo.cy-357, 30, 48, (best_Sec2%10)*30f, 0);
		}
	}
	
	/**
	 * First pass draws idle cells, as a hint tile if the hint is due and the cell holds check_Num,
	 * else as a normal tile that may shake; second pass adds the hint flash and draws cells still
	 * in their click fade.
	 */
	public void draw_Game_Number(Canvas canvas, Paint paint){
		int vib;
		for(int i=0; i<5; i++){
			for(int a=0; a<5; a++){
				if(change_Num[i*5+a]>5){	// 클릭 애니메이션이 끝난 칸
					// hint_Cnt above 59 means at least 60 frames have passed since the last
					// correct tap.
					if(hint_Cnt > 59 && game_Num[i*5+a] == check_Num){
						Utils_Draw.drawImage(canvas, paint, myGameViewer.game_Img[1], GameInfo.cx-222+a*90, GameInfo.cy-190+i*90, 0);
						Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[0], GameInfo.cx-222+a*90, GameInfo.cy-190+i*90, 0);
						if(game_Num[i*5+a] != 0){
							// One digit is centred; two digits draw units 15 px right and tens 15
							// px left of centre, e.g. 37 draws 7 at -165 and 3 at -195.
							if(game_Num[i*5+a] < 10) Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]], GameInfo.cx-180+a*90,	GameInfo.cy-148+i*90, 3);
							else{
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]%10], GameInfo.cx-165+a*90,	GameInfo.cy-148+i*90, 3);
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]/10], GameInfo.cx-195+a*90,	GameInfo.cy-148+i*90, 3);
							}
						}
					}
					else{
						vib = 0;
						if(wrong[i*5+a] > 0){
							// Odd frames move the tile 2 px right and even ones 2 px left; the
							// count drops once per draw, so 7 gives seven alternating frames.
							switch(wrong[i*5+a]){
							case 7: case 5: case 3: case 1: vib = 2; break;
							case 6: case 4: case 2: vib = -2; break;
							}
							wrong[i*5+a]--;
						}
						Utils_Draw.drawImage(canvas, paint, myGameViewer.game_Img[1], GameInfo.cx-222+a*90+vib, GameInfo.cy-190+i*90, 0);
						// Red overlay stays while shake frames remain; on the last step wrong
						// reaches 0 first, so the overlay is not drawn.
						if(wrong[i*5+a] > 0){
							paint.setAlpha(150);
							Utils_Draw.drawImage(canvas, paint, myGameViewer.game_Img[2], GameInfo.cx-222+a*90+vib, GameInfo.cy-190+i*90, 0);
							paint.setAlpha(255);
						}
						if(game_Num[i*5+a] != 0){
							if(game_Num[i*5+a] < 10) Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]], GameInfo.cx-180+a*90+vib,	GameInfo.cy-148+i*90, 3);
							else{
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]%10], GameInfo.cx-165+a*90+vib,	GameInfo.cy-148+i*90, 3);
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]/10], GameInfo.cx-195+a*90+vib,	GameInfo.cy-148+i*90, 3);
							}
						}
					}
				}
			}
		}
		
		for(int i=0; i<5; i++){
			for(int a=0; a<5; a++){
				if(change_Num[i*5+a]>5){	// 힌트 반짝임
					if(hint_Cnt > 59 && game_Num[i*5+a] == check_Num){
						// Flash grows by 5 px each side over hint frames 65, 66 and 67.
						switch(hint_Cnt){
						case 65:
							Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[1], GameInfo.cx-227+a*90, GameInfo.cy-195+i*90, 0);
							break;
						case 66:
							Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[2], GameInfo.cx-232+a*90, GameInfo.cy-200+i*90, 0);
							break;
						case 67:
							Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[3], GameInfo.cx-237+a*90, GameInfo.cy-205+i*90, 0);
							break;
						}
					}
				}
				else{
					// Fade frames 0..4 show a click image; alpha falls from 200 to 60, and each
					// draw advances the frame until it passes 5 and the cell returns to the idle
					// path.
					if(change_Num[i*5+a] < 5) Utils_Draw.drawImage(canvas, paint, myGameViewer.click_Img[change_Num[i*5+a]], GameInfo.cx-180+a*90,	GameInfo.cy-148+i*90, 3);
					switch(change_Num[i*5+a]){
					case 0: paint.setAlpha(200); break;
					case 1: paint.setAlpha(180); break;
					case 2: paint.setAlpha(150); break;
					case 3: paint.setAlpha(120); break;
					case 4: paint.setAlpha(90); break;
					case 5: paint.setAlpha(60); break;
					}
					if(game_Num[i*5+a] != 0){
						if(game_Num[i*5+a] < 10) Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]], GameInfo.cx-180+a*90,	GameInfo.cy-148+i*90, 3);
						else{
							Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]%10], GameInfo.cx-165+a*90,	GameInfo.cy-148+i*90, 3);
							Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[i*5+a]/10], GameInfo.cx-195+a*90,	GameInfo.cy-148+i*90, 3);
						}
					}
					paint.setAlpha(255);
					change_Num[i*5+a]++;
				}
			}
		}
	}
	
	//★ Number Randomize
	public int[] mix_Number(int fst_Num) {
		// Returns 25 values fst_Num+1 .. fst_Num+25 swapped into a random order.
		int[] mix_num = new int[25];
		
		for (int i=25; i>0; i--) {
			// With fst_Num 0 the grid holds 1..25; with 25 it holds 26..50.
			mix_num[i-1] = i+fst_Num;
		}
		
		int temp, pick;
		// Each slot from the end is swapped with a position from Utils.rand_Int(0, 25).
		for (int f=24; f>=0; f--) {
			temp = mix_num[f]; 
			mix_num[f] = mix_num[pick=Utils.rand_Int(0, 25)]; 
			mix_num[pick] = temp;
		}
		return mix_num;
	}

	//★ 마지막 숫자 check
	public void last_Num_Check(int low[], int high[], int end_num){
		// Finds the cell holding end_num in low; if high has end_num+1 in that same cell, swaps it
		// with the cell one row below (first two rows) or one row above (other rows), which stays
		// inside the 25-cell grid.
		int temp, lst=0;
		for(int f=0; f<25; f++){
			if(low[f] == end_num){
				lst=f;
				// Example: 25 at index 3 and 26 at index 3 in high; since 3 < 10, 26 moves to
				// index 8.
				if(high[f] == end_num+1){
					if(f < 10){
						temp = high[f];
						high[f] = high[f+5];
						high[f+5] = temp;
					}
					else{
						temp = high[f];
						high[f] = high[f-5];
						high[f-5] = temp;
					}
				}
				break;
			}
		}
		
		// Only taken when end_num is 75; init passes 25.
		if(end_num == 75){
			for(int f=0; f<25; f++){
				if(high[f] == 100){
					high[f] = high[lst];
					high[lst] = 0;
					break;
				}
			}
		}
	}
	
	//★ 숫자 변경
	public void change_Number(){
		// Taps of 1..25 reveal the second-layer number; from 26 on the cell is emptied.
		if(check_Num < 26) game_Num[touch_Num] = first_Game_Num[touch_Num];
		else game_Num[touch_Num] = 0;
		GameInfo.soundManager.playEffect(GameInfo.SoundName.SELECT, false);
		// The check runs while check_Num is still 50; afterwards it is 51 and no cell matches any
		// more.
		if(check_Num == 50) new_Record_Check();
		check_Num++;
	}

	//★ 새기록 체크
	public void new_Record_Check(){
		// Compares seconds first, then hundredths only on equal seconds; a tie is not a record.
		best_Time[0] = (int)GameInfo.best_Time.getDisplayValue()/100;
		best_Time[1] = (int)GameInfo.best_Time.getDisplayValue()%100;
		new_Record = false;
		if((play_Time[0]==best_Time[0] && play_Time[1]<best_Time[1]) || (play_Time[0]<best_Time[0])){
			// Stores the new best in the packed seconds*100 + hundredths form.
			GameInfo.best_Time.setValue(play_Time[0]*100);
			GameInfo.best_Time.addValue(play_Time[1], 0);
			idx = 0;
			new_Record = true;
			GameInfo.threadEvent.setMessage(2, 0);
			GameInfo.saveData.savePlayData();
			ani_Count = 0;
			// A record goes through the upload step before the result screen; ani_Count at 0 lets
			// run_SCORE_CON see 1 on its first frame.
			state = S_SCORE_CON;
		}
		else{
			GameInfo.threadEvent.setMessage(30, 0);
			GameInfo.ad_close = false;
			// Every fourth non-record finish takes the other path: the counter passes 3, resets to
			// 0, sends message 9 and leaves ad_close false; otherwise ad_close is set so the
			// result buttons work.
			GameInfo.banner_Cnt++;
			if(GameInfo.banner_Cnt > 3){
				GameInfo.banner_Cnt = 0;
				GameInfo.threadEvent.setMessage(9, 0);
			}
			else GameInfo.ad_close = true;
			GameInfo.soundManager.playEffect(GameInfo.SoundName.CLEAR, false);
			state = S_GAME_END;
		}
	}
	
	//★ 플레이 시간 체크
	public void get_Play_Time(){
		// Example: 75,430 ms elapsed gives 1 minute, 15 s and 43 hundredths, so 75 s total and 43.
		long tim = System.currentTimeMillis() - start_Time;
		play_Time[2] = (int)(((tim/1000)/60)%60); // Minute
		play_Time[0] = (int)((tim/1000)%60);	    // Second
		play_Time[1] = (int)(tim%1000)/10;	    // milli second
		play_Time[0] = play_Time[0] + (play_Time[2]*60); // Total second
		// Caps the shown time at 999.99 so the three-digit display never overflows.
		if(play_Time[0] > 999) {
			play_Time[0] = 999;
			play_Time[1] = 99;
		}
	}
	
	//★ 랭킹 점수 등록
	public void run_SCORE_CON(){
		// The first frame in this state tries to connect; if that fails the round ends right away
		// with the same result-screen setup used below.
		if(ani_Count == 1){
			if(!GameInfo.network.socketConnect(GameInfo.connectGame)){
				GameInfo.threadEvent.setMessage(30, 0);
				ani_Count = 0;
				GameInfo.ad_close = false;
				GameInfo.banner_Cnt++;
				if(GameInfo.banner_Cnt > 3){
					GameInfo.banner_Cnt = 0;
					GameInfo.threadEvent.setMessage(9, 0);
				}
				else GameInfo.ad_close = true;
				GameInfo.threadEvent.setMessage(11, 1);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.NEW, false);
				state = S_GAME_END;
			}
		}
		else{
			// 연결되었고 아직 전송하지 않았으면 기록 전송
			if(GameInfo.network.isConnected() && !GameInfo.network.isPacketSend()){
				try{
					int nick_Length = GameInfo.nickName.getBytes("UTF-8").length;
					int data_Len = nick_Length+8+2+4;
					short country = (short) GameInfo.country_Code.getDisplayValue();
					System.out.println("country)>>> "+country);
					int i = 0;
					byte[] datas = new byte[data_Len];
					ByteOrder.setInt4(datas, i, GameInfo.userId); i += 4;			// 내 ID 집어넣기
					ByteOrder.setInt4(datas, i, nick_Length); i += 4;		// nickName 길이
					System.arraycopy(GameInfo.nickName.getBytes("UTF-8"), 0, datas, i, GameInfo.nickName.getBytes("UTF-8").length); i = nick_Length+8;
					ByteOrder.setInt2(datas, i, country); i += 2;	// 국가코드
					ByteOrder.setInt4(datas, i, (int) GameInfo.best_Time.getDisplayValue()); i += 4;

					GameInfo.network.setSendPacket(4, datas);
				}catch(Exception e){ }
			}
			// Any reply closes the connection; only a result of 1 moves on to the result screen,
			// otherwise the timeout below does.
			if(GameInfo.network.isPacketReceive()){
				if(GameInfo.network.getReciveResult() == 1){
					GameInfo.threadEvent.setMessage(30, 0);
					ani_Count = 0;
					GameInfo.ad_close = false;
					GameInfo.banner_Cnt++;
					if(GameInfo.banner_Cnt > 3){
						GameInfo.banner_Cnt = 0;
						GameInfo.threadEvent.setMessage(9, 0);
					}
					else GameInfo.ad_close = true;
					GameInfo.threadEvent.setMessage(11, 1);
					GameInfo.soundManager.playEffect(GameInfo.SoundName.NEW, false);
					state = S_GAME_END;
				}
				GameInfo.network.disconnect();
			}
			// After 300 frames without success the round ends anyway and the connection is reset
			// and closed.
			if(ani_Count > 300){
				GameInfo.threadEvent.setMessage(30, 0);
				ani_Count = 0;
				GameInfo.ad_close = false;
				GameInfo.banner_Cnt++;
				if(GameInfo.banner_Cnt > 3){
					GameInfo.banner_Cnt = 0;
					GameInfo.threadEvent.setMessage(9, 0);
				}
				else GameInfo.ad_close = true;
				GameInfo.threadEvent.setMessage(11, 1);
				GameInfo.soundManager.playEffect(GameInfo.SoundName.NEW, false);
				state = S_GAME_END;
				GameInfo.network.initConnect();
			    GameInfo.network.disconnect();
			}
		}
	}
}
