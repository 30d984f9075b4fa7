/*
 * Shows a swipeable full-screen gallery of photos whose file paths arrive in the launching intent,
 * with pinch-zoom and drag on each page. Once the pager has been laid out, every photo is decoded,
 * scaled to fit the pager and centered. Its bitmap and matrix are stored at the page index in
 * parallel lists. Touches on the current image rewrite that page's matrix, and settleScale and
 * centerImage then clamp or recenter it; pinching to under half the fit size closes the screen.
 * Dragging an edge far past the view resets the page to its stored starting matrix and queues a
 * delayed page change through the handler.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ViewPagerAdapter;
import app.common.BitmapUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.widget.PhotoViewPager;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoViewActivity extends Activity implements View.OnTouchListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Snapshot of the current page's matrix, taken when a drag or pinch starts; each move rebuilds
	 * from it so changes don't pile up.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * 0 is idle, 1 is a one-finger drag and 2 is a two-finger pinch.
	 */
	private int touchMode = 0;
	private PhotoViewPager viewPager;
	private List pageViews;
	private ViewPagerAdapter pagerAdapter;
	private PointF midPoint = new PointF();
	/**
	 * oldSpacing is the finger distance at pinch start; the ratio of later spacings to it gives
	 * the zoom factor.
	 */
	private float downX, downY, oldSpacing = 1.0f;
	private ArrayList photoPaths;
	private int currentPage;
	private boolean dragEnabled;// allow dragging only when zoomed in
	/**
	 * Both lists are indexed by page position; the matrices entries are the live objects applied
	 * to each page's ImageView.
	 */
	private List bitmaps, matrices;
	private Matrix baseMatrix;
	private float[] values;
	/**
	 * Fitted, centered starting values for each page, used to restore a page before an overscroll
	 * page turn.
	 */
	private List pageValues = new ArrayList();
	private boolean autoFit = true;// center pages from the base matrix while building them
	/**
	 * Shared between pages and recomputed for whichever bitmap is being fitted.
	 */
	private float fitScale;
	private int viewWidth, viewHeight;
	/**
	 * Set by centerImage while a page is moved and consumed when the finger lifts.
	 */
	private boolean overscrollNext, overscrollPrevious;
	private HashMap pageImageViews;
	private int startPage;

	/**
	 * Message 0 moves one page forward and message 1 one page back, relative to currentPage when
	 * the message runs.
	 */
	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				viewPager.setCurrentItem(currentPage + 1);
				break;
			case 1:
				viewPager.setCurrentItem(currentPage - 1);
				break;
			}
		}
	};

	/**
	 * Example: a 1080x1920 view and a 320x240 bitmap give fitScale min(3.375, 8) = 3.375. After a
	 * pinch, a scale of 1.5 is under 1.6875 and closes the screen, 2.5 snaps back to fit, and 4
	 * enables dragging.
	 */
	private void settleScale(ImageView view) {
		Matrix current = (Matrix) matrices.get(currentPage);
		Bitmap pageBitmap = (Bitmap) bitmaps.get(currentPage);
		fitScale = Math.min((float) viewWidth / pageBitmap.getWidth(),
				(float) viewHeight / pageBitmap.getHeight());
		float[] values = new float[9];
		current.getValues(values);
		if (touchMode == 2) {
			if (values[Matrix.MSCALE_X] == fitScale) {
				viewPager.setTouchIntercept(true);
			} else if (values[Matrix.MSCALE_X] < fitScale) {
				// setScale also drops any translation; centerImage below recenters the result.
				if (values[Matrix.MSCALE_X] < (1f * fitScale / 2))
					finish();
				else {
					((Matrix) matrices.get(currentPage)).setScale(fitScale,
							fitScale);
					dragEnabled = false;
					viewPager.setTouchIntercept(false);
				}
			} else if (values[Matrix.MSCALE_X] > fitScale) {
				viewPager.setTouchIntercept(true);
				dragEnabled = true;
			}
		}
		centerImage(view, false);
	}

	/**
	 * Needs viewWidth and viewHeight, so it only runs from the layout listener. Each page gets its
	 * own new baseMatrix object, so pages never share a matrix.
	 */
	private void buildPages() {
		pageImageViews = new HashMap();
		pageViews = new ArrayList();
		for (int i = 0; i < photoPaths.size(); i++) {
			LinearLayout page = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			page.setLayoutParams(params);

			ImageView img = new ImageView(this);
			pageImageViews.put(i, img);

			img.setScaleType(ImageView.ScaleType.MATRIX);// ensures theres no default
												// scaling
			LinearLayout.LayoutParams innerparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			img.setLayoutParams(innerparams);

			// The fit scale below is taken from the size of the bitmap actually returned.
			Bitmap bit = BitmapUtil.decodeScaledFile((String) photoPaths.get(i),
					320, 240);

			float fitWidthScale = ((float) viewWidth / bit.getWidth());
			float fitHeightScale = ((float) viewHeight / bit.getHeight());
			fitScale = Math.min(fitWidthScale, fitHeightScale);
			baseMatrix = new Matrix();
			baseMatrix.postScale(fitScale, fitScale);

			// centerImage with fromBase reads the bitmap from this tag, so the tag must be set
			// before that call.
			img.setTag(bit);
			// Translates baseMatrix in place, so the snapshot below holds the centered values.
			centerImage(img, autoFit);

			// A fresh array for each page keeps the stored entries independent.
			values = new float[9];
			baseMatrix.getValues(values);
			pageValues.add(values);

			img.setImageBitmap(bit);
			bitmaps.add(bit);
			matrices.add(baseMatrix);
			img.setImageMatrix(baseMatrix);

			page.addView(img);
			pageViews.add(page);

			img.setOnTouchListener(this);
		}
		LogHelper.logInfo("Mira Holt", "views--" + pageViews.size());
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startPage);
		// The change listener is attached only afterwards, so the jump to startPage doesn't reach
		// onPageSelected and currentPage is set here.
		currentPage = startPage;
		viewPager.setOnPageChangeListener(this);
	}

	private void initViewPager() {
		bitmaps = new ArrayList();
		matrices = new ArrayList();
		viewPager = (PhotoViewPager) findViewById(R.id.viewpager_photo);
		// Sizes read before layout are zero; the listener removes itself so pages are built once.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						viewPager.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						viewWidth = viewPager.getWidth();
						viewHeight = viewPager.getHeight();
						buildPages();
					}
				});
	}

	/**
	 * Midpoint of the first two pointers, used as the pinch pivot.
	 */
	private void computeMidPoint(PointF point, MotionEvent e) {
		float x = e.getX(0) + e.getX(1);
		float y = e.getY(0) + e.getY(1);
		point.set(x / 2, y / 2);
	}

	private float spacing(MotionEvent e) {
		float x = e.getX(1) - e.getX(0);
		float y = e.getY(1) - e.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * On each axis, an image smaller than the view is centered; a larger one is shifted to close a
	 * gap at an edge. Example: a 1080 view, mapped width 810 and left 40 gives deltaX = 135 - 40 =
	 * 95. A gap of at least a third of the width (integer division, 360 for 1080) marks an
	 * overscroll, except toward a missing neighbour page.
	 */
	protected void centerImage(ImageView iv, boolean fromBase) {
		Matrix m = new Matrix();
		RectF drawableRect;
		if (fromBase) {
			Bitmap bit = (Bitmap) iv.getTag();
			m.set(baseMatrix);
			drawableRect = new RectF(0, 0, bit.getWidth(), bit.getHeight());
		} else {
			m.set((Matrix) matrices.get(currentPage));
			drawableRect = new RectF(0, 0,
					((Bitmap) bitmaps.get(currentPage)).getWidth(),
					((Bitmap) bitmaps.get(currentPage)).getHeight());
		}
		m.mapRect(drawableRect);
		float height = drawableRect.height();
		float width = drawableRect.width();
		float deltaX = 0, deltaY = 0;
		if (height < viewHeight) {
			deltaY = (viewHeight - height) / 2 - drawableRect.top;
		} else if (drawableRect.top > 0) {
			deltaY = -drawableRect.top;
		} else if (drawableRect.bottom < viewHeight) {
			deltaY = iv.getHeight() - drawableRect.bottom;
		}
		if (width < viewWidth) {
			deltaX = (viewWidth - width) / 2 - drawableRect.left;
		} else if (drawableRect.left > 0) {
			deltaX = -drawableRect.left;
			if (deltaX <= -(viewWidth / 3)) {
				if (currentPage > 0) {
					overscrollPrevious = true;
				} else if (currentPage == 0) {
					overscrollPrevious = false;
				}
			} else {
				overscrollPrevious = false;
			}
		} else if (drawableRect.right < viewWidth) {
			deltaX = viewWidth - drawableRect.right;
			if (deltaX >= (viewWidth / 3)) {
				if (currentPage < photoPaths.size() - 1) {
					overscrollNext = true;
				}
			} else if (deltaX <= (viewWidth / 3)) {
				overscrollNext = false;
			}
		}
		if (fromBase)
			baseMatrix.postTranslate(deltaX, deltaY);
		else
			((Matrix) matrices.get(currentPage)).postTranslate(deltaX, deltaY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// The mask strips the pointer index so secondary finger events match.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchMode = 0;
			// One-finger drag is allowed only while zoomed in past the fit scale.
			if (dragEnabled) {
				touchMode = 1;
				downX = event.getX();
				downY = event.getY();
				savedMatrix.set((Matrix) matrices.get(currentPage));
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldSpacing = spacing(event);
			// A gap over 10 pixels is required before pinching starts, which keeps the scale ratio
			// from dividing by a tiny spacing.
			if (spacing(event) > 10) {
				savedMatrix.set((Matrix) matrices.get(currentPage));
				computeMidPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			this.touchMode = 0;
			// The page is reset to its starting values, and the turn happens 100 ms later through
			// the handler.
			if (overscrollNext) {
				((Matrix) matrices.get(currentPage)).setValues((float[]) pageValues.get(currentPage));
				pageHandler.sendMessageDelayed((pageHandler
						.obtainMessage(0)), 100);
				overscrollNext = false;
			}
			if (overscrollPrevious && currentPage > 0) {
				((Matrix) matrices.get(currentPage)).setValues((float[]) pageValues.get(currentPage));
				pageHandler.sendMessageDelayed((pageHandler
						.obtainMessage(1)), 100);
				overscrollPrevious = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset is the total movement since the finger went down, applied to the saved
			// snapshot.
			if (touchMode == 1) {
				((Matrix) matrices.get(currentPage)).set(savedMatrix);
				((Matrix) matrices.get(currentPage)).postTranslate((event
						.getX() - downX), (event.getY() - downY));
				view.setImageMatrix((Matrix) matrices.get(currentPage));
				settleScale(view);
				return true;
			} else if (touchMode == 2) {
				float newSpacing = spacing(event);
				if (newSpacing > 10) {
					((Matrix) matrices.get(currentPage)).set(savedMatrix);
					// Example: fingers 200 px apart at start and 300 px now give 1.5, scaled about
					// the midpoint.
					float scale = newSpacing / oldSpacing;
					((Matrix) matrices.get(currentPage)).postScale(scale,
							scale, midPoint.x, midPoint.y);
				}
				view.setImageMatrix((Matrix) matrices.get(currentPage));
				settleScale(view);
				return true;
			}
		}
		// Other actions still apply the matrix and settle it.
		view.setImageMatrix((Matrix) matrices.get(currentPage));
		settleScale(view);
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra "photos" holds the file paths and "page" the starting index, defaulting to 0.
		photoPaths = getIntent().getExtras().getStringArrayList("photos");
		startPage = getIntent().getIntExtra("page", 0);
		setContentView(R.layout.activity_photoview);
		initViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		// Gesture state is per page, so selecting a page clears it; overscroll flags are cleared
		// only when the new page is not the first.
		currentPage = page;
		touchMode = 0;
		dragEnabled = false;
		viewPager.setTouchIntercept(false);
		if (currentPage > 0) {
			overscrollNext = false;
			overscrollPrevious = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Asks the runtime to run garbage collection each time the activity stops.
		System.gc();
	}

}
