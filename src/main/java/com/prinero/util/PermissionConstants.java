package com.prinero.util;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions that each feature asks for.
 */
public final class PermissionConstants {
    /** Recording the phone's microphone. */
    public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    /** A video call: the phone's camera and microphone. */
    public static final String[] CALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /** Talking to the camera. */
    public static final String[] INTERCOM = {Manifest.permission.RECORD_AUDIO};

    private PermissionConstants() {
    }

    /** Scanning for and connecting to a camera over Bluetooth LE. */
    public static String[] getBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /** Reading and saving photos and videos. */
    public static String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] RECORD_PERMISSIONS = RECORD_AUDIO;
    public static final String[] MEDIA_PERMISSIONS = getMediaPermissions();
}
