package com.prinero.auvilink.bean;

/**
 * A camera's fisheye correction as its status reply (2073) reports it: the type (0 none, 1 180°,
 * 2 360° picture) and the centre and radius of the fisheye circle.
 */
public class MyFishEyeConfigResult {
    private short type;
    private short x;
    private short y;
    private short radius;

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getX() {
        return x;
    }

    public void setX(short x) {
        this.x = x;
    }

    public short getY() {
        return y;
    }

    public void setY(short y) {
        this.y = y;
    }

    public short getRadius() {
        return radius;
    }

    public void setRadius(short radius) {
        this.radius = radius;
    }
}
