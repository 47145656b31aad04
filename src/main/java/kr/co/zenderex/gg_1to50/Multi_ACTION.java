/*
 * Runs one two-player race in which each player taps the numbers 1 to 50 in order on a 5x5 board,
 * driven by a host that calls run each tick, draw each frame, and the touch and key handlers. init
 * shuffles 1-25 onto the board and 26-50 into a hidden second layer. A correct tap reveals the
 * hidden number, or clears the cell once the target passes 25. The phase moves from READY (a
 * countdown that waits for GameInfo.ustate to reach 1) to PLAY, then SCORE_CON (reports the result
 * over GameInfo.network), then END, and from END back to init when both sides pick retry. This
 * player's state, the opponent's state and scores are shared through GameInfo, and message 18 is
 * posted after each change of mystate or of the target number.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.ByteOrder;
import MyFramework.Utils;
import MyFramework.Utils_Draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

public class Multi_ACTION implements PlayState {
	/**
	 * Current phase, one of the S_ constants below; run, draw and the touch and key handlers all
	 * switch on it.
	 */
	private int state;
	private MyGameViewer myGameViewer;
	
	/**
	 * Phases run READY, PLAY, SCORE_CON, END, and END returns to READY through init.
	 */
	private final int S_GAME_READY = 0, S_GAME_PLAY = 1, S_GAME_END = 2, S_SCORE_CON = 3;
	
	/**
	 * idx counts READY ticks for the countdown. ani_Count counts every tick, wraps past 10000, and
	 * is reset to 0 on entering SCORE_CON or END so those phases time from their start.
	 */
	int idx, ani_Count;
	/**
	 * next_Num and u_next_Num are the on-screen progress markers for this player and the opponent.
	 * Each trails its real value by one step per 4 ticks, and next_Cnt and u_next_Cnt (0 to 3)
	 * give the frame within a step.
	 */
	int next_Num, next_Cnt, u_next_Num, u_next_Cnt;
	/**
	 * Set by a correct tap and consumed on the next run tick, which applies the tap through
	 * change_Number.
	 */
	boolean num_Touch;
	/**
	 * touch_Num is the tapped cell index. change_Num holds each cell's touch-animation frame: 0 to
	 * 5 while animating, 6 or more when idle. hint_Cnt counts ticks since the last correct tap,
	 * and count_Down picks countdown image 0, 1 or 2.
	 */
	int touch_Num, change_Num[] = new int[25], hint_Cnt, count_Down;
	/**
	 * Remaining shake frames per cell after a wrong tap: set to 7 on a miss and counted down by
	 * draw.
	 */
	int[] wrong = new int[25];
	/**
	 * Numbers currently shown, indexed row*5+column; 0 marks a cleared cell.
	 */
	int[] game_Num = new int[25];
	/**
	 * Hidden second-layer numbers 26 to 50, revealed cell by cell as 1 to 25 are tapped.
	 */
	int[] first_Game_Num = new int[25];
	float pointPressedX, pointPressedY;
	float pointReleasedX, pointReleasedY;
		
	public Multi_ACTION(MyGameViewer myGameViewer, PlayView parent){
		super();
		this.myGameViewer = myGameViewer;
	}

	@Override
	public void init() {
		// Retry in END is honoured only while this flag is true.
		GameInfo.roomstate = true;
		idx = 0;
		ani_Count = 0;
		// The board starts with 1..25 shuffled over a layer of 26..50 shuffled; last_Num_Check
		// then moves 26 so tapping 25 never reveals 26 in the same cell.
		game_Num = mix_Number(0);
		first_Game_Num = mix_Number(25);
		last_Num_Check(game_Num, first_Game_Num, 25);
		// Target number to tap next; tapping it at 50 finishes the round instead of advancing.
		GameInfo.multi_Time.setValue(1L);
		next_Num = 1; next_Cnt = 0;
		u_next_Num = 1; u_next_Cnt = 0;
		hint_Cnt = 0;
		for(int i=0; i<25; i++) {
			// 6 means idle: no touch animation is running for the cell.
			change_Num[i] = 6;
			wrong[i] = 0;	
		}
		count_Down = 0;
		// State 0 is posted with message 18, as every later change of mystate is.
		GameInfo.mystate = 0;
		GameInfo.threadEvent.setMessage(18, 1);
		state = S_GAME_READY;
	}

	@Override
	public void run() {
		ani_Count ++;
		// Wrapping keeps the counter bounded; END only uses it mod 4, and SCORE_CON resets it on
		// entry.
		if(ani_Count > 10000) ani_Count = 0;
		
		switch (state) {
		case S_GAME_READY:
			run_GAME_READY();
			break;
			
		case S_GAME_PLAY:
			run_GAME_PLAY();
			break;
			
		case S_GAME_END:
			// A new round starts only after this player chose retry (mystate 3) and the opponent's
			// state is 3 or 0.
			if(GameInfo.mystate==3 && 
					(GameInfo.ustate==3 || GameInfo.ustate==0)) init();
			break;
			
		case S_SCORE_CON:
			run_SCORE_CON();
			break;
		}

	}
	
	@Override
	public void draw(Canvas _canvas, Paint _paint){
		draw_Play(_canvas, _paint);
		draw_Game_Number(_canvas, _paint);
		
		switch (state) {
		case S_GAME_READY:
			draw_GAME_READY(_canvas, _paint);
			break;
			
		case S_GAME_PLAY:
			break;
			
		case S_GAME_END:
			draw_GAME_END(_canvas, _paint);
			break;
			
		case S_SCORE_CON:
			// The connecting animation is timed by ani_Count while the result is reported.
			myGameViewer.drawConnecting(_canvas, _paint, ani_Count);
			break;
		}

	}

	@Override
	public void pointPressed(float px, float py) {
		pointPressedX = px;
		pointPressedY = py;
		switch (state) {
		case S_GAME_READY:
			break;
			
		case S_GAME_PLAY:
			pressed_GAME_PLAY(px, py);
			break;
			
		case S_GAME_END:
			pressed_GAME_END(px, py);
			break;
			
		case S_SCORE_CON:
			break;
		}
	}

	@Override
	public void pointReleased(float px, float py) {
		pointReleasedX = px;
		pointReleasedY = py;
		switch (state) {
		case S_GAME_READY:
			break;
			
		case S_GAME_PLAY:
			break;
			
		case S_GAME_END:
			break;
		}
	}

	@Override
	public void pointDragged(float px, float py) {
		switch (state) {
		case S_GAME_READY:
			break;
			
		case S_GAME_PLAY:
			break;
			
		case S_GAME_END:
			break;
		}
		
	}

	@Override
	public void destroy() {}

	@Override
	public void backKeyPressed() {
		switch (state) {
		case S_GAME_READY:
			break;
			
		case S_GAME_PLAY:
			break;
			
		case S_GAME_END:
			// Back in END acts like the menu button: it logs the choice, posts message 19 and
			// switches to the menu view.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("GAME RESULT", "menu");
			GameInfo.mainActivity.writeWebLog("MULTIPLAY", map);	
			GameInfo.threadEvent.setMessage(19, 1);
			myGameViewer.setViewerState(new MenuView());
			break;
		}
		
	}

	@Override
	public void returnState() {
	}
	
	@Override
	public void purchaseComplete() {
	}
		
	@Override
	public void purchaseCancel() {
	}
	
	/* - run */
	public void run_GAME_READY() {
		// idx runs freely up to 50, then advances only while GameInfo.ustate is 1. After that,
		// ticks 51, 80 and 110 play the count sound about 30 ticks apart, and tick 140 starts
		// play.
		if(GameInfo.ustate == 1 || idx<50) idx++;

		switch (idx) {
		case 49:
			// Posted one tick before idx reaches 50, where this side stops and waits.
			GameInfo.mystate = 1;
			GameInfo.threadEvent.setMessage(18, 1);
			break;

		case 51:
			GameInfo.soundManager.playEffect(GameInfo.SoundName.COUNT, false);
			break;

		case 80:
			// draw shows count_Img[count_Down] only once idx passes 50.
			count_Down = 1;
			GameInfo.soundManager.playEffect(GameInfo.SoundName.COUNT, false);
			break;

		case 110:
			count_Down = 2;
			GameInfo.soundManager.playEffect(GameInfo.SoundName.COUNT, false);
			break;

		case 140:
			GameInfo.soundManager.playEffect(GameInfo.SoundName.START, false);
			idx = 0;
			System.out.println("S_GAME_PLAY");
			state = S_GAME_PLAY;
			break;

		default:
			break;
		}

	}

	public void run_GAME_PLAY() {

		// Each correct tap zeroes hint_Cnt. Past 59 the target cell is highlighted, and on
		// reaching 200 the count falls back to 60, so the 65-67 burst frames in draw repeat every
		// 141 ticks while the player stalls.
		if(hint_Cnt < 200) hint_Cnt++; //hint wait count
		else hint_Cnt = 60;

		// The marker catches up one number per 4 ticks. For example, with target 3 and marker 1,
		// it takes 8 ticks: next_Cnt runs 1, 2, 3, then wraps to 0 as next_Num steps.
		if(next_Num < GameInfo.multi_Time.getDisplayValue()) {
			next_Cnt++;
			switch (next_Cnt) {
			case 4:
				next_Num++;
				next_Cnt = 0;
				break;

			default:
				break;
			}
		}

		// The opponent's marker catches up the same way, chasing GameInfo.u_Score.
		if (u_next_Num < GameInfo.u_Score) {
			u_next_Cnt++;
			switch (u_next_Cnt) {
			case 4:
				u_next_Num++;
				u_next_Cnt = 0;
				break;

			default:
				break;
			}

		}

		// A correct tap is applied on this tick. Until then the target is unchanged, so further
		// taps can only match the same cell.
		if(num_Touch) {
			change_Number();
			num_Touch = false;
		}

		// mystate 2 (this side tapped 50) is checked first, so it wins if both states show 2 on
		// the same tick. Either result records a win or loss, saves, and enters SCORE_CON with
		// ani_Count reset.
		if(GameInfo.mystate == 2) {
			GameInfo.multiGame_Winner = true;
			GameInfo.multi_Win.addValue(1L, 0);
			GameInfo.saveData.savePlayData();
			ani_Count = 0;
			state = S_SCORE_CON;
		} else if(GameInfo.ustate == 2) {
			GameInfo.multiGame_Winner = false;
			GameInfo.multi_Lose.addValue(1L, 0);
			GameInfo.saveData.savePlayData();
			ani_Count = 0;
			state = S_SCORE_CON;
		}

	}

	/* - pointPressed */
	public void pressed_GAME_PLAY(float px, float py) {

		for (int i = 0; i < 5; i++) {
			for (int a = 0; a < 5; a++) {
				// Cells are 85 px squares on a 90 px pitch anchored at (cx-222, cy-190). For
				// example, column 2, row 0 spans x from cx-42 to cx+43, bounds excluded.
				if ((px > GameInfo.cx - 222 + a * 90)
						&& (px < GameInfo.cx - 137 + a * 90)
						&& (py > GameInfo.cy - 190 + i * 90)
						&& (py < GameInfo.cy - 105 + i * 90)) {

					// Only the cell holding the current target counts; a cleared cell (0) or any
					// other number is a miss.
					if(game_Num[(i*5)+a] == GameInfo.multi_Time.getDisplayValue()) {
						touch_Num = (i*5)+a;
						change_Num[(i*5)+a] = 0;
						num_Touch = true;
						hint_Cnt = 0;
					} else {
						// A miss starts a 7-frame shake in draw and a vibration.
						wrong[(i * 5) + a] = 7;
						GameInfo.vibratorManager.playVibrator(GameInfo.vibe, 100L);
					}
					// break leaves only the column loop, but cells do not overlap, so no other row
					// can match the same point.
					break;
				}
			}
		}
	}

	/* - draw */
	public void draw_GAME_READY(Canvas canvas, Paint paint) {
		// Dims the board under the countdown image.
		Utils_Draw.draw_Alpha_Rect(canvas, paint, 150);
		if(idx > 50) Utils_Draw.drawImage(canvas, paint, myGameViewer.count_Img[count_Down]
				,GameInfo.cx,GameInfo.cy+45,3);
	}

	public void draw_GAME_END(Canvas canvas, Paint paint) {
		if(GameInfo.multiGame_Winner) {
			// The win banner alternates between two images every 2 ticks (ani_Count mod 4 below
			// 2).
			if((ani_Count%4)<2) Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[6]
					,GameInfo.cx,GameInfo.cy,3);
			else Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[7]
					,GameInfo.cx,GameInfo.cy,3);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[8]
					,GameInfo.cx,GameInfo.cy-55,3);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[10]
					,GameInfo.cx,GameInfo.cy+15,1);
		} else {
			Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[9]
					,GameInfo.cx,GameInfo.cy-55,3);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[11]
					,GameInfo.cx,GameInfo.cy+15,1);
		}
		// Shows this player's running win and loss totals under the banner.
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[6]
				,GameInfo.cx-40,GameInfo.cy+35,0);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[8]
				,GameInfo.cx+70,GameInfo.cy+35,0);
		Utils_Draw.draw_Number(canvas, paint, myGameViewer.multi_Img[7], (int)GameInfo.multi_Win.getDisplayValue()
				,GameInfo.cx-55,GameInfo.cy+35);
		Utils_Draw.draw_Number(canvas, paint, myGameViewer.multi_Img[9], (int)GameInfo.multi_Lose.getDisplayValue()
				,GameInfo.cx+55,GameInfo.cy+35);

		// Menu and retry buttons; pressed_GAME_END hit-tests a 100x110 box around each.
		Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[4]
				,GameInfo.cx-100,GameInfo.cy+330,3);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.result_Img[5]
				,GameInfo.cx+100,GameInfo.cy+330,3);

	}

	/* - pressed */
	void pressed_GAME_END(float px, float py) {
		// Both buttons share the band from cy+270 to cy+380; the left box is menu and the right
		// box is retry.
		if((py > GameInfo.cy + 270) && (py < GameInfo.cy + 380)) {
			//menu
			if((px > GameInfo.cx - 150) && (px < GameInfo.cx - 50)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("GAME RESULT", "menu");
				GameInfo.mainActivity.writeWebLog("MULTIPLAY", map);

				GameInfo.threadEvent.setMessage(19, 1);
				myGameViewer.setViewerState(new MenuView());
			}
			//retry
			else if((px > GameInfo.cx + 50) && (px < GameInfo.cx + 150)) {
				// Retry only posts mystate 3, and run's END case restarts once the opponent's
				// state allows it. Without roomstate, a toast from game_Str[4] is shown via
				// message 25.
				if(GameInfo.roomstate) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("GAME RESULT", "retry");
					GameInfo.mainActivity.writeWebLog("MULTIPLAY", map);

					GameInfo.mystate = 3;
					GameInfo.threadEvent.setMessage(18, 1);
				}	else {
					GameInfo.toast_Msg = GameInfo.game_Str[4];
					GameInfo.threadEvent.setMessage(25, 4);
				}
			}
		}
	}

	public void draw_National_Flag(Canvas canvas, Paint paint, int count,  int nx, int ny) {

		// Each flag sheet holds 60 tiles as 6 columns of 30x22 px. For example, count 75 uses
		// sheet 1, tile 15, clipped from x 90, y 44.
		int pst = count % 60;
		Utils_Draw.drawClipImage(canvas, paint, myGameViewer.country_Img[count / 60]
				,nx, ny, 30, 22, (pst % 6) * 30 , (pst / 6) * 22);
	}

	public void draw_Play(Canvas canvas, Paint paint){

		// The top bar is the opponent and the second bar is this player; flags, names, win/loss
		// counts and progress markers keep the same split, 100 px apart.
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[0]
				,GameInfo.cx+1,GameInfo.cy-385,1);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[0]
				,GameInfo.cx+1,GameInfo.cy-285,1);

		draw_National_Flag(canvas, paint, GameInfo.u_country, GameInfo.cx-220, GameInfo.cy-377);
		draw_National_Flag(canvas, paint, (int)GameInfo.country_Code.getDisplayValue(), GameInfo.cx-220, GameInfo.cy-277);

		Utils_Draw.setColor(paint, 255, 255, 255);
		Utils_Draw.drawString(canvas, paint, GameInfo.nickName, GameInfo.cx-175, GameInfo.cy-285,
				0, 28);
		Utils_Draw.drawString(canvas, paint, GameInfo.u_nickName, GameInfo.cx-175, GameInfo.cy-385,
				0, 28);
		//1 user
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[6]
				,GameInfo.cx+70,GameInfo.cy-380,0);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[8]
				,GameInfo.cx+180,GameInfo.cy-380,0);
		//2 user
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[6]
				,GameInfo.cx+70,GameInfo.cy-280,0);
		Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[8]
				,GameInfo.cx+180,GameInfo.cy-280,0);
		Utils_Draw.draw_Number(canvas, paint, myGameViewer.multi_Img[7], GameInfo.u_Win
				,GameInfo.cx+70,GameInfo.cy-380);
		Utils_Draw.draw_Number(canvas, paint, myGameViewer.multi_Img[9], GameInfo.u_Lose
				,GameInfo.cx+180,GameInfo.cy-380);
		Utils_Draw.draw_Number(canvas, paint, myGameViewer.multi_Img[7], (int)GameInfo.multi_Win.getDisplayValue()
				,GameInfo.cx+70,GameInfo.cy-280);
		Utils_Draw.draw_Number(canvas, paint, myGameViewer.multi_Img[9], (int)GameInfo.multi_Lose.getDisplayValue()
				,GameInfo.cx+180,GameInfo.cy-280);

		// The marker moves 8 px per number from cx-200. Frame 0 draws the single settled marker.
		// Frames 1-3 draw the current and next numbers 8 px apart in changing score_Img styles.
		int gap = next_Num*8;
		switch (next_Cnt) {
		case 0:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[1]
					,GameInfo.cx-200+gap,GameInfo.cy-223,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.multi_Img[2], next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-223);
			break;

		case 1:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[0]
					,GameInfo.cx-200+gap,GameInfo.cy-223,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[3], next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-223);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[2]
					,GameInfo.cx-200+gap+8,GameInfo.cy-223,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[5], next_Num+1
					,GameInfo.cx-200+gap+8,GameInfo.cy-223);
			break;

		case 2:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[1]
					,GameInfo.cx-200+gap,GameInfo.cy-223,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[4], next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-223);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[1]
					,GameInfo.cx-200+gap+8,GameInfo.cy-223,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[4], next_Num+1
					,GameInfo.cx-200+gap+8,GameInfo.cy-223);
			break;

		case 3:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[2]
					,GameInfo.cx-200+gap,GameInfo.cy-223,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[5], next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-223);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[0]
					,GameInfo.cx-200+gap+8,GameInfo.cy-223,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[3], next_Num+1
					,GameInfo.cx-200+gap+8,GameInfo.cy-223);
			break;

		default:
			break;
		}

		// The opponent's marker uses the same frames, 100 px higher.
		gap = u_next_Num*8;
		switch (u_next_Cnt) {
		case 0:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.multi_Img[1]
					,GameInfo.cx-200+gap,GameInfo.cy-323,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.multi_Img[2], u_next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-323);
			break;

		case 1:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[0]
					,GameInfo.cx-200+gap,GameInfo.cy-323,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[3], u_next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-323);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[2]
					,GameInfo.cx-200+gap+8,GameInfo.cy-323,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[5], u_next_Num+1
					,GameInfo.cx-200+gap+8,GameInfo.cy-323);
			break;

		case 2:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[1]
					,GameInfo.cx-200+gap,GameInfo.cy-323,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[4], u_next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-323);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[1]
					,GameInfo.cx-200+gap+8,GameInfo.cy-323,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[4], u_next_Num+1
					,GameInfo.cx-200+gap+8,GameInfo.cy-323);
			break;

		case 3:
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[2]
					,GameInfo.cx-200+gap,GameInfo.cy-323,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[5], u_next_Num
					,GameInfo.cx-200+gap,GameInfo.cy-323);
			Utils_Draw.drawImage(canvas, paint, myGameViewer.score_Img[0]
					,GameInfo.cx-200+gap+8,GameInfo.cy-323,3);
			Utils_Draw.drawNUMBER2(canvas, paint, myGameViewer.score_Img[3], u_next_Num+1
					,GameInfo.cx-200+gap+8,GameInfo.cy-323);
			break;

		default:
			break;
		}
	}

	public void draw_Game_Number(Canvas canvas, Paint paint) {

		for (int i = 0; i < 5; i++) {
			for (int a = 0; a < 5; a++) {
				// The first pass draws idle cells (change_Num above 5); cells mid-animation are
				// drawn by the second pass instead.
				if (change_Num[(i * 5) + a] > 5) {
					// The highlight applies once 60 or more ticks have passed since the last
					// correct tap, and only to the cell holding the target.
					if((hint_Cnt > 59) && (game_Num[(i*5)+a] == GameInfo.multi_Time.getDisplayValue())) {
						Utils_Draw.drawImage(canvas, paint, myGameViewer.game_Img[1]
								,GameInfo.cx-222+(a*90), GameInfo.cy-190+(i*90),0);
						Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[0]
								,GameInfo.cx-222+(a*90), GameInfo.cy-190+(i*90),0);
						// 0 is a cleared cell, so only the tile is drawn. Two-digit numbers put
						// the tens at -195 and the ones at -165, around the single-digit centre of
						// -180.
						if(game_Num[(i*5)+a]!=0) {
							if(game_Num[(i*5)+a] < 10) Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]]
									,GameInfo.cx-180+(a*90),GameInfo.cy-148+(i*90),3);
							else {
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]%10]
										,GameInfo.cx-165+(a*90),GameInfo.cy-148+(i*90),3);
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]/10]
										,GameInfo.cx-195+(a*90),GameInfo.cy-148+(i*90),3);
							}
						}
					} else {

						int vib = 0;
						// wrong counts from 7 down to 1 over 7 frames. Odd values shift the cell 2
						// px right and even values 2 px left, so it shakes; this pass both reads
						// and decrements the count.
						if(wrong[(i*5)+a] > 0) {
							switch (wrong[(i*5)+a]) {
							case 1:
							case 3:
							case 5:
							case 7:
								vib = 2;
								break;

							case 2:
							case 4:
							case 6:
								vib = -2;
								break;

							default:
								break;
							}
							wrong[(i*5)+a]--;
						}

						Utils_Draw.drawImage(canvas, paint, myGameViewer.game_Img[1]
								,GameInfo.cx-222+(a*90)+vib, GameInfo.cy-190+(i*90),0);

						// Checked after the decrement, so the overlay shows on the first 6 of the
						// 7 shake frames.
						if(wrong[(i*5)+a] > 0) {
							// Alpha is restored right after, since paint is shared with all later
							// draws.
							paint.setAlpha(150);
							Utils_Draw.drawImage(canvas, paint, myGameViewer.game_Img[2]
									,GameInfo.cx-222+(a*90)+vib, GameInfo.cy-190+(i*90),0);
							paint.setAlpha(255);
						}

						if(game_Num[(i*5)+a]!=0) {
							if(game_Num[(i*5)+a] < 10) Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]]
									,GameInfo.cx-180+(a*90)+vib,GameInfo.cy-148+(i*90),3);
							else {
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]%10]
										,GameInfo.cx-165+(a*90)+vib,GameInfo.cy-148+(i*90),3);
								Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]/10]
										,GameInfo.cx-195+(a*90)+vib,GameInfo.cy-148+(i*90),3);
							}
						}
					}
				}

			}
		}

		// hint effects and touch animation drawn over the board
		for (int i = 0; i < 5; i++) {
			for (int a = 0; a < 5; a++) {
				if (change_Num[(i * 5) + a] > 5) {
					// Burst frames at hint_Cnt 65, 66 and 67 are each placed 5 px further up and
					// left.
					if((hint_Cnt > 59) && (game_Num[(i*5)+a] == GameInfo.multi_Time.getDisplayValue())) {
						switch (hint_Cnt) {
						case 65:
							Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[1]
									,GameInfo.cx-227+(a*90), GameInfo.cy-195+(i*90),0);
							break;

						case 66:
							Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[2]
									,GameInfo.cx-232+(a*90), GameInfo.cy-200+(i*90),0);
							break;

						case 67:
							Utils_Draw.drawImage(canvas, paint, myGameViewer.hint_Img[3]
									,GameInfo.cx-237+(a*90), GameInfo.cy-205+(i*90),0);
							break;
						}

					}
				}
				else {
					// For touched cells, click_Img frames 0-4 play over the number, whose alpha
					// fades 200, 180, 150, 120, 90, 60 across frames 0-5.
					if(change_Num[(i*5)+a] < 5) Utils_Draw.drawImage(canvas, paint, myGameViewer.click_Img[change_Num[(i*5)+a]]
							,GameInfo.cx-180+(a*90),GameInfo.cy-148+(i*90),3);
					switch (change_Num[(i*5)+a]) {
					case 0:
						paint.setAlpha(200);
						break;

					case 1:
						paint.setAlpha(180);
						break;

					case 2:
						paint.setAlpha(150);
						break;

					case 3:
						paint.setAlpha(120);
						break;

					case 4:
						paint.setAlpha(90);
						break;

					case 5:
						paint.setAlpha(60);
						break;
					}

					if(game_Num[(i*5)+a]!=0) {
						if(game_Num[(i*5)+a] < 10) Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]]
								,GameInfo.cx-180+(a*90),GameInfo.cy-148+(i*90),3);
						else {
							Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]%10]
									,GameInfo.cx-165+(a*90),GameInfo.cy-148+(i*90),3);
							Utils_Draw.drawImage(canvas, paint, myGameViewer.mainNum_Img[game_Num[(i*5)+a]/10]
									,GameInfo.cx-195+(a*90),GameInfo.cy-148+(i*90),3);
						}
					}

					// Restores full alpha for the rest of the frame.
					paint.setAlpha(255);

					// Advanced once per draw call; after 5 the cell reaches 6 and returns to the
					// first pass as idle.
					change_Num[(i*5)+a]++;
				}
			}
		}
	}

	/* - 25 number */
	public int[] mix_Number(int fst_Num) {
		// Fills slots with fst_Num+1 to fst_Num+25 (for example 26..50 for 25), then swaps each
		// slot, from the end, with a slot picked by Utils.rand_Int(0, 25).
		int[] mix_num = new int[25];

		for(int i=25; i>0; i--) {
			mix_num[i-1] = i + fst_Num;
		}
		for(int f=24; f>=0; f--){
			int temp = mix_num[f];
			int pick = Utils.rand_Int(0, 25);
			mix_num[f] = mix_num[pick];
			mix_num[pick] = temp;
		}

		return mix_num;
	}

	public void last_Num_Check(int[] low, int[] high, int end_num) {

		// Finds the cell where low holds end_num. If high there is end_num+1, it is swapped with
		// the cell 5 away: a row down in the first two rows, a row up otherwise, so both stay
		// inside 25 cells. For example, 25 at index 12 over 26 swaps high[12] and high[7].
		int lst = 0;
		for(int i=0;i<25;i++) {
			if(low[i] == end_num) {
				lst = i;
				if(high[i] == end_num+1) {
					int temp;
					if(i<10) {
						temp = high[i];
						high[i] = high[i+5];
						high[i+5] = temp;
					} else {
						temp = high[i];
						high[i] = high[i-5];
						high[i-5] = temp;
					}

				}
				break;
			}
		}

		if(end_num == 75) {
			for(int i=0;i<25;i++) {
				if(high[i] == 100) {
					high[i] = high[lst];
					high[lst] = 0;
					break;
				}
			}
		}
	}

	public void change_Number() {
		// Targets 1-25 reveal the hidden number under the cell; from 26 on, the tapped cell
		// becomes 0 and stays empty.
		if(GameInfo.multi_Time.getDisplayValue() < 26) game_Num[touch_Num] = first_Game_Num[touch_Num];
		else game_Num[touch_Num] = 0;

		GameInfo.soundManager.playEffect(GameInfo.SoundName.SELECT, false);

		// Tapping 50 marks this side finished (mystate 2) instead of advancing, and run_GAME_PLAY
		// turns that into a win on its next tick.
		if(GameInfo.multi_Time.getDisplayValue() == 50) GameInfo.mystate = 2;
		else GameInfo.multi_Time.addValue(1L, 0);
		GameInfo.threadEvent.setMessage(18, 1);
	}

	public void run_SCORE_CON() {
		// ani_Count is 1 on the first SCORE_CON tick, because run increments it after the reset to
		// 0. A failed connect skips reporting and goes straight to END.
		if(ani_Count == 1) {
			if(!GameInfo.network.socketConnect(GameInfo.connectGame)) {
				ani_Count = 0;
				winner();
				state = S_GAME_END;
			}
		} else {

			// Builds and queues the result packet (type 5) once connected and not yet sent.
			if(GameInfo.network.isConnected() && !GameInfo.network.isPacketSend()) {
				try{
					byte[] datas;
					int offset = 0;
					System.out.println("run_SCORE_CON ");
					int nick_Length = GameInfo.nickName.getBytes("UTF-8").length;
					// userId, nick length, nick, country code, result
					int data_Len = 4+4+nick_Length+2+1;
					datas = new byte[data_Len];
					ByteOrder.setInt4(datas, offset, GameInfo.userId);	offset += 4;

					ByteOrder.setInt4(datas, offset, nick_Length);	offset += 4;
					System.arraycopy(GameInfo.nickName.getBytes("UTF-8"), 0, datas, offset, GameInfo.nickName.getBytes("UTF-8").length);
					offset += nick_Length;
					ByteOrder.setInt2(datas, offset, (short)GameInfo.country_Code.getDisplayValue());	offset += 2;

					// The result byte is 1 for a win and 2 for a loss.
					if(GameInfo.multiGame_Winner) datas[offset++] = 1;
					else datas[offset++] = 2;
					GameInfo.network.setSendPacket(5, datas);
				}catch(Exception e){}
			}
			
			if(GameInfo.network.isPacketReceive()) {
				// Only a reply result of 1 ends the phase here. Any reply disconnects, and other
				// results leave the phase to the timeout below.
				if(GameInfo.network.getReciveResult() == 1) {
					ani_Count = 0;
					winner();
					state = S_GAME_END;
				}
				GameInfo.network.disconnect();
			}
			// After 300 ticks the phase ends whatever happened, and the connection is reset.
			if(ani_Count > 300) {
				ani_Count = 0;
				winner();
				state = S_GAME_END;
				GameInfo.network.initConnect();
				GameInfo.network.disconnect();
			}
		}
	
	}

	/**
	 * Only a win posts anything: message 11, plus message 10 with 1-5 when the win total equals 1,
	 * 5, 10, 50 or 100.
	 */
	public void winner() {
		if(GameInfo.multiGame_Winner) { 
			GameInfo.threadEvent.setMessage(11, 0);
			if(GameInfo.multi_Win.getDisplayValue() == 1)
				GameInfo.threadEvent.setMessage(10, 1);
			else if(GameInfo.multi_Win.getDisplayValue() == 5)
				GameInfo.threadEvent.setMessage(10, 2);
			else if(GameInfo.multi_Win.getDisplayValue() == 10)
				GameInfo.threadEvent.setMessage(10, 3);
			else if(GameInfo.multi_Win.getDisplayValue() == 50)
				GameInfo.threadEvent.setMessage(10, 4);
			else if(GameInfo.multi_Win.getDisplayValue() == 100)
				GameInfo.threadEvent.setMessage(10, 5);
		}
	}

}
