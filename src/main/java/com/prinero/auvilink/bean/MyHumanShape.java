/*
 * Keeps one status int in a shared instance from Instance(); getResult returns a new object
 * holding it. Reads and writes here take no lock.
 */
package com.prinero.auvilink.bean;

public class MyHumanShape
{

    private IndicatorResult mIndicatorResult = new IndicatorResult();

    private static MyHumanShape mIndicatorInfo = new MyHumanShape();

    public static MyHumanShape Instance()
    {
        return mIndicatorInfo;
    }

    public IndicatorResult getResult()
    {
        IndicatorResult info = new IndicatorResult();
        info.status = mIndicatorResult.status;
        return info;
    }

    public void setResult(int status)
    {
        mIndicatorResult.status = status;

    }

    public class IndicatorResult
    {
        /**
         * Reads -1 until setResult is called.
         */
        public int status = -1;
    }
}
