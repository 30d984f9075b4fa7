package ptz;

import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.network.DeviceCommands;

import app.callback2.PlaybackListener;

/**
 * Turns the joystick pad's touches into PTZ commands for one device. A direction (the pad's
 * AREA_LEFT 1, AREA_RIGHT 2, AREA_UP 3, AREA_DOWN 4) pans (1, 2) or tilts (3, 4) the camera and
 * lifting the finger stops it. The callback hears true while the pad is held and false once it is
 * let go; a disabled pad sends nothing.
 */
public class TalkHelper implements PlaybackListener {
    private final String deviceId;
    private final NonNullValueCallback<Boolean> touchCallback;

    public TalkHelper(String deviceId, NonNullValueCallback<Boolean> touchCallback) {
        this.deviceId = deviceId;
        this.touchCallback = touchCallback;
    }

    @Override
    public void onSeek(int area) {
        if (area == 1 || area == 2) {
            DeviceCommands.setModeCommand(deviceId, area);
        } else if (area == 3 || area == 4) {
            DeviceCommands.setSubMode(deviceId, area);
        }
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
        DeviceCommands.sendFlagCommand(deviceId);
        touchCallback.call(false);
    }

    @Override
    public void onStop() {
        touchCallback.call(true);
    }
}
