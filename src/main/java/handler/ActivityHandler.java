package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinero.auvilink.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its screen weakly, so queued messages don't keep a closed
 * screen alive; the screen is null once it has been collected.
 */
public abstract class ActivityHandler extends Handler {
    private final WeakReference<BaseActivity> activityRef;

    protected ActivityHandler(BaseActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(activityRef.get(), msg, msg.what);
    }

    public abstract void onMessage(BaseActivity activity, Message msg, int type);
}
