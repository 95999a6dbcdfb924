/*
 * Clips the image view's normal drawing to the largest circle centred in the view. When
 * border_width is above zero, it then strokes a ring in border_color. The constructor reads the
 * two attributes once into borderWidth and borderPaint. onDraw reuses them together with a path
 * that it rebuilds on every frame.
 */
package com.mivevel.handdriver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivevel.handdriver.R;

/**
 * ImageView drawn as a circle, with an optional ring (attrs border_width, border_color).
 */
public class CircleImageView extends ImageView {

	private Path path = new Path();
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		path.reset();
		path.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore limit the circular clip to the image, so the ring drawn afterwards is
		// not clipped by it.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke straddles its path, so the radius is pulled in by half the width to keep
			// the ring inside the circle's edge. For example, radius 50 and width 4 give a ring
			// spanning 46 to 50.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
