/*
 * Manages a fixed set of byte buffers, each frameSize long, handed out by index. allocate must run
 * before acquireSlot, which marks the first free slot in use and returns its index. acquireSlot
 * returns -1 when no slot is free or nothing was allocated. releaseSlot frees one index,
 * releaseAll clears every in-use flag but keeps the buffers, and release drops the buffers and
 * empties the pool.
 */
package com.prinero.auvilink.network;

public class FrameBufferPool {
    public int count;
    public int frameSize;
    public BufferSlot[] slots = null;

    FrameBufferPool(int frameSize) {
        this.frameSize = frameSize;
    }

    /**
     * Calling it again replaces the slot array with fresh buffers and clears all in-use flags.
     */
    int allocate(int count) {
        this.count = count;
        this.slots = new BufferSlot[count];
        for (int i = 0; i < this.count; i++) {
            this.slots[i] = new BufferSlot();
            this.slots[i].allocate(this.frameSize);
        }
        return 0;
    }

    int release() {
        for (int i = 0; i < this.count; i++) {
            this.slots[i].free();
        }
        this.count = 0;
        this.slots = null;
        return 0;
    }

    int releaseAll() {
        for (int i = 0; i < this.count; i++) {
            this.slots[i].inUse = false;
        }
        return 0;
    }

    /**
     * An index out of range, or a slot that is already free, is ignored; the result is 0 in every
     * case.
     */
    int releaseSlot(int index) {
        if (index < 0 || index >= this.count) {
            return 0;
        }
        BufferSlot bufferSlot = this.slots[index];
        if (!bufferSlot.inUse) {
            return 0;
        }
        bufferSlot.inUse = false;
        return 0;
    }

    /**
     * The scan starts at index 0, so lower slots are handed out again first.
     */
    int acquireSlot(int size) {
        for (int i = 0; i < this.count; i++) {
            BufferSlot bufferSlot = this.slots[i];
            if (!bufferSlot.inUse) {
                bufferSlot.inUse = true;
                return i;
            }
        }
        return -1;
    }

    public class BufferSlot {
        public byte[] data = null;
        public int length = 0;
        public boolean inUse = false;

        int allocate(int size) {
            this.data = new byte[size];
            return 0;
        }

        int free() {
            this.data = null;
            return 0;
        }
    }
}
