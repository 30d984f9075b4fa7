/*
 * Renders a five-region fisheye layout in a centered square. The regions are a large left square,
 * two small squares stacked on the right, a bottom strip drawn through a p2ptransdk native handle,
 * and a whole-area slot 4 used when slot 1 or 2 is shown alone. Each slot keeps its own pitch, yaw
 * and roll in arrays indexed like slots. onLayout must run before drawFrame because it builds the
 * slots and the native handle. Touch callbacks set selected, dragging and staged offsets, and
 * drawFrame reads them each frame to fill the base view fields before each draw.
 */
package app.privilin;

import javax.microedition.khronos.opengles.GL10;

import p2ptran.sdk.p2ptransdk;

/**
 * PentaNativeView – 五格视图，底部横条由原生库 p2ptransdk 绘制。
 *
 * 布局（原点在左下角）：
 *   slots[0] 左侧大格（2×2 小格）
 *   slots[1] 右侧下方小格
 *   slots[2] 右侧上方小格
 *   slots[3] 底部横条（3 小格宽）
 *   slots[4] 覆盖全部的大格
 *
 * 交互：
 *   - 点击选中 slots[0..3] 之一
 *   - 选中 slots[1] 或 slots[2] 时再次点击 → 切换到 slots[4] 单独显示（dragging）
 *   - 滑动 → 调整 pitches / rolls（slots[0] 不受影响）
 *   - onZoomStep → 调整 slots[4] 显示时的 progress
 */
public class PentaNativeView extends FisheyeViewRenderer {

	/**
	 * Continuous turn state per slot: while turning[i] is 1, drawFrame (or drawCenter for slot 4)
	 * calls advanceAngle every frame with the axis and direction saved by onStep.
	 */
	int[] turnDirs = new int[5];
	int[] turnAxes = new int[5];
	int[] turning = new int[5];
	/**
	 * Holds 0 when no native handle exists; onRelease deletes the handle and resets this field, so
	 * a second release skips the delete.
	 */
	public long nativeHandle = 0L;
	int selected = 0;
	/**
	 * True while slot 4 replaces the grid; onPointerDown enters this mode only from slot 1 or 2.
	 */
	boolean dragging = false;
	/**
	 * Zoom level of the single view, kept in [0, 1] by onZoomStep, passed as viewBottom by
	 * drawCenter and reset to 0 on each entry.
	 */
	float progress = 0.0F;
	/**
	 * Set by onDrag while offsetX2/offsetY2 hold a drag that is not yet committed; onScrollMove
	 * only commits while this is true.
	 */
	boolean hasOffset = false;

	float[] pitches = new float[5];
	float[] yaws    = new float[5];
	float[] rolls   = new float[5];
	HitRect[] slots = new HitRect[5];
	float offsetX2 = 0.0F;
	float offsetY2 = 0.0F;

	PentaNativeView() {
		this.mode = 4;
	}

	/** 在给定区域调用原生库绘制图像，选中 slots[3] 时另画边框 */
	public int drawNative(float nativeY, float nativeX, float bgRed, float bgGreen, int ox, int oy, int width, int height, float radius) {
		boolean fullscreen = (this.selected == 3);
		p2ptransdk.setwin(this.nativeHandle, ox, oy, width, height, radius);
		p2ptransdk.setview(this.nativeHandle, nativeY, nativeX, bgRed, this.viewBottom);
		p2ptransdk.drawimage(this.nativeHandle, 0);
		if (fullscreen) {
			p2ptransdk.drawframe(ox, oy, width, height);
		}
		return 0;
	}

	/**
	 * Adds the staged drag to pitch and roll so the image follows the finger before onScrollMove
	 * commits it. A continuous turn here moves roll by a fixed 1 per frame instead of by zoom.
	 */
	public int drawCenter() {
		this.viewLeft  = this.pitches[4] + this.offsetX2;
		this.viewTop   = this.yaws[4];
		this.viewRight = this.rolls[4] + this.offsetY2;
		this.viewBottom = this.progress;
		if (this.turning[4] == 1) {
			this.advanceAngle(4, this.turnAxes[4], this.turnDirs[4], 1.0F);
		}
		HitRect s = this.slots[4];
		this.draw(s.x, s.y, s.width, s.height, 0.0F, 1, 1);
		return 0;
	}

	public int drawSlot(int i, int highlight) {
		// Slot 0 is never drawn as active, even when it is selected.
		boolean sel = (this.selected == i && this.selected != 0);
		HitRect s = this.slots[i];
		this.draw(s.x, s.y, s.width, s.height, 0.0F, highlight, sel ? 1 : 0);
		return 0;
	}

	/**
	 * Axis 1 moves pitch by a fixed 2 regardless of speed, and direction 1 raises it. Other axes
	 * move roll by speed, and direction 1 lowers it. Pitch then clamps to [90,
	 * AngleLimits.fRxMax], and roll wraps with the remainder dropped: 359 + 3 = 362 becomes 0, and
	 * -1 becomes 360.
	 */
	public void advanceAngle(int index, int axis, int direction, float speed) {
		if (axis == 1) {
			if (direction == 1) this.pitches[index] += 2.0F;
			else                this.pitches[index] -= 2.0F;
		} else if (direction == 1) {
			this.rolls[index] -= speed;
		} else {
			this.rolls[index] += speed;
		}
		if (this.pitches[index] < 90.0F)              this.pitches[index] = 90.0F;
		if (this.pitches[index] > AngleLimits.fRxMax) this.pitches[index] = AngleLimits.fRxMax;
		if (this.rolls[index] > 360.0F)  this.rolls[index] = 0.0F;
		if (this.rolls[index] < 0.0F)    this.rolls[index] = 360.0F;
	}

	@Override
	public void onLayout(GL10 gl10, int left, int top, int width, int height) {
		this.cameraX = 0.0F;
		this.cameraY = 180.0F;
		this.cameraZ = 0.0F;
		this.initEngine();
		this.setup(gl10, left, top, width, height);
		this.nativeHandle = p2ptransdk.create(3);
		p2ptransdk.setcamera(this.nativeHandle, 0.0F, 180.0F, 0.0F);

		// Example with a 900×1600 view: s = 300, yo = 800 - 450 = 350 and g = 600. The 900-square
		// area then spans viewY+350 to viewY+1250, with the strip at its bottom and slots 1 and 2
		// at x = viewX+600.
		int s  = this.viewWidth / 3;       // 小格边长
		int yo = this.viewHeight / 2 - this.viewWidth / 2; // 整体区域的 Y 偏移
		int g  = s * 2;                    // 左侧大格边长

		this.slots[0] = new HitRect(this.viewX, this.viewY + yo + s, g, g);   // 左侧大格
		this.slots[1] = new HitRect(this.viewX + g, s + yo + this.viewY, s, s); // 右侧下方
		this.slots[2] = new HitRect(this.viewX + g, g + yo + this.viewY, s, s); // 右侧上方
		this.slots[3] = new HitRect(this.viewX, this.viewY + yo, s * 3, s);   // 底部横条
		this.slots[4] = new HitRect(this.viewX, yo + this.viewY, s * 3, s * 3); // 整体大格

		// Slots 1 and 2 share a pitch and differ by half a turn in roll; slot 4 is overwritten on
		// every entry to the single view.
		this.pitches[0] = 90.0F;  this.yaws[0] = 0.0F;  this.rolls[0] = 0.0F;
		this.pitches[1] = 140.0F; this.yaws[1] = 0.0F;  this.rolls[1] = 0.0F;
		this.pitches[2] = 140.0F; this.yaws[2] = 0.0F;  this.rolls[2] = 180.0F;
		this.pitches[3] = 0.0F;   this.yaws[3] = 0.0F;  this.rolls[3] = 0.0F;
		this.pitches[4] = 90.0F;  this.yaws[4] = 0.0F;  this.rolls[4] = 0.0F;
	}

	@Override
	public void onFisheyeMode(int v) {
		// Starts or stops continuous turning on all five slots at once, although drawFrame never
		// advances slot 0.
		for (int i = 0; i < 5; i++) this.turning[i] = v;
	}

	@Override
	public void onRelease() {
		if (this.nativeHandle != 0L) {
			p2ptransdk.delete(this.nativeHandle);
			this.nativeHandle = 0L;
		}
		this.deleteHandle();
		this.releaseEngine();
	}

	@Override
	public void onPointerDown(float x, float y) {
		// A tap toggles the single view. Leaving it copies slot 4's angles back to the selected
		// slot, and entering copies them out and restarts zoom at 0. A tap while slot 0 or 3 is
		// selected does nothing.
		if (this.dragging) {
			this.dragging = false;
			this.pitches[this.selected] = this.pitches[4];
			this.yaws[this.selected]    = this.yaws[4];
			this.rolls[this.selected]   = this.rolls[4];
		} else if (this.selected == 1 || this.selected == 2) {
			this.dragging = true;
			this.pitches[4] = this.pitches[this.selected];
			this.yaws[4]    = this.yaws[this.selected];
			this.rolls[4]   = this.rolls[this.selected];
			this.progress   = 0.0F;
		}
	}

	@Override
	public void onPointerUp(float x, float y) {
		// In the single view a release only stops slot 4's turn; hit testing happens only in the
		// grid.
		if (this.dragging) {
			this.turning[4] = 0;
			return;
		}
		// 触摸坐标转换为原点在左下角的坐标
		float divY = (float)this.viewHeight - y;
		// Flips y to a bottom-left origin, so with viewHeight 1600 a touch at y = 0 maps to 1599.
		// Slots 0 to 3 are tested in order, the first hit is selected and stops turning, and a
		// miss keeps the current selection.
		float flipY = divY - 1.0F;
		for (int i = 0; i < 4; i++) {
			if (this.slots[i].contains((int) x, (int) flipY)) {
				this.selected = i;
				this.turning[i] = 0;
				return;
			}
		}
	}

	@Override
	public void onDrag(float dx, float dy) {
		// dx is staged as a roll offset and dy as a pitch offset, the same pairing onScrollMove
		// uses when it commits.
		this.offsetY2 = dx;
		this.offsetX2 = dy;
		this.hasOffset = true;
	}

	@Override
	public void drawFrame(GL10 gl10, byte[] data, int width, int height) {
		this.updateImage(data, width, height);
		this.updatePinchZoom();
		this.applyFisheyeMode();
		this.updateInertia();
		this.applyTouchUpdate();
		this.handlePendingUp();
		this.handlePendingDown();

		if (this.dragging) {
			this.drawCenter();
			return;
		}

		for (int i = 0; i < 4; i++) {
			// Slot 0 never turns continuously, and onStep and onScrollMove also leave its angles
			// alone.
			if ((i == 1 || i == 2 || i == 3) && this.turning[i] == 1) {
				this.advanceAngle(i, this.turnAxes[i], this.turnDirs[i], this.zoom);
			}
		}

		// Slot 0 is drawn at viewBottom 1. While slot 1 or 2 is selected, a mask built from that
		// slot's pitch and roll is enabled for this draw only, because enableMask(0) runs before
		// each later slot.
		this.viewLeft  = this.pitches[0];
		this.viewTop   = this.yaws[0];
		this.viewRight = this.rolls[0];
		this.viewBottom = 1.0F;
		if (this.selected == 1 || this.selected == 2) {
			this.setMask(this.pitches[this.selected], this.rolls[this.selected], 0.0F, 0.0F);
			this.enableMask(1);
		}
		this.drawSlot(0, 1);

		// Only the selected slot gets the staged offsets, so only its preview moves under the
		// finger.
		int selected = this.selected;
		if (selected == 1) {
			this.viewLeft  = this.pitches[1] + this.offsetX2;
			this.viewTop   = this.yaws[1];
			this.viewRight = this.rolls[1] + this.offsetY2;
		} else {
			this.viewLeft  = this.pitches[1];
			this.viewTop   = this.yaws[1];
			this.viewRight = this.rolls[1];
		}
		this.viewBottom = 0.0F;
		this.enableMask(0);
		this.drawSlot(1, 0);

		selected = this.selected;
		if (selected == 2) {
			this.viewLeft  = this.pitches[2] + this.offsetX2;
			this.viewTop   = this.yaws[2];
			this.viewRight = this.rolls[2] + this.offsetY2;
		} else {
			this.viewLeft  = this.pitches[2];
			this.viewTop   = this.yaws[2];
			this.viewRight = this.rolls[2];
		}
		this.viewBottom = 0.0F;
		this.enableMask(0);
		this.drawSlot(2, 0);

		// The strip takes only roll from its angles, plus the staged dx when it is selected.
		int selected3 = this.selected;
		if (selected3 == 3) {
			HitRect s = this.slots[3];
			this.drawNative(0.0F, this.rolls[3] + this.offsetY2, 0.0F, 0.0F, s.x, s.y, s.width, s.height, 0.2F);
		} else {
			HitRect s = this.slots[3];
			this.drawNative(0.0F, this.rolls[3], 0.0F, 0.0F, s.x, s.y, s.width, s.height, 0.2F);
		}
	}

	@Override
	public void onScrollMove(float dx, float dy) {
		// Commits this call's dx and dy, not the staged offsets, to slot 4 or the selected slot,
		// using the same clamp and wrap as advanceAngle. On slot 0 the drag is discarded. Either
		// way the staged offsets are cleared so the preview does not add them twice.
		if (this.hasOffset) {
			int idx = this.dragging ? 4 : this.selected;
			if (idx == 0) {
				this.offsetY2 = 0.0F;
				this.offsetX2 = 0.0F;
				this.hasOffset = false;
			} else {
				this.pitches[idx] += dy;
				if (this.pitches[idx] < 90.0F)              this.pitches[idx] = 90.0F;
				if (this.pitches[idx] > AngleLimits.fRxMax) this.pitches[idx] = AngleLimits.fRxMax;
				this.rolls[idx] += dx;
				if (this.rolls[idx] > 360.0F) this.rolls[idx] = 0.0F;
				if (this.rolls[idx] < 0.0F)   this.rolls[idx] = 360.0F;
				this.offsetY2 = 0.0F;
				this.offsetX2 = 0.0F;
				this.hasOffset = false;
			}
		}
	}

	@Override
	public void onStep(int axis, int dir) {
		// Applies one step now and marks the slot to keep turning each frame until a release or
		// onFisheyeMode clears it.
		int idx = this.dragging ? 4 : this.selected;
		if (idx == 0) return;
		this.advanceAngle(idx, axis, dir, this.zoom);
		this.turning[idx]  = 1;
		this.turnAxes[idx] = axis;
		this.turnDirs[idx] = dir;
	}

	@Override
	public void onZoomStep(int direction) {
		// Direction 1 zooms out. For example, 0.02 - 0.04 = -0.02 clamps to 0, and 0.98 + 0.04
		// clamps to 1.
		if (direction == 1) {
			this.progress -= 0.04F;
		} else {
			this.progress += 0.04F;
		}
		if (this.progress > 1.0F) this.progress = 1.0F;
		if (this.progress < 0.0F) this.progress = 0.0F;
	}
}
