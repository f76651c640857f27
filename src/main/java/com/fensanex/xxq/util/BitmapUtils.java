/*
 * Makes a rounded-corner copy of a bitmap; the original is only read.
 */
package com.fensanex.xxq.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 位图工具
 */
public class BitmapUtils {

	/**
	 * 生成圆角位图
	 * @param bitmap: 原位图，为null时返回null
	 * @param roundPx: 圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float roundPx) {
		if (bitmap == null)
			return null;

		// ARGB_8888 gives the output an alpha channel, so the corners outside the rounded
		// rectangle stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was painted. For a 100x80
		// bitmap and a roundPx of 10, each corner loses a quarter circle of radius 10.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
