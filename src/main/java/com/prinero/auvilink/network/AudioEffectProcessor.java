/*
 * Runs near-end (captured) and far-end (played) audio through native echo cancellation, gain
 * control and noise suppression modules whose handles are static and so shared by every instance.
 * init has to run first. Until it has created the echo canceller handle, both process methods copy
 * input to output unchanged, and release zeroes every handle, which returns them to that
 * pass-through state. farEndMode and nearEndMode choose which stages each direction uses. The
 * far-end path also feeds the echo canceller the reference signal that the near-end path cancels
 * against.
 */
package com.prinero.auvilink.network;

import audio.AudioProcessor;

import audio.aecm.audioaecmsdk;
import audio.agc.audioagcsdk;
import audio.nsm.audionsmsdk;

public class AudioEffectProcessor implements AudioProcessor {

    /**
     * Native module handles, where zero means not created. The process methods test only aecHandle
     * before using the others.
     */
    public static long nsFarHandle = 0;
    public static long nsNearHandle = 0;
    public static long agcNearHandle = 0;
    public static long agcFarHandle = 0;
    public static long aecHandle = 0;

    /**
     * Set by enable and cleared by disable. While it is false, processFarEnd only copies.
     */
    public static boolean playing = false;
    /**
     * When false, init and release do nothing and both process methods copy input straight to
     * output.
     */
    public static boolean enabled = true;

    /**
     * Far-end chain: 3 is noise suppression, gain control and echo reference, 2 is gain control
     * and echo reference, 1 is echo reference only and 0 is a copy only. Any other value leaves
     * output unwritten.
     */
    public int farEndMode = 1;
    /**
     * Near-end chain: 3 is gain control, echo cancellation and noise suppression, 2 is the same
     * without noise suppression, 1 is echo cancellation only and 0 is a copy. Any other value
     * leaves output unwritten, and values above 1 also make processFarEnd feed the far-end signal
     * to the near-end gain control.
     */
    public int nearEndMode = 3;
    public int aecState = 0;

    @Override
    public int processNearEnd(byte[] nearend, byte[] output, int bytes)
    {
        if (!enabled) {
            System.arraycopy(nearend, 0, output, 0, bytes);
            return 0;
        }
        if (aecHandle == 0) {
            System.arraycopy(nearend, 0, output, 0, bytes);
            return 0;
        }
        // Stages alternate between the two buffers, so in modes 3 and 2 the caller's nearend array
        // is overwritten with intermediate audio. For example, mode 3 runs echo cancellation from
        // nearend into output, gain control from output into nearend, then noise suppression from
        // nearend into output.
        switch(nearEndMode)
        {
            case 3:
                audioagcsdk.addnearend(agcNearHandle, nearend, bytes);
                audioaecmsdk.nearend(aecHandle, nearend, output, bytes, 40);
                audioagcsdk.process(agcNearHandle, output, nearend, bytes, audioaecmsdk.getstate(aecHandle));
                audionsmsdk.process(nsNearHandle, nearend, output, bytes);
                break;
            case 2:
                audioagcsdk.addnearend(agcNearHandle, nearend, bytes);
                audioaecmsdk.nearend(aecHandle, nearend, output, bytes, 40);
                audioagcsdk.process(agcNearHandle, output, nearend, bytes, audioaecmsdk.getstate(aecHandle));
                // Brings the gain-controlled signal, which the previous call left in nearend, back
                // into output.
                System.arraycopy(nearend, 0, output, 0, bytes);
                break;
            case 1:
                audioaecmsdk.nearend(aecHandle, nearend, output, bytes, 40);
                break;
            case 0:
                System.arraycopy(nearend, 0, output, 0, bytes);
                break;
        }
        // Always returns 0, whatever mode ran.
        aecState = audioaecmsdk.getstate(aecHandle);
        return 0;
    }

    @Override
    public int release() {
        if (!enabled) return 0;
        // Each handle is deleted only if nonzero and then zeroed, so a second call finds nothing
        // to delete.
        if (nsFarHandle != 0) {
            audionsmsdk.delete(nsFarHandle);
            nsFarHandle = 0;
        }
        if (nsNearHandle != 0) {
            audionsmsdk.delete(nsNearHandle);
            nsNearHandle = 0;
        }
        if (agcNearHandle != 0) {
            audioagcsdk.delete(agcNearHandle);
            agcNearHandle = 0;
        }
        if (agcFarHandle != 0) {
            audioagcsdk.delete(agcFarHandle);
            agcFarHandle = 0;
        }
        if (aecHandle != 0) {
            audioaecmsdk.delete(aecHandle);
            aecHandle = 0;
        }
        return 0;
    }

    @Override
    public int enable() {
        playing = true;
        return 0;
    }

    @Override
    public int init(int sampleRate, String configDir, int bits, int channels) {
        if (!enabled) return 0;

        // The sampleRate, bits and channels arguments are not passed on. Each module gets fixed
        // arguments, and only configDir reaches the echo canceller.
        aecHandle = audioaecmsdk.create(8000, 0, configDir, 0, 3);

        agcNearHandle = audioagcsdk.create(8000, 2, 10, 1);
        agcFarHandle = audioagcsdk.create(8000, 2, 20, 1);

        nsNearHandle = audionsmsdk.create(8000);
        nsFarHandle = audionsmsdk.create(8000);
        return 0;
    }

    /**
     * Returns 1 when output holds the frame. It returns 0 when the echo canceller reports a free
     * size below 2, and then output is not written and the frame is neither processed nor fed as
     * echo reference.
     */
    @Override
    public int processFarEnd(byte[] farend, byte[] output, int bytes)
    {
        // 如果未启用音效处理，把 farend 复制到 output，并返回值 1
        if (!enabled) {
            System.arraycopy(farend, 0, output, 0, bytes);
            return 1;
        }
        // 如果处理未初始化，把音频原始数据复制到 output 中
        if (aecHandle == 0) {
            System.arraycopy(farend, 0, output, 0, bytes);
            return 1;
        }
        if (!playing) {
            System.arraycopy(farend, 0, output, 0, bytes);
            return 1;
        }
        if (audioaecmsdk.getfreesize(aecHandle) < 2)
            return 0;
        // The near-end gain control only runs in near-end modes 2 and 3, so it receives the
        // far-end signal only then.
        if (nearEndMode > 1)
            audioagcsdk.addfarend(agcNearHandle, farend, bytes);
        switch (farEndMode)
        {
            // Noise suppression writes into output and gain control writes back into farend. The
            // copy then leaves the processed signal in both buffers, and that signal becomes the
            // echo reference.
            case 3:
                audionsmsdk.process(nsFarHandle, farend, output, bytes);
                audioagcsdk.process(agcFarHandle, output, farend, bytes, 0);
                System.arraycopy(farend, 0, output, 0, bytes);
                audioaecmsdk.farend(aecHandle, output, bytes);
                break;
            case 2:
                audioagcsdk.process(agcFarHandle, farend, output, bytes, 0);
                audioaecmsdk.farend(aecHandle, output, bytes);
                break;
            // The unprocessed frame is both played and used as the echo reference.
            case 1:
                System.arraycopy(farend, 0, output, 0, bytes);
                audioaecmsdk.farend(aecHandle, farend, bytes);
                break;
            case 0:
                System.arraycopy(farend, 0, output, 0, bytes);
                break;
        }
        return 1;
    }

    @Override
    public int disable() {
        playing = false;
        return 0;
    }
}
