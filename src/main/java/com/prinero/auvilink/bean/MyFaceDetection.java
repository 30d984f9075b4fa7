/*
 * Keeps the latest face-detection result code and reserve string in one shared instance reached
 * through Instant(). Writes and reads take the same instance lock, and getResult returns a new
 * FaceDetection holding both values.
 */
package com.prinero.auvilink.bean;

public class MyFaceDetection
{

    private FaceDetection mFaceDetection           = new FaceDetection();

    public static MyFaceDetection sFaceDetection = new MyFaceDetection();

    public static MyFaceDetection Instant()
    {
        return sFaceDetection;
    }

    public FaceDetection getResult()
    {
        FaceDetection info = new FaceDetection();
        synchronized (MyFaceDetection.this)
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

    public class FaceDetection
    {
        /**
         * Reads -1 until setResult has run; reserve is null until then.
         */
        public int    result   = -1;
        public String reserve ;
    }
}
