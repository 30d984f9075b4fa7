/*
 * Holds the latest flip and mirror values in one shared instance from Instant(). setResult writes
 * both ints under the instance's lock, and getResult copies them under that lock into a new
 * FlipPictureResult.
 */
package com.prinero.auvilink.bean;

public class MyFlipPicture
{

    FlipPictureResult mFlipPictureResult = new FlipPictureResult();

    private static MyFlipPicture myFlipPicture = new MyFlipPicture();

    public static MyFlipPicture Instant()
    {
        return myFlipPicture;
    }

    public FlipPictureResult getResult()
    {
        FlipPictureResult info = new FlipPictureResult();
        synchronized (MyFlipPicture.this)
        {
            info.flip = mFlipPictureResult.flip;
            info.mirror = mFlipPictureResult.mirror;
        }
        return info;
    }

    public void setResult(int flip, int mirror)
    {
        synchronized (this)
        {
            mFlipPictureResult.flip = flip;
            mFlipPictureResult.mirror = mirror;
        }
    }

    public class FlipPictureResult
    {
        /**
         * Both values read -1 until the first setResult call.
         */
        public int flip   = -1;
        public int mirror = -1;
    }
}
