/*
 * Holds the latest dormancy result code and reserve string in one shared instance from Instant().
 * setResult writes both under the instance's lock, and getResult copies them under that lock into
 * a new Dormancy object.
 */
package com.prinero.auvilink.bean;

public class MyDormancyItem
{

    private Dormancy mFaceDetection           = new Dormancy();

    public static MyDormancyItem sMyDormancyItem = new MyDormancyItem();

    public static MyDormancyItem Instant()
    {
        return sMyDormancyItem;
    }

    public Dormancy getResult()
    {
        Dormancy info = new Dormancy();
        synchronized (MyDormancyItem.this)
        {
            info.result = mFaceDetection.result;
            info.reserve = mFaceDetection.reserve;
        }
        return info;
    }

    public void setResult(int result, String reserve)
    {

        synchronized (this)
        {
            mFaceDetection.result = result;
            mFaceDetection.reserve = reserve;
        }

    }

    public class Dormancy
    {
        /**
         * Reads -1 until the first setResult; reserve stays null until then.
         */
        public int    result   = -1;
        public String reserve ;
    }
}
