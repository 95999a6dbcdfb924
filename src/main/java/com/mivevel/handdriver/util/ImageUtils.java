/*
 * Scales a bitmap so that its longer side is size pixels and cuts it to a rounded rectangle with
 * corner radius round. It returns a new ARGB bitmap, or null when the input is null.
 */
package com.mivevel.handdriver.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理
 */
public class ImageUtils {

	/**
	 * 等比缩放到长边为size像素，并切成圆角半径为round的圆角图
	 */
	public static Bitmap resizeImageRound(Bitmap bitmap, int size, int round) {
		if (bitmap == null) {
			return null;
		}
		float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Example: a 400x200 bitmap at size 100 gets scale 0.25 and comes out 100x50. Math.max
		// stops a very thin side from rounding to 0, a size Bitmap.createBitmap rejects.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawRoundRect(new RectF(dst), round, round, paint);
		// The rounded shape is painted first. SRC_IN then keeps the bitmap's pixels only where
		// that shape has coverage, so the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, dst, paint);
		return output;
	}
}
