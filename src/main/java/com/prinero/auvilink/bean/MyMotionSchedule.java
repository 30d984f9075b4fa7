/*
 * Keeps three motion-detection schedules, each built from a 16-byte block of a device reply, in
 * one shared list. The list is reached through Instant(). setResult(byte[]) replaces the list
 * under the instance's lock, and the no-argument setResult empties it. getResult returns a new
 * list of each bean's copy(), while the getSingleSchedule methods hand out the stored beans
 * themselves.
 */
package com.prinero.auvilink.bean;

import com.prinero.auvilink.network.PacketReader;

import java.util.ArrayList;

public class MyMotionSchedule
{

    ArrayList<MotionScheduleBean> beans = new ArrayList<>();
    /**
     * No method here reads or writes this field.
     */
    int result;

    public static MyMotionSchedule Instant()
    {
        // The holder class is loaded, and the instance created, only on the first call here.
        return MyMotionScheduleHolder.myMotionSchedule;
    }

    public ArrayList<MotionScheduleBean> getResult()
    {
        ArrayList<MotionScheduleBean> info = new ArrayList<>();
        synchronized (this)
        {
            beans.forEach(motionScheduleBean ->
                    info.add(motionScheduleBean.copy()));
        }
        return info;
    }

    public synchronized MotionScheduleBean getSingleSchedule1()
    {
        // Returns the stored bean, not a copy, or null if the list is empty.
        return beans.size() != 0 ? beans.get(0) : null;
    }

    public synchronized MotionScheduleBean getSingleSchedule2()
    {
        // The list holds either none or exactly three beans, so index 1 exists whenever the size
        // check passes.
        return beans.size() != 0 ? beans.get(1) : null;
    }

    public synchronized MotionScheduleBean getSingleSchedule3()
    {
        // As with the second schedule, index 2 exists whenever the list is non-empty.
        return beans.size() != 0 ? beans.get(2) : null;
    }

    /** The stored bean at position, which the schedule dialogs edit and sendMotionSchedules sends. */
    public MotionScheduleBean getSingleSchedule(int position)
    {
        // This takes no lock. An empty list or a position outside 0 to 2 makes ArrayList throw
        // IndexOutOfBoundsException.
        return beans.get(position);
    }

    public void setResult(byte[] a)
    {
        synchronized (MyMotionSchedule.this)
        {
            // The reader reads from the given array. The three reads take bytes 0 to 15, 16 to 31
            // and 32 to 47.
            PacketReader reader = new PacketReader(48);
            reader.data = a;

            MotionScheduleBean scheduleBean1 = new MotionScheduleBean(reader.readBytes(16));
            MotionScheduleBean scheduleBean2 = new MotionScheduleBean(reader.readBytes(16));
            MotionScheduleBean scheduleBean3 = new MotionScheduleBean(reader.readBytes(16));


            // The new beans are built before the old ones are cleared, and the lock is held the
            // whole time. Readers see either the old three beans or the new three, never a mix.
            beans.clear();

            beans.add(scheduleBean1);
            beans.add(scheduleBean2);
            beans.add(scheduleBean3);

        }
    }

    public void setResult()
    {
        synchronized (this)
        {
            beans.clear();
        }
    }

    static class MyMotionScheduleHolder
    {
        static MyMotionSchedule myMotionSchedule = new MyMotionSchedule();
    }
}
