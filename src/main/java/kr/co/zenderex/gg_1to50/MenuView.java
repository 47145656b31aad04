/*
 * Hosts the menu screens as swappable MenuState objects, starting with a fresh Menu_MAIN on each
 * init. Every frame, input event and purchase callback goes straight to the current state, and
 * draw paints the shared background centred before the state draws over it.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.Utils_Draw;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MenuView implements Viewable {

	private MenuState menuState;
	private MyGameViewer myGameViewer;

	MenuState menu_MAIN;

	public MenuView() {
		myGameViewer = GameInfo.myGameViewer;
		init();
	}

	@Override
	public void init() {

		menu_MAIN = new Menu_MAIN(this, myGameViewer);
		setMenuState(menu_MAIN);

	}

	@Override
	public void imageLoad() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void run() {
		menuState.run();
	}

	@Override
	public void draw(Canvas _canvas, Paint _paint) {
		Utils_Draw.drawImage(_canvas, _paint, myGameViewer.back_Img,
				GameInfo.cx, GameInfo.cy, 3);
		menuState.draw(_canvas, _paint);
	}

	@Override
	public void pointPressed(float _x, float _y) {
		menuState.pointPressed(_x, _y);

	}

	@Override
	public void pointReleased(float _x, float _y) {
		menuState.pointReleased(_x, _y);
	}

	@Override
	public void pointDragged(float _x, float _y) {
		menuState.pointDragged(_x, _y);
	}

	@Override
	public void keyPressed() {
		menuState.backKeyPressed();
	}

	@Override
	public void purchaseComplete() {
		menuState.purchaseComplete();
	}

	@Override
	public void purchaseCancel() {
		menuState.purchaseCancel();
	}

	/**
	 * The outgoing state gets destroy before the new one gets init; on the first call from init
	 * there is no outgoing state. Passing the current state again destroys and then re-inits it.
	 */
	public void setMenuState(MenuState _menuState) {
		if (menuState != null)
			menuState.destroy();
		menuState = _menuState;
		menuState.init();
	}

}
