/*
 * Holds the latest infrared-light channel, sensitivity and reserve ints in one shared instance
 * from Instant(). Writes and reads lock the same instance, and getResult returns a new
 * InfraredLightResult holding all three.
 */
package com.prinero.auvilink.bean;

public class MyInfraredLight
{

    InfraredLightResult InfraredLightResult = new InfraredLightResult();

    private static MyInfraredLight myInfraredLight = new MyInfraredLight();

    public static MyInfraredLight Instant()
    {
        return myInfraredLight;
    }

    public InfraredLightResult getResult()
    {
        InfraredLightResult info = new InfraredLightResult();
        synchronized (MyInfraredLight.this)
        {
            // InfraredLightResult here is the field, not the type. Java resolves a simple name to
            // a variable in scope before it tries a type.
            info.channel = InfraredLightResult.channel;
            info.sensitivity = InfraredLightResult.sensitivity;
            info.reserve = InfraredLightResult.reserve;
        }
        return info;
    }

    public void setResult(int channel, int sensitivity, int reserve)
    {
        synchronized (this)
        {
            InfraredLightResult.channel = channel;
            InfraredLightResult.sensitivity = sensitivity;
            InfraredLightResult.reserve = reserve;
        }
    }

    public class InfraredLightResult
    {
        /**
         * All three values read -1 until setResult runs.
         */
        public int channel    = -1;
        public int sensitivity   = -1;
        public int reserve = -1;
    }
}
