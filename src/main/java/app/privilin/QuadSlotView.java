/*
 * Renders four equal squares in a centered 2×2 grid, with slot 4 covering all four as a single
 * enlarged view of the selected slot. Every slot, including slot 4, keeps its own pitch, yaw, roll
 * and zoom progress in parallel arrays. A tap copies the selected slot into slot 4, and the next
 * tap copies it back. onLayout must run before drawFrame because it builds the slot rectangles.
 * Drags are previewed through offsetX3/offsetY3 and committed by onScrollMove.
 */
package app.privilin;

import javax.microedition.khronos.opengles.GL10;

/**
 * QuadSlotView – 四格视图。
 *
 * 布局（原点在左下角），横向、纵向各分 2 份：
 *   slots[0] 左下
 *   slots[1] 右下
 *   slots[2] 左上
 *   slots[3] 右上
 *   slots[4] 覆盖四格的大格
 *
 * 交互：
 *   - 点击选中某格；再次点击在 slots[4] 单独显示选中格（dragging），再点击写回并切回
 *   - 滑动 → 调整 pitches（上下）/ rolls（左右）
 *   - onZoomStep → 调整当前格的 progress
 */
public class QuadSlotView extends FisheyeViewRenderer {

	int[] turnDirs = new int[5];
	int[] turnAxes = new int[5];
	int[] turning = new int[5];
	int selected = 0;
	boolean dragging = false;
	boolean hasOffset = false;
	float offsetX3 = 0.0F;
	float offsetY3 = 0.0F;

	float[] pitches  = new float[5];
	float[] yaws     = new float[5];
	float[] rolls    = new float[5];
	float[] progress = new float[5];
	HitRect[] slots  = new HitRect[5];

	/**
	 * The grid slots start at pitch 140 with rolls 0, 90, 180 and 270; slot 4 stays zeroed until
	 * the first tap copies a slot into it.
	 */
	QuadSlotView() {
		this.mode = 4;
		for (int i = 0; i < 4; i++) {
			this.pitches[i]  = 140.0F;
			this.yaws[i]     = 0.0F;
			this.rolls[i]    = i * 90.0F;
			this.progress[i] = 0.0F;
			this.turning[i]  = 0;
			this.turnDirs[i] = 0;
			this.turnAxes[i] = 0;
		}
	}

	/**
	 * Draws slot 4 over the whole grid with the staged drag added; a continuous turn advances it
	 * by zoom each frame.
	 */
	public int drawCenter() {
		this.viewLeft  = this.pitches[4] + this.offsetX3;
		this.viewTop   = this.yaws[4];
		this.viewRight = this.rolls[4] + this.offsetY3;
		this.viewBottom = this.progress[4];
		if (this.turning[4] == 1) {
			this.advanceAngle(4, this.turnAxes[4], this.turnDirs[4], this.zoom);
		}
		HitRect s = this.slots[4];
		this.draw(s.x, s.y, s.width, s.height, 0.0F, 1, 1);
		return 0;
	}

	/**
	 * Fills the base view fields from the slot's angles plus the given pitch and roll offsets and
	 * its own progress, then draws at the given rectangle.
	 */
	public void drawSlotRect(int index, int x, int y, int width, int height, float vl, float vr, int highlight, int active) {
		this.viewLeft  = this.pitches[index] + vl;
		this.viewTop   = this.yaws[index];
		this.viewRight = this.rolls[index] + vr;
		this.viewBottom = this.progress[index];
		this.draw(x, y, width, height, 0.0F, highlight, active);
	}

	/**
	 * Axis 1 moves pitch by a fixed 2, and other axes move roll by speed. Pitch then clamps to
	 * [90, AngleLimits.fRxMax], and roll wraps with the remainder dropped, so 362 becomes 0.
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
		if (this.pitches[index] < 90.0F)             this.pitches[index] = 90.0F;
		if (this.pitches[index] > AngleLimits.fRxMax) this.pitches[index] = AngleLimits.fRxMax;
		if (this.rolls[index] > 360.0F)              this.rolls[index] = 0.0F;
		if (this.rolls[index] < 0.0F)                this.rolls[index] = 360.0F;
	}

	@Override
	public void onLayout(GL10 gl10, int left, int top, int width, int height) {
		this.cameraX = 0.0F;
		this.cameraY = 180.0F;
		this.cameraZ = 0.0F;
		this.initEngine();
		this.setup(gl10, left, top, width, height);
		// With a 1000×1600 view, s = 500 and yo = 300. Slots 0 and 1 sit at viewY+300, slots 2 and
		// 3 at viewY+800, and slot 4 is the 1000-square under both rows.
		int s  = this.viewWidth / 2;      // 小格边长
		int yo = this.viewHeight / 2 - s; // 四格区域垂直居中的偏移
		this.slots[0] = new HitRect(this.viewX,         this.viewY + yo,       s,     s);
		this.slots[1] = new HitRect(this.viewX + s,     this.viewY + yo,       s,     s);
		this.slots[2] = new HitRect(this.viewX,         s + yo + this.viewY,   s,     s);
		this.slots[3] = new HitRect(this.viewX + s,     s + yo + this.viewY,   s,     s);
		this.slots[4] = new HitRect(this.viewX,         yo + this.viewY,       s * 2, s * 2);
	}

	@Override
	public void onFisheyeMode(int v) {
		for (int i = 0; i < 5; i++) this.turning[i] = v;
	}

	@Override
	public void onRelease() {
		this.deleteHandle();
		this.releaseEngine();
	}

	@Override
	public void onPointerDown(float x, float y) {
		// Any selected slot, slot 0 included, can be enlarged, and progress travels with the
		// angles in both directions.
		if (this.dragging) {
			this.dragging = false;
			this.pitches[this.selected]  = this.pitches[4];
			this.yaws[this.selected]     = this.yaws[4];
			this.rolls[this.selected]    = this.rolls[4];
			this.progress[this.selected] = this.progress[4];
		} else {
			int idx = this.selected;
			this.dragging = true;
			this.pitches[4]  = this.pitches[idx];
			this.yaws[4]     = this.yaws[idx];
			this.rolls[4]    = this.rolls[idx];
			this.progress[4] = this.progress[idx];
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
		// Flips y to a bottom-left origin. The first of slots 0 to 3 containing the point is
		// selected and stops turning, and a miss keeps the selection.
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
		// dx is staged as a roll offset and dy as a pitch offset, matching how onScrollMove
		// commits.
		this.offsetY3 = dx;
		this.offsetX3 = dy;
		this.hasOffset = true;
	}

	@Override
	public void drawFrame(GL10 gl10, byte[] data, int width, int height) {
		this.updateImage(data, width, height);
		this.applyFisheyeMode();
		this.handlePendingUp();
		this.updatePinchZoom();
		this.updateInertia();
		this.applyTouchUpdate();
		this.handlePendingDown();

		if (this.dragging) {
			this.drawCenter();
			return;
		}

		// All four grid slots can turn continuously, slot 0 included.
		for (int i = 0; i < 4; i++) {
			if (this.turning[i] == 1) {
				this.advanceAngle(i, this.turnAxes[i], this.turnDirs[i], this.zoom);
			}
		}
		for (int i = 0; i < 4; i++) {
			// Slot 0 always gets highlight 1; only the selected slot gets the staged offsets and
			// is drawn active.
			int highlight = (i == 0) ? 1 : 0;
			float ox = 0.0F;
			float oy = 0.0F;
			boolean active = false;
			if (i == this.selected) {
				ox      = this.offsetX3;
				oy      = this.offsetY3;
				active  = true;
			}
			HitRect s = this.slots[i];
			this.drawSlotRect(i, s.x, s.y, s.width, s.height, ox, oy, highlight, active ? 1 : 0);
		}
	}

	@Override
	public void onScrollMove(float dx, float dy) {
		if (this.hasOffset) {
			// Commits this call's dx and dy to slot 4 or the selected slot with the advanceAngle
			// clamp and wrap, then clears the preview offsets.
			int idx = this.dragging ? 4 : this.selected;
			this.pitches[idx] += dy;
			if (this.pitches[idx] < 90.0F)              this.pitches[idx] = 90.0F;
			if (this.pitches[idx] > AngleLimits.fRxMax) this.pitches[idx] = AngleLimits.fRxMax;
			this.rolls[idx] += dx;
			if (this.rolls[idx] > 360.0F) this.rolls[idx] = 0.0F;
			if (this.rolls[idx] < 0.0F)   this.rolls[idx] = 360.0F;
			this.offsetY3 = 0.0F;
			this.offsetX3 = 0.0F;
			this.hasOffset = false;
		}
	}

	@Override
	public void onStep(int axis, int dir) {
		int idx = this.dragging ? 4 : this.selected;
		// The immediate step moves roll by a fixed 4, while the continuing turn in drawFrame moves
		// it by zoom.
		this.advanceAngle(idx, axis, dir, 4.0F);
		this.turning[idx]  = 1;
		this.turnAxes[idx] = axis;
		this.turnDirs[idx] = dir;
	}

	@Override
	public void onZoomStep(int direction) {
		// Zooms slot 4 or the selected slot in steps of 0.04 within [0, 1]; direction 1 lowers
		// progress.
		int idx = this.dragging ? 4 : this.selected;
		if (direction == 1) {
			this.progress[idx] -= 0.04F;
		} else {
			this.progress[idx] += 0.04F;
		}
		if (this.progress[idx] > 1.0F) this.progress[idx] = 1.0F;
		if (this.progress[idx] < 0.0F) this.progress[idx] = 0.0F;
	}
}
