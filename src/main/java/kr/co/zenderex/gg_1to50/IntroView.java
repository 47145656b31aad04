/*
 * Runs the opening screens as a per-frame state machine: a 200-frame logo, a title with a blinking
 * prompt and looping music, optional notice pages, then a server login whose reply leads to the
 * menu, back to the title, or to an update prompt. run advances the state and draw paints the
 * picture for the same state. pointReleased only sets a flag that the next run consumes, while
 * pointPressed acts at once on notice pages. Notice paging and login read and write GameInfo
 * fields shared with the rest of the game.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.ByteOrder;
import MyFramework.Utils_Draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.UnsupportedEncodingException;

public class IntroView implements Viewable {
	private final int S_LOGO = 0;
	private final int S_TITLE = 1;
	private final int S_USER_ID_PROCESS = 2;
	private final int S_UPDATE = 3;
	private final int S_NOTICE = 4;

	private final int S_NETWORK_FAIL = 50;
	private MyGameViewer myGameViewer;
	private int state;

	/**
	 * ani_Count counts login frames and drives the connecting animation; logo_CNT times the logo
	 * and, on the title, cycles 0 to 100 for the blink.
	 */
	int ani_Count, logo_CNT;
	/**
	 * Set by pointReleased and cleared at the end of the next run, so one release acts at most
	 * once.
	 */
	private boolean isPointReleased;
	public IntroView() {
		myGameViewer = GameInfo.myGameViewer;
		init();
	}

	@Override
	public void init() {
		ani_Count = 0;
		logo_CNT = 0;
		state = S_LOGO;
		isPointReleased = false;
	}

	@Override
	public void destroy() {
	}

	@Override
	public void imageLoad() {
	}

	@Override
	public void run() {

		switch (state) {
		case S_LOGO:
			logo_CNT++;

			// After 200 frames the title music is loaded and looped, and the counter restarts for
			// the title blink.
			if (logo_CNT == 200) {
				logo_CNT = 0;
				GameInfo.soundManager.loadBGM("sound/title.ogg");
				GameInfo.soundManager.playBGM(true);

				state = S_TITLE;
			}
			break;
		case S_TITLE:

			logo_CNT++;
			if (logo_CNT > 100) {
				logo_CNT = 0;
			}
			if (GameInfo.nick_Con) {
				// Drops trailing notices the player has checked: info_Cnt falls while the entry
				// just below it is 1. With info_Cnt 3 and info_Chk {0,1,1} it stops at 1 and shows
				// a notice; with {1,1,1} it reaches 0 and login begins.
				for (int i = GameInfo.info_Cnt; i > 0
						&& GameInfo.info_Chk[GameInfo.info_Cnt - 1] == 1; i--) {
					GameInfo.info_Cnt--;
				}
				if (GameInfo.info_Cnt > 0) {
					GameInfo.threadEvent.setMessage(29, 1);
					state = S_NOTICE;
				} else {
					// ani_Count must be 0 so the first login frame, where it becomes 1, opens the
					// socket.
					ani_Count = 0;
					state = S_USER_ID_PROCESS;
				}
			}
			break;
		case S_USER_ID_PROCESS:
			runUSER_ID_PROCESS();
			break;
		case S_UPDATE:
			// Stays on the title picture until update_CHk is cleared elsewhere, then opens the
			// menu.
			if (!GameInfo.update_CHk) {
				GameInfo.threadEvent.setMessage(9, 1);
				GameInfo.soundManager.stopBGM();
				myGameViewer.setViewerState(new MenuView());
			}
			break;
		}

		if (isPointReleased) {
			switch (state) {
			case S_TITLE:
				// With no nickname a tap only posts message 24; otherwise the same notice check as
				// above runs.
				if (GameInfo.nickName == null) {
					GameInfo.threadEvent.setMessage(24, 0);
				} else {
					for (int i = GameInfo.info_Cnt; i > 0
							&& GameInfo.info_Chk[GameInfo.info_Cnt - 1] == 1; i--) {
						GameInfo.info_Cnt--;
					}
					if (GameInfo.info_Cnt > 0) {
						GameInfo.threadEvent.setMessage(29, 1);
						state = S_NOTICE;
					} else {
						ani_Count = 0;
						state = S_USER_ID_PROCESS;
					}
				}
				break;
			}
			// Cleared in every state, so a release outside the title is dropped.
			isPointReleased = false;
		}

	}

	@Override
	public void draw(Canvas _canvas, Paint _paint) {
		switch (state) {
		case S_LOGO:
			draw_Logo(_canvas, _paint);
			break;
		case S_UPDATE:
		case S_TITLE:
			draw_TITLE(_canvas, _paint);
			break;
		case S_USER_ID_PROCESS:
			myGameViewer.drawConnecting(_canvas, _paint, ani_Count);
			break;

		case S_NOTICE:
			draw_NOTICE(_canvas, _paint);
			break;
		}

	}

	@Override
	public void pointPressed(float _x, float _y) {
		switch (state) {
		case S_NOTICE:
			pressedNOTICE(_x, _y);

			break;
		}
	}

	@Override
	public void pointReleased(float _x, float _y) {
		isPointReleased = true;
	}

	@Override
	public void pointDragged(float _x, float _y) {
	}

	@Override
	public void keyPressed() {
		switch (state) {
		case S_LOGO:
			GameInfo.mainActivity.onDestroy();
			break;
		}

	}

	@Override
	public void purchaseComplete() {
	}

	@Override
	public void purchaseCancel() {
	}

	void draw_NOTICE(Canvas _canvas, Paint _paint) {

		Utils_Draw.setColor(_paint, 255, 255, 255);
		Utils_Draw.fillRect(_canvas, _paint, GameInfo.cx - 240,
				GameInfo.cy - 400, 480, 800);

		if (GameInfo.country_Code.getDisplayValue() == 28L) {
			Utils_Draw.drawImage(_canvas, _paint, myGameViewer.noti_Img[1],
					GameInfo.cx, GameInfo.cy + 340, 1);
		} else {
			Utils_Draw.drawImage(_canvas, _paint, myGameViewer.noti_Img[2],
					GameInfo.cx, GameInfo.cy + 340, 1);
		}

		// A negative info_Cnt skips the checkbox mark and avoids a negative index.
		if (GameInfo.info_Cnt < 0)
			return;
		if (GameInfo.info_Chk[GameInfo.info_Cnt] == 1)
			Utils_Draw.drawImage(_canvas, _paint, myGameViewer.noti_Img[0],
					GameInfo.cx - 195, GameInfo.cy + 345, 1);
	}

	void pressedNOTICE(float _x, float _y) {

		// Only the strip below cy + 340 responds: right of cx + 200 closes the page, left of cx -
		// 200 toggles its checkbox; with cx 240 that is x above 440 or below 40.
		if (_y > GameInfo.cy + 340) {
			if (_x > GameInfo.cx + 200) {
				// Closes the page, skips checked ones as run does, and reopens the notice if any
				// remain; otherwise saves play data and starts login.
				GameInfo.threadEvent.setMessage(29, 0);
				for (int i = GameInfo.info_Cnt; i > 0
						&& GameInfo.info_Chk[GameInfo.info_Cnt - 1] == 1; i--) {
					GameInfo.info_Cnt--;
				}
				if (GameInfo.info_Cnt > 0) {
					GameInfo.threadEvent.setMessage(29, 1);
					return;
				} else {
					GameInfo.saveData.savePlayData();
					ani_Count = 0;
					state = S_USER_ID_PROCESS;
				}
			} else if (_x < GameInfo.cx - 200 && GameInfo.info_Cnt >= 0) {
				// toggle the notice check box
				if (GameInfo.info_Chk[GameInfo.info_Cnt] == 1)
					GameInfo.info_Chk[GameInfo.info_Cnt] = 0;
				else
					GameInfo.info_Chk[GameInfo.info_Cnt] = 1;
			}
		}

	}

	void draw_Logo(Canvas _canvas, Paint _paint) {

		Utils_Draw.setColor(_paint, 255, 255, 255);
		Utils_Draw.fillRect(_canvas, _paint, GameInfo.cx - 240,
				GameInfo.cy - 400, 480, 800);
		Utils_Draw.drawImage(_canvas, _paint, myGameViewer.logo_Img,
				GameInfo.cx, GameInfo.cy, 3);
	}

	void draw_TITLE(Canvas _canvas, Paint _paint) {
		Utils_Draw.drawImage(_canvas, _paint, myGameViewer.title_Img[0],
				GameInfo.cx, GameInfo.cy - 200, 3);

		Utils_Draw.drawImage(_canvas, _paint, myGameViewer.title_Img[1],
				GameInfo.cx, GameInfo.cy + 200, 3);

		// Shows the prompt for 10 frames, then hides it for 10.
		if (logo_CNT % 20 < 10)
			Utils_Draw.drawImage(_canvas, _paint, myGameViewer.title_Img[2],
					GameInfo.cx - 179, GameInfo.cy + 174, 0);
	}

	void runUSER_ID_PROCESS() {
		ani_Count++;

		// The first frame only opens the socket; the packet is built on later frames once
		// isConnected is true.
		if (ani_Count == 1) {

			if (GameInfo.network.socketConnect(GameInfo.connectGame) == false) {
				ani_Count = 0;
				GameInfo.fail_Msg = GameInfo.ERROR_MESSAGE[0];
				GameInfo.fail_Title = "NETWORK ERROR";
				GameInfo.threadEvent.setMessage(27, 1);
				state = S_NETWORK_FAIL;
			}

		} else {
			if (GameInfo.network.isConnected() == true
					&& !GameInfo.network.isPacketSend()) {
				byte[] temp_Address = null;
				byte[] temp_Nick = null;

				// The push ID uses the platform default charset, while address and nickname are
				// trimmed and UTF-8.
				byte[] temp_PushID = GameInfo.pushId.getBytes();

				try {
					temp_Address = GameInfo.gmail_Address.trim().getBytes(
							"UTF-8");
					temp_Nick = GameInfo.nickName.trim().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				int temp_Address_Len = temp_Address.length;
				int temp_PushID_Len = temp_PushID.length;
				int temp_Nick_Len = temp_Nick.length;

				int offset;
				// Layout: 4-byte address length, address, 8-byte phone number, 2-byte gameVer,
				// 2-byte country code, one byte of 1, 4-byte push ID length, push ID, 4-byte
				// nickname length, nickname. A 10-byte address, 20-byte push ID and 6-byte
				// nickname give 25 + 36 = 61 bytes.
				byte[] datas = new byte[4 + temp_Address_Len + 8 + 2 + 2 + 1
						+ 4 + temp_PushID_Len + 4 + temp_Nick_Len];

				offset = 0;
				ByteOrder.setInt4(datas, offset, temp_Address_Len);
				offset += 4;
				System.arraycopy(temp_Address, 0, datas, offset,
						temp_Address_Len);
				offset += temp_Address_Len;
				ByteOrder.setInt8(datas, offset, Integer.parseInt(GameInfo.phoneNumber));
				offset += 8;
				ByteOrder.setInt2(datas, offset, GameInfo.gameVer);
				offset += 2;

				System.out.println("----GameInfo.country_Code.getDisplayValue()-----  "
						+ GameInfo.country_Code.getDisplayValue());
				ByteOrder.setInt2(datas, offset,
						(short) GameInfo.country_Code.getDisplayValue());
				offset += 2;

				datas[offset] = 1;
				offset += 1;
				ByteOrder.setInt4(datas, offset, temp_PushID_Len);
				offset += 4;
				System.arraycopy(temp_PushID, 0, datas, offset, temp_PushID_Len);
				offset += temp_PushID_Len;
				ByteOrder.setInt4(datas, offset, temp_Nick_Len);
				offset += 4;
				System.arraycopy(temp_Nick, 0, datas, offset, temp_Nick_Len);
				offset += temp_Nick_Len;

				GameInfo.network.setSendPacket(0, datas);
			}

			if (GameInfo.network.isPacketReceive()) {
				switch (GameInfo.network.getReciveResult()) {
				case 1: {
					byte tempReceive[] = GameInfo.network.getReceivePacket();
					System.out.println("tempReceive[4]  >> " + tempReceive[4]);

					// Bytes 0 to 3 hold the user id; byte 4 is multiplied by 150 and added to
					// add_Free, so a 2 there adds 300.
					GameInfo.userId = ByteOrder.getInt4(tempReceive, 0);

					GameInfo.add_Free.addValue(
							tempReceive[4] * 150, 0);

					GameInfo.saveData.nick_NAME_Save();

					GameInfo.threadEvent.setMessage(9, 1);
					GameInfo.soundManager.stopBGM();

					myGameViewer.setViewerState(new MenuView());

					break;
				}
				// nick_Con is left as is, so if it is set the title starts login again on the next
				// frame.
				case 2:
					GameInfo.fail_Msg = GameInfo.ERROR_MESSAGE[0];
					GameInfo.fail_Title = "NETWORK ERROR";
					GameInfo.threadEvent.setMessage(27, 1);
					state = S_TITLE;
					break;
				case 3:
					// Codes 3 to 5 clear nick_Con so the title waits for a new tap, and each
					// toasts a different ERROR_MESSAGE entry.
					ani_Count = 0;
					GameInfo.nick_Con = false;
					GameInfo.threadEvent.setMessage(24, 0);
					GameInfo.toast_Msg = GameInfo.ERROR_MESSAGE[6];
					GameInfo.threadEvent.setMessage(25, 0);
					state = S_TITLE;
					break;
				case 4:
					ani_Count = 0;
					GameInfo.nick_Con = false;
					GameInfo.threadEvent.setMessage(24, 0);
					GameInfo.toast_Msg = GameInfo.ERROR_MESSAGE[5];
					GameInfo.threadEvent.setMessage(25, 0);
					state = S_TITLE;
					break;
				case 5:
					ani_Count = 0;
					GameInfo.nick_Con = false;
					GameInfo.threadEvent.setMessage(24, 0);
					GameInfo.toast_Msg = GameInfo.ERROR_MESSAGE[4];
					GameInfo.threadEvent.setMessage(25, 0);
					state = S_TITLE;
					break;
				// Stores the user as code 1 does, then raises an update prompt with fail_Finish
				// false; S_UPDATE moves on to the menu once update_CHk is cleared.
				case 6: {
					byte tempReceive[] = GameInfo.network.getReceivePacket();
					GameInfo.userId = ByteOrder.getInt4(tempReceive, 0);
					System.out.println("tempReceive[4] 11 >> " + tempReceive[4]);

					GameInfo.add_Free.addValue(
							tempReceive[4] * 150, 0);

					GameInfo.saveData.nick_NAME_Save();

					GameInfo.fail_Msg = GameInfo.ERROR_MESSAGE[3];
					GameInfo.fail_Title = "Update Required!";
					GameInfo.fail_Value = 1;
					GameInfo.fail_Finish = false;
					GameInfo.update_CHk = true;
					GameInfo.threadEvent.setMessage(26, 1);
					state = S_UPDATE;
					break;
				}
				case 7:
					GameInfo.fail_Msg = GameInfo.ERROR_MESSAGE[3];
					GameInfo.fail_Title = "Update Required!";
					GameInfo.fail_Value = 1;
					GameInfo.fail_Finish = true;
					GameInfo.update_CHk = true;
					GameInfo.threadEvent.setMessage(26, 1);
					state = S_UPDATE;
					break;
				}

				GameInfo.network.initConnect();
				GameInfo.network.disconnect();
			}

			// give up after about 300 frames without an answer
			if (ani_Count > 300) {
				ani_Count = 0;
				GameInfo.fail_Msg = GameInfo.ERROR_MESSAGE[0];
				GameInfo.fail_Title = "NETWORK ERROR";
				GameInfo.threadEvent.setMessage(27, 1);
				// A timeout returns to the title, not to S_NETWORK_FAIL as a failed first connect
				// does.
				state = S_TITLE;
				GameInfo.network.disconnect();
			}
		}

	}
}
