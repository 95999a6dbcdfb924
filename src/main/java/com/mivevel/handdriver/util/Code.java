/*
 * Draws a 150 by 50 picture code over a white ground. It draws four characters, each picked at
 * random from CHARS and given its own random dark colour and a slightly shifted baseline, then
 * three random lines across them. getInstance lazily creates one shared instance, and that
 * instance's single Random feeds every choice in createBitmap.
 */
package com.mivevel.handdriver.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：随机字符加干扰线
 */
public class Code {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 150;
	private static final int HEIGHT = 50;
	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 3;

	private static Code code;
	private Random random = new Random();

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	public Bitmap createBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(HEIGHT * 0.7f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			// Character i starts at x = 10 + i*130/4 in integer arithmetic, so at 10, 42, 75 and
			// 107. Its baseline is 35 plus 0 to 9 pixels.
			canvas.drawText(String.valueOf(CHARS[random.nextInt(CHARS.length)]),
					10 + i * (WIDTH - 20) / CODE_LENGTH, HEIGHT * 0.7f + random.nextInt(HEIGHT / 5), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	private int randomColor() {
		// Each channel stays below 160, so every colour stands out against the white ground.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
