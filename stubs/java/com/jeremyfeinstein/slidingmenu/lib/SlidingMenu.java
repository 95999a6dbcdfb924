// Stand-in for the SlidingMenu library's SlidingMenu: a content layer that slides aside to show a menu behind it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final Layer behind;
	private final Layer secondary;
	private final Layer above;
	private int behindWidth;
	private float behindScrollScale;
	private boolean fadeEnabled = true;
	private float fadeDegree;
	private CanvasTransformer behindTransformer;
	private CanvasTransformer aboveTransformer;
	private float percentOpen;
	private boolean open;
	private ValueAnimator animator;

	public SlidingMenu(Context context) {
		super(context);
		behind = new Layer(context, true);
		secondary = new Layer(context, false);
		above = new Layer(context, false);
		behindWidth = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		// The app sets mode LEFT, so the secondary (right) menu is built but never shown.
		secondary.setVisibility(GONE);
		addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The content lies on the window's background, so the menu's background doesn't show through it.
		TypedArray window = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		above.setBackground(window.getDrawable(0));
		window.recycle();
		setPercentOpen(0);
	}

	/** The view the menu slides away from: the activity's content. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** The menu behind the content. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setSecondaryMenu(int layoutResId) {
		secondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, secondary, true);
	}

	/** Only LEFT, the mode the app sets, is laid out. */
	public void setMode(int mode) {
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.getLayoutParams().width = width;
		behind.requestLayout();
		setPercentOpen(percentOpen);
	}

	/** The offset is the part of the content still showing while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(resId));
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behindTransformer = transformer;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		aboveTransformer = transformer;
	}

	/** Opens the menu if the content shows, else closes it, sliding over a quarter second. */
	public void toggle() {
		open = !open;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(percentOpen, open ? 1f : 0f);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercentOpen((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setPercentOpen(float percent) {
		percentOpen = percent;
		above.setTranslationX(percent * behindWidth);
		behind.setTranslationX(-(1 - percent) * behindWidth * behindScrollScale);
		behind.setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
		above.invalidate();
		behind.invalidate();
	}

	/** A container that applies its canvas transformer (and, behind, the fade) while drawing its children. */
	private class Layer extends FrameLayout {

		private final boolean isBehind;

		Layer(Context context, boolean isBehind) {
			super(context);
			this.isBehind = isBehind;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			CanvasTransformer transformer = isBehind ? behindTransformer : aboveTransformer;
			canvas.save();
			if (transformer != null) {
				transformer.transformCanvas(canvas, percentOpen);
			}
			super.dispatchDraw(canvas);
			canvas.restore();
			if (isBehind && fadeEnabled) {
				canvas.drawColor(Color.argb((int) (255 * fadeDegree * (1 - percentOpen)), 0, 0, 0));
			}
		}
	}
}
