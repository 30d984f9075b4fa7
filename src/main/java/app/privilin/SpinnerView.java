/*
 * Renders one full-view image oriented by angleX and angleY, with viewBottom animated, stepped or
 * pinch-zoomed. A tap starts a ramp of 0.04 per frame toward 1 or 0 that holds at its end until
 * release. While the ramp runs, steps and zoom steps are ignored and pinch zoom is not updated. An
 * axis-0 step also arms pendingSpin, which turns angleY every frame until release.
 */
package app.privilin;

import javax.microedition.khronos.opengles.GL10;

/**
 * SpinnerView – 单画面视图。
 *
 * 点击开始 viewBottom 渐变动画：viewBottom 小于 0.05 时逐帧增至 1，否则逐帧减至 0。
 * 动画期间忽略 onStep / onZoomStep，动画结束前不做 updatePinchZoom。
 *
 * animating: 1 = 动画中，0 = 空闲
 * step: 每帧 viewBottom 的变化量（正负表示方向）
 */
public class SpinnerView extends FisheyeViewRenderer {

	boolean dragging = false;
	/**
	 * Holds the horizontal drag from onDrag; drawFrame adds it to angleY for display only, until
	 * onScrollMove commits it.
	 */
	float dragDelta = 0.0F;
	int lastSlot = 0;
	int lastDir = 1;
	int pendingSpin = 0;
	float step = 0.04F;
	int animating = 0;
	float angleX;
	float angleY;
	float angleZ;

	SpinnerView() {
		this.mode = 3;
		this.angleX = 0.0F;
		this.angleY = 0.0F;
		this.angleZ = 0.0F;
		this.viewBottom = 1.0F;
	}

	/**
	 * Axis 1 moves angleX by a fixed 2 and other axes move angleY by speed, with direction 1
	 * lowering either. Both angles wrap around 0 and 360 with the remainder dropped, so -2 becomes
	 * 360.
	 */
	public void rotateSlot(int axis, int dir, float speed) {
		if (axis == 1) {
			if (dir == 1) {
				this.angleX -= 2.0F;
			} else {
				this.angleX += 2.0F;
			}
		} else if (dir == 1) {
			this.angleY -= speed;
		} else {
			this.angleY += speed;
		}
		if (this.angleX < 0.0F) {
			this.angleX = 360.0F;
		}
		if (this.angleX > 360.0F) {
			this.angleX = 0.0F;
		}
		if (this.angleY > 360.0F) {
			this.angleY = 0.0F;
		}
		if (this.angleY < 0.0F) {
			this.angleY = 360.0F;
		}
	}

	@Override
	public void onLayout(GL10 gl10, int left, int top, int width, int height) {
		this.cameraX = 0.0F;
		this.cameraY = 180.0F;
		this.cameraZ = 0.0F;
		this.initEngine();
		this.setup(gl10, left, top, width, height);
	}

	@Override
	public void onFisheyeMode(int v) {
		this.pendingSpin = v;
	}

	@Override
	public void onRelease() {
		this.deleteHandle();
		this.releaseEngine();
	}

	@Override
	public void onPointerDown(float x, float y) {
		if (this.animating != 0) {
			return;
		}
		this.animating = 1;
		// Below 0.05 the ramp runs up to 1, otherwise down to 0; a tap during a ramp is ignored.
		if (this.viewBottom < 0.05) {
			this.step = 0.04F;
		} else {
			this.step = -0.04F;
		}
	}

	@Override
	public void onPointerUp(float x, float y) {
		// A release ends both the ramp and any continuous spin.
		this.animating = 0;
		this.pendingSpin = 0;
	}

	@Override
	public void onDrag(float dx, float dy) {
		this.dragDelta = dx;
		this.dragging = true;
	}

	@Override
	public void drawFrame(GL10 gl10, byte[] data, int width, int height) {
		this.updateImage(data, width, height);
		if (this.animating != 0) {
			this.viewBottom += this.step;
			// Starting from 1.0, the ramp reaches 0 after about 25 frames and stays clamped there
			// until release.
			if (this.step < 0.0F && this.viewBottom <= 0.0F) {
				this.viewBottom = 0.0F;
			}
			if (this.step > 0.0F && this.viewBottom >= 1.0F) {
				this.viewBottom = 1.0F;
			}
		} else {
			this.updatePinchZoom();
		}
		// lastSlot holds the direction from the last onStep, so the spin keeps moving angleY that
		// way by zoom per frame.
		if (this.pendingSpin == 1) {
			this.rotateSlot(0, this.lastSlot, this.zoom);
		}
		this.applyFisheyeMode();
		this.applyTouchUpdate();
		this.updateInertia();
		this.handlePendingUp();
		this.handlePendingDown();
		this.viewLeft = this.angleX;
		this.viewTop = this.angleY + this.dragDelta;
		this.viewRight = this.angleZ;
		// The drag preview can push viewTop past 0 or 360, so it is wrapped again here.
		if (this.viewTop < 0.0F) {
			this.viewTop = 360.0F;
		}
		if (this.viewTop > 360.0F) {
			this.viewTop = 0.0F;
		}
		this.draw(this.viewX, this.viewY, this.viewWidth, this.viewHeight, 0.2F, 1, 0);
	}

	@Override
	public void onScrollMove(float dx, float dy) {
		// Commits this call's dx to angleY with the same wrap and clears the preview.
		if (this.dragging) {
			this.angleY += dx;
			if (this.angleY < 0.0F) {
				this.angleY = 360.0F;
			}
			if (this.angleY > 360.0F) {
				this.angleY = 0.0F;
			}
			this.dragDelta = 0.0F;
			this.dragging = false;
		}
	}

	@Override
	public void onStep(int slot, int dir) {
		if (this.animating != 0) {
			return;
		}
		this.rotateSlot(slot, dir, this.zoom);
		this.lastSlot = dir;
		this.lastDir = slot;
		// Only axis-0 steps keep spinning; axis-1 steps are single moves.
		if (slot == 0) {
			this.pendingSpin = 1;
		}
	}

	@Override
	public void onZoomStep(int dir) {
		if (this.animating != 0) {
			return;
		}
		if (dir == 1) {
			this.viewBottom -= 0.04F;
		} else {
			this.viewBottom += 0.04F;
		}
	}
}
