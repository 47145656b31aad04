package kr.co.zenderex.gg_1to50;

import android.graphics.Bitmap;

/**
 * One friend row of the Facebook ranking: the friend's id, name, best time and picture.
 */
public class FaceBookList {
	long listId;
	String name;
	int score;
	Bitmap photo;

	public FaceBookList(long _listId, String _name, int _score) {
		listId = _listId;
		name = _name;
		score = _score;
	}
}
