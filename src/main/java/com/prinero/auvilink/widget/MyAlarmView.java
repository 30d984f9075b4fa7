/*
 * Animates expanding, fading red rings centered in the view. Each onDraw paints every ring, grows
 * it by one pixel and fades it by one alpha step, adds and trims rings, then posts invalidate so
 * drawing keeps repeating itself.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyAlarmView extends View {

	private Paint paint;
	private int maxRadius = 150;
	private int delay;

	private boolean animating = true;

	/**
	 * Parallel lists of numeric strings. Index i in both describes one ring, so they are always
	 * added to and removed from together.
	 */
	private List alphas = new ArrayList();
	private List radii = new ArrayList();

	public MyAlarmView(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.RED);

		alphas.add("128");
		radii.add("0");
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		setBackgroundColor(Color.TRANSPARENT);
		
		for (int i = 0; i < alphas.size(); i++) {
			int alpha = Integer.parseInt((String) alphas.get(i));
			int radius = Integer.parseInt((String) radii.get(i));
			paint.setAlpha(alpha);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
			// A ring freezes when alpha reaches 0, which takes 128 steps and leaves it at radius
			// 128, short of maxRadius.
			if (animating && alpha > 0 && radius < maxRadius) {
				alphas.set(i, "" + (alpha - 1));
				radii.set(i, "" + (radius + 1));
			}
		}

		// A new ring starts once the newest ring reaches radius 30 (150 / 5).
		if (animating
				&& Integer.parseInt((String) radii.get(radii.size() - 1)) == maxRadius / 5) {
			alphas.add("128");
			radii.add("0");
		}

		if (animating && radii.size() == 6) {
			radii.remove(0);
			alphas.remove(0);
		}

		postDelayed(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		}, delay);

	}

	public MyAlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyAlarmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

}
