/*
 * Rectangle given by its top-left corner and size, with a point test that is inclusive on all four
 * edges.
 */
package app.privilin;

public class HitRect {

    public int x;
    public int y;
    public int width;
    public int height;

    public HitRect(int posX, int posY, int boxW, int boxH) {
        x = posX;
        y = posY;
        width = boxW;
        height = boxH;
    }

    // 包含检测
    boolean contains(int px, int py) {
        // With x 10 and width 20, px from 10 to 30 passes.
        if (px < x) {
            return false;
        }
        if (px > x + width) {
            return false;
        }
        if (py < y) {
            return false;
        }
        if (py > y + height) {
            return false;
        }
        return true;
    }
}
