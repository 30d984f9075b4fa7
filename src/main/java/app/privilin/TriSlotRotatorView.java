/*
 * Renders two full-width, half-height slots stacked in a centered square, with slot 2 covering
 * both as a single enlarged view. Each slot has a tilt and an angle. A tap toggles swapped,
 * copying the active slot into slot 2 on entry and back on exit. onLayout must run before drawing
 * because it builds the slots. Horizontal drags are previewed through dragOffset and committed to
 * the angle by onScrollMove, and zoom steps have no effect here.
 */
package app.privilin;

import javax.microedition.khronos.opengles.GL10;

/**
 * TriSlotRotatorView – 上下两格视图。
 *
 * slots[0]、slots[1] 为上下排列的两个格，slots[2] 为覆盖两格的大格。
 * 点击在两格显示与大格显示（swapped）之间切换，大格显示当前选中格的角度，
 * 切回时把大格的角度写回选中格。
 *
 * activeIndex: 当前选中槽 (0 或 1)
 * swapped: true 时只绘制 slots[2]
 * dragOffset: 拖动过程中的临时角度偏移，onScrollMove 时并入角度
 */
public class TriSlotRotatorView extends FisheyeViewRenderer {

    int[] turnDirs = new int[3];
    int[] turnAxes = new int[3];
    int[] turning = new int[3];

    boolean dragging = false;
    float dragOffset = 0.0F;

    int activeIndex = 0;
    boolean swapped = false;

    float[] tilts = new float[3];
    float[] angles = new float[3];
    HitRect[] slots = new HitRect[3];

    /**
     * All slots start at tilt 150 with angles 0, 180 and 360; slot 2 is overwritten on the first
     * swap.
     */
    TriSlotRotatorView() {
        this.mode = 3;
        for (int i = 0; i < 3; i += 1) {
            this.tilts[i] = 150.0F;
            this.angles[i] = i * 180.0F;
            this.turning[i] = 0;
            this.turnDirs[i] = 0;
            this.turnAxes[i] = 0;
        }
    }

    /**
     * Advances slot 2 by zoom if it is turning, then sets only viewLeft and viewTop before
     * drawing, so the other view fields keep their earlier values.
     */
    public int drawSwapped() {
        if (this.turning[2] == 1) {
            this.advanceAngle(2, this.turnAxes[2], this.turnDirs[2], this.zoom);
        }
        this.viewLeft = this.tilts[2];
        this.viewTop = this.angles[2] + this.dragOffset;
        HitRect rect = this.slots[2];
        this.draw(rect.x, rect.y, rect.width, rect.height, 0.2F, 1, 1);
        return 0;
    }

    /**
     * Axis 1 moves tilt by a fixed 2, direction 1 lowering it, and tilt wraps around 0 and 360
     * rather than clamping. Other axes move the angle by speed with the same wrap, so 361 becomes
     * 0 and -1 becomes 360.
     */
    public void advanceAngle(int slot, int axis, int dir, float speed) {
        if (axis == 1) {
            if (dir == 1) {
                this.tilts[slot] -= 2.0F;
            } else {
                this.tilts[slot] += 2.0F;
            }
        } else if (dir == 1) {
            this.angles[slot] -= speed;
        } else {
            this.angles[slot] += speed;
        }
        if (this.tilts[slot] < 0.0F) {
            this.tilts[slot] = 360.0F;
        }
        if (this.tilts[slot] > 360.0F) {
            this.tilts[slot] = 0.0F;
        }
        if (this.angles[slot] > 360.0F) {
            this.angles[slot] = 0.0F;
        }
        if (this.angles[slot] < 0.0F) {
            this.angles[slot] = 360.0F;
        }
    }

    @Override
    public void onLayout(GL10 gl10, int left, int top, int width, int height) {
        this.cameraX = 0.0F;
        this.cameraY = 180.0F;
        this.cameraZ = 0.0F;
        this.initEngine();
        this.setup(gl10, left, top, width, height);
        // With an 800×1200 view, half = 400 and offset = 200. Slot 0 is 800×400 at viewY+200, slot
        // 1 is the same size at viewY+600, and slot 2 is the 800-square over both.
        int half = this.viewWidth / 2;
        int offset = this.viewHeight / 2 - half;
        this.slots[0] = new HitRect(this.viewX, this.viewY + offset, half * 2, half);
        this.slots[1] = new HitRect(this.viewX, this.viewY + offset + half, half * 2, half);
        this.slots[2] = new HitRect(this.viewX, offset + this.viewY, half * 2, half * 2);
    }

    @Override
    public void onFisheyeMode(int on) {
        for (int i = 0; i < 3; i += 1) {
            this.turning[i] = on;
        }
    }

    @Override
    public void onRelease() {
        this.deleteHandle();
        this.releaseEngine();
    }

    @Override
    public void onPointerDown(float x, float y) {
        // Every tap toggles the view, whichever slot is active.
        if (this.swapped) {
            this.swapped = false;
            this.tilts[this.activeIndex] = this.tilts[2];
            this.angles[this.activeIndex] = this.angles[2];
        } else {
            this.swapped = true;
            this.tilts[2] = this.tilts[this.activeIndex];
            this.angles[2] = this.angles[this.activeIndex];
        }
    }

    @Override
    public void onPointerUp(float x, float y) {
        // In swapped mode a release only stops slot 2's turn.
        if (this.swapped) {
            this.turning[2] = 0;
            return;
        }
        // 触摸坐标转换为原点在左下角的坐标
        float py = this.viewHeight - y - 1.0F;
        for (int i = 0; i < 2; i += 1) {
            if (this.slots[i].contains((int) x, (int) py)) {
                this.activeIndex = i;
                this.turning[i] = 0;
                return;
            }
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Only dx is kept, so a vertical drag has no effect in this view.
        this.dragOffset = dx;
        this.dragging = true;
    }

    @Override
    public void drawFrame(GL10 gl10, byte[] data, int width, int height) {
        this.updateImage(data, width, height);
        this.applyFisheyeMode();
        this.updateInertia();
        this.applyTouchUpdate();
        this.handlePendingUp();
        this.handlePendingDown();
        // No pinch zoom is updated in this view, and in swapped mode only slot 2 is drawn.
        if (this.swapped) {
            this.drawSwapped();
            return;
        }
        for (int i = 0; i < 2; i += 1) {
            if (this.turning[i] == 1) {
                this.advanceAngle(i, this.turnAxes[i], this.turnDirs[i], this.zoom);
            }
        }
        for (int i = 0; i < 2; i += 1) {
            // Slot 0 always gets highlight 1; only the active slot shows the drag preview and is
            // drawn active.
            int highlight = (i == 0) ? 1 : 0;
            float offset = 0.0F;
            int active = 0;
            if (i == this.activeIndex) {
                offset = this.dragOffset;
                active = 1;
            }
            this.viewLeft = this.tilts[i];
            this.viewTop = this.angles[i] + offset;
            HitRect rect = this.slots[i];
            this.draw(rect.x, rect.y, rect.width, rect.height, 0.2F, highlight, active);
        }
    }

    @Override
    public void onScrollMove(float dx, float dy) {
        // Commits this call's dx to slot 2's angle when swapped, otherwise to the active slot's
        // angle, wraps it to [0, 360] and clears the preview.
        if (this.dragging) {
            int slot = this.activeIndex;
            if (this.swapped) {
                slot = 2;
            }
            this.angles[slot] += dx;
            if (this.angles[slot] < 0.0F) {
                this.angles[slot] = 360.0F;
            }
            if (this.angles[slot] > 360.0F) {
                this.angles[slot] = 0.0F;
            }
            this.dragOffset = 0.0F;
            this.dragging = false;
        }
    }

    @Override
    public void onStep(int axis, int dir) {
        // Applies one step now, and the slot keeps turning by zoom each frame until a release or
        // onFisheyeMode clears turning.
        int slot = this.swapped ? 2 : this.activeIndex;
        this.advanceAngle(slot, axis, dir, this.zoom);
        this.turning[slot] = 1;
        this.turnAxes[slot] = axis;
        this.turnDirs[slot] = dir;
    }

    @Override
    public void onZoomStep(int dir) {
    }
}
