/*
 * Keeps the fish-eye correction settings in one shared instance from Instant(): the mode plus the
 * circle's centre and radius. setResult writes all four shorts under the instance's lock.
 * getResult copies them under the same lock into a new MyFishEyeConfigResult, so the centre and
 * radius a caller gets always belong to the same write.
 */
package com.prinero.auvilink.bean;

public class MyFishEyeConfig
{
    public class MyFishEyeConfigResult
    {
        public short type ;//0：不校正 1：180°画面 2：360°画面
        public short x ;//鱼眼圆图形中心点X坐标
        public short y ;//鱼眼圆图形中心点Y坐标
        public short radius ;//鱼眼圆形半径
    }

    /**
     * All four values start at 0 until setResult runs. By the type comment, 0 means no correction.
     */
    MyFishEyeConfigResult myFishEyeConfigResult = new MyFishEyeConfigResult();

    public static MyFishEyeConfig myFishEyeConfig = new MyFishEyeConfig();

    public static MyFishEyeConfig Instant()
    {
        return myFishEyeConfig;
    }



    public MyFishEyeConfigResult getResult()
    {

        MyFishEyeConfigResult info = new MyFishEyeConfigResult();
        // The lock is the same object that setResult locks on this.
        synchronized (MyFishEyeConfig.this)
        {

            info.type = myFishEyeConfigResult.type;
            info.x = myFishEyeConfigResult.x;
            info.y= myFishEyeConfigResult.y;
            info.radius = myFishEyeConfigResult.radius ;
        }
        return info;

    }

    public void setResult(short type, short x,short y,short radius)
    {
        synchronized (this)
        {
            myFishEyeConfigResult.type = type;
            myFishEyeConfigResult.x = x;
            myFishEyeConfigResult.y= y;
            myFishEyeConfigResult.radius = radius ;
        }
    }
}
