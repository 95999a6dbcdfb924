/*
 * Draws a ring chart from the list passed to setData, which also schedules a redraw. Slices start
 * at the top and run clockwise, each sweeping 360 degrees times its share of the summed values. A
 * white disc of half the radius then covers the middle, and every non-empty title is written
 * centred on it. The chart radius is 90% of half the smaller side. Nothing is drawn while data is
 * null. When the total is zero or less, no slices are drawn, only the disc and the titles.
 */
package com.mivevel.handdriver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Pie chart with one slice per entity, sized by its value; non-empty titles are written in the
 * white centre.
 */
public class PieChart extends View {

	private List<TitleValueColorEntity> data;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<TitleValueColorEntity> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.9f;
		float total = 0;
		for (TitleValueColorEntity entity : data) {
			total += entity.getValue();
		}
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float start = -90;
		for (TitleValueColorEntity entity : data) {
			if (total <= 0) {
				break;
			}
			// Example: values 1 and 3 sweep 90 and 270 degrees, the first from -90 (the top) to 0.
			float sweep = 360 * entity.getValue() / total;
			paint.setColor(entity.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius / 2, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(radius / 5);
		for (TitleValueColorEntity entity : data) {
			if (!TextUtils.isEmpty(entity.getTitle())) {
				canvas.drawText(entity.getTitle(), cx, cy + paint.getTextSize() / 3, paint);
			}
		}
	}
}
