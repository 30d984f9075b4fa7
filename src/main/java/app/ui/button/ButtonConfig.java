/*
 * Mutable holder of a button's size, position and style values, filled through setters and read
 * through getters. Icon size, inner size, radius, padding, offsets and origin are multiplied by
 * scale when read. Width, height, margins, offset and gap are returned as stored. Visibility
 * starts off, and only setOffsetAndShow turns it on.
 */
package app.ui.button;

public class ButtonConfig {
    private int iconSize;
    private int innerSize;
    private int offset;
    private int gap;
    private ButtonStyle style;
    private BottomAlignment alignment;
    private int radius;
    /**
     * maxWidth starts at 100 and is replaced by setBounds.
     */
    private int maxWidth = 100;
    private int boundsX;
    private int spacing;
    private int padding;

    private float originX;
    private float originY;
    private float offsetX;
    private float offsetY;
    private int marginLeft;
    private int marginTop;
    private int marginBottom;
    private int marginRight;
    private int anchorX;

    private int width;
    private int height;
    private int maxHeight = 300;

    private boolean visible = false;
    /**
     * Factor applied by the scaled getters; the default of 1 leaves values unchanged.
     */
    private float scale = 1;

    /**
     * Width and height are fixed at construction. Style starts as FIXED and alignment as LEFT_BOT.
     */
    public ButtonConfig(int width, int height) {
        this.style = ButtonStyle.FIXED;
        this.alignment = BottomAlignment.LEFT_BOT;
        this.width = width;
        this.height = height;
    }

    public void setInnerSize(int size) {
        this.innerSize = size;
    }

    /**
     * Stores boundsX, radius and maxWidth together. Of these, only radius has a getter here, and
     * that getter scales it.
     */
    public void setBounds(int boundsX, int radius, int maxWidth) {
        this.boundsX = boundsX;
        this.radius = radius;
        this.maxWidth = maxWidth;
    }

    /**
     * Stores the argument as offset, unscaled, and marks the button visible. Nothing in this class
     * sets visible back to false.
     */
    public void setOffsetAndShow(int width) {
        this.offset = width;
        this.visible = true;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setOffsets(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setStyleAndAlignment(ButtonStyle style, BottomAlignment alignment) {
        this.style = style;
        this.alignment = alignment;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    /**
     * The int getters cast after scaling, which truncates: an iconSize of 7 with a scale of 1.5
     * gives 10.5, returned as 10.
     */
    public int getIconSize() {
        return (int)(this.iconSize * scale);
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getInnerSize() {
        return (int)(innerSize * scale);
    }

    public int getWidth() {
        return width;
    }

    public int getAnchorX() {
        return anchorX;
    }

    public int getOffset() {
        return offset;
    }

    public int getGap() {
        return gap;
    }

    public BottomAlignment getAlignment() {
        return alignment;
    }

    public ButtonStyle getStyle() {
        return style;
    }

    public int getRadius() {
        return (int)(radius * scale);
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return (int)(padding * scale);
    }

    /**
     * The float getters keep the fraction: an offsetY of 3 with a scale of 1.5 gives 4.5.
     */
    public float getOffsetY() {
        return offsetY * scale;
    }

    public float getOffsetX() {
        return offsetX * scale;
    }

    public float getOriginY() {
        return originY * scale;
    }

    public float getOriginX() {
        return originX * scale;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * A new scale takes effect on the next call of any scaled getter, since the stored values are
     * never rewritten.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
