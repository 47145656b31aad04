package MyFramework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Drawing helpers on the 480x800 game canvas. anchor bits: 1 centres x, 2 centres y, 4 puts y at
 * the bottom; 0 is the top-left corner.
 */
public class Utils_Draw {

	private static float anchorX(float x, float w, int anchor) {
		return (anchor & 1) != 0 ? x - w / 2 : x;
	}

	private static float anchorY(float y, float h, int anchor) {
		if ((anchor & 2) != 0)
			return y - h / 2;
		return (anchor & 4) != 0 ? y - h : y;
	}

	public static void drawImage(Canvas c, Paint p, Bitmap bmp, float x, float y, int anchor) {
		if (bmp == null)
			return;
		c.drawBitmap(bmp, anchorX(x, bmp.getWidth(), anchor), anchorY(y, bmp.getHeight(), anchor), p);
	}

	/** Draws the w x h part of bmp at (srcX, srcY) with its top-left corner at (x, y). */
	public static void drawClipImage(Canvas c, Paint p, Bitmap bmp, float x, float y, float w, float h, float srcX,
			float srcY) {
		if (bmp == null)
			return;
		Rect src = new Rect((int) srcX, (int) srcY, (int) (srcX + w), (int) (srcY + h));
		c.drawBitmap(bmp, src, new RectF(x, y, x + w, y + h), p);
	}

	public static void fillRect(Canvas c, Paint p, float x, float y, float w, float h) {
		p.setStyle(Paint.Style.FILL);
		c.drawRect(x, y, x + w, y + h, p);
	}

	/** Sets the colour and leaves the alpha as it was. */
	public static void setColor(Paint p, int r, int g, int b) {
		p.setARGB(p.getAlpha(), r, g, b);
	}

	/** Darkens the whole screen with black at the given alpha. */
	public static void draw_Alpha_Rect(Canvas c, Paint p, int alpha) {
		int color = p.getColor();
		p.setARGB(alpha, 0, 0, 0);
		fillRect(c, p, 0, 0, 480, 800);
		p.setColor(color);
		p.setAlpha(255);
	}

	public static void drawString(Canvas c, Paint p, String text, float x, float y, int anchor, int size) {
		if (text == null)
			return;
		p.setTextSize(size);
		float w = p.measureText(text);
		float h = p.descent() - p.ascent();
		c.drawText(text, anchorX(x, w, anchor), anchorY(y, h, anchor) - p.ascent(), p);
	}

	public static Bitmap getImageResize(Bitmap bmp, float sx, float sy) {
		if (bmp == null)
			return null;
		return Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * sx)),
				Math.max(1, (int) (bmp.getHeight() * sy)), true);
	}

	/** Draws n from a strip of the digits 0..9 in equal cells, placed by anchor. */
	public static void drawNUMBER(Canvas c, Paint p, Bitmap strip, int n, float x, float y, int anchor) {
		if (strip == null)
			return;
		String digits = "" + n;
		float w = strip.getWidth() / 10f;
		float h = strip.getHeight();
		float left = anchorX(x, w * digits.length(), anchor);
		float top = anchorY(y, h, anchor);
		for (int i = 0; i < digits.length(); i++)
			drawClipImage(c, p, strip, left + i * w, top, w, h, (digits.charAt(i) - '0') * w, 0);
	}

	/** drawNUMBER centred on (x, y). */
	public static void drawNUMBER2(Canvas c, Paint p, Bitmap strip, int n, float x, float y) {
		drawNUMBER(c, p, strip, n, x, y, 3);
	}

	/** drawNUMBER with its right edge at x and its top at y. */
	public static void draw_Number(Canvas c, Paint p, Bitmap strip, int n, float x, float y) {
		if (strip == null)
			return;
		drawNUMBER(c, p, strip, n, x - strip.getWidth() / 10f * ("" + n).length(), y, 0);
	}
}
