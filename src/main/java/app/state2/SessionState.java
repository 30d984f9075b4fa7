package app.state2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton created eagerly at class load; getInstance never returns null.
 */
public class SessionState {
    private static SessionState instance = new SessionState();
    public int deviceCount = -1;
    public int count = 0;
    public final List items = new ArrayList();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public String tag = "";
    public final List entries = new ArrayList();
    public final Set keys = ConcurrentHashMap.newKeySet();
    public final Set seenKeys = new HashSet();
    public String label;

    // The names that callers use for the same lists: the device beans of the last device list,
    // its DeviceInfo list, the events per device and the ids of the devices to wake up.
    public final List deviceBeans = items;
    public final CopyOnWriteArrayList deviceInfos = listeners;
    public final CopyOnWriteArrayList deviceInfoList = listeners;
    public final CopyOnWriteArrayList token = listeners;
    public final CopyOnWriteArrayList sessionKey = listeners;
    public final List eventInfos = entries;
    public final Set wakeUpIds = keys;

    private SessionState() {
    }

    public static SessionState getInstance() {
        return instance;
    }

    /**
     * Listeners are dropped only while no device count is known (-1); otherwise the call does nothing.
     */
    public void clearIdleListeners() {
        if (this.deviceCount == -1) {
            this.listeners.clear();
        }
    }

    /**
     * Listeners survive a reset, and label becomes "" rather than null.
     */
    public void reset() {
        this.deviceCount = -1;
        this.count = 0;
        this.items.clear();
        this.tag = "";
        this.entries.clear();
        this.keys.clear();
        this.seenKeys.clear();
        this.label = "";
    }
}
