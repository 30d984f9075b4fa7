/*
 * Image view that paints one rectangle per VideoListBean, spanning from its start pixel to its end
 * pixel horizontally and from 0 to 120 vertically.
 */
package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.prinero.auvilink.bean.VideoListBean;

import java.util.List;

public class MyImageView extends ImageView {

	private Paint paint;
	private List<VideoListBean> videoBeans;

	public MyImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		if (videoBeans != null && videoBeans.size() > 0) {
			for (int i = 0; i < videoBeans.size(); i++) {
				canvas.drawRect(videoBeans.get(i).getStartPixel(), 0, videoBeans.get(i).getEndPixel(), 120, paint);
			}
		}
		// Called after the rectangles, so the image is drawn over them.
		super.onDraw(canvas);
	}
}
