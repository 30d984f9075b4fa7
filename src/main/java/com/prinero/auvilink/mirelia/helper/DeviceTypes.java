/*
 * Sorts camera type codes, given as decimal strings, into feature groups and chooses which play
 * screen opens for a model. It reads feature bits either from an int info word or from the byte
 * array a CameraDevice returns from getFunctions. Methods that take a device id look the camera up
 * in the CameraManager singleton first, and return "", false or the supplied value when it is
 * absent. Several methods translate between two mode numberings: 1, 2 and 3 map to "1", "0" and
 * "2", and convertModeCode maps them back.
 */
package com.prinero.auvilink.mirelia.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.CodecUtil;

import com.prinero.auvilink.activity.BirdPlayActivity;
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity;
import com.prinero.auvilink.mirelia.ui.play.IPCameraDoubleActivity;
import com.prinero.auvilink.mirelia.ui.play.IPCameraTripleActivity;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.util.LogHelper;

import java.util.Objects;

public abstract class DeviceTypes {
    /**
     * Type checks use exact string equality, so a null type is false in every group, and "5.1"
     * matches only through isModelFive.
     */
    public static boolean isSmartCameraType(String type) {
        return isModelOne(type) || isModelTwo(type) || isType4(type)
                || isModelFive(type) || "16".equals(type) || "17".equals(type)
                || "19".equals(type) || "25".equals(type) || "28".equals(type)
                || "29".equals(type);
    }

    public static boolean isBatteryType(String type) {
        // The battery types are 22, 23 and 29; isTripleLens counts all of them as triple-lens too.
        return (Objects.equals(type, "23") || Objects.equals(type, "22"))
                || Objects.equals(type, "29");
    }

    public static boolean isType4(String type) {
        return Objects.equals(type, "4");
    }

    /** Type F, hexadecimal for "15", the one model number that no other check here names. */
    public static boolean isTypeF(String type) {
        return Objects.equals(type, "15");
    }

    public static boolean isNvrCapable(String type) {
        // NVR-capable types are 0, 6, 12, 13, 16 and 18 through 30; 17 is the one type in that
        // range left out.
        return "0".equals(type) || "13".equals(type) || "12".equals(type)
                || "6".equals(type) || "16".equals(type) || "18".equals(type)
                || "19".equals(type) || "20".equals(type) || "21".equals(type)
                || "22".equals(type) || "23".equals(type) || "25".equals(type)
                || "24".equals(type) || "26".equals(type) || "27".equals(type)
                || "28".equals(type) || "29".equals(type) || "30".equals(type);
    }

    public static boolean isTripleLens(String type) {
        // Covers types 20, 21 and 25 plus the battery types 22, 23 and 29.
        return isModelTwenty(type) || isBatteryType(type);
    }

    public static boolean isModelTwentyFour(String type) {
        return Objects.equals(type, "24") || Objects.equals(type, "30");
    }

    public static boolean isFlag2Set(int info) {
        return getBit(info, 2);
    }

    private static boolean getBit(int value, int bitIndex) {
        // Shifts the chosen bit down to position 0 and masks it. For example, with value 6 (binary
        // 110) and index 2, (6 >> 2) & 1 = 1, so isFlag2Set(6) is true.
        return (value >> bitIndex & 1) == 1;
    }

    public static String resolvePlaybackMode(String deviceId, String currentMode) {
        final CameraManager manager = CameraManager.getInstance();
        CameraDevice camera = manager.getCamera(deviceId);
        // An unknown device returns an empty string rather than currentMode.
        if (camera == null) { return ""; }
        byte[] functions = camera.getFunctions();
        // The mode becomes "1" only when function byte 4 equals 5 and entry 1 of CodecUtil.toBits
        // for byte 8 is set; otherwise the caller's mode is kept. A non-null array needs at least
        // 9 bytes.
        if (functions != null && functions[0x04] == 0x05) {
            byte[] bits = CodecUtil.toBits(functions[8]);
            if (bits[1] == 1) {
                return "1";
            }
        }
        return currentMode;
    }

    public static boolean isFlag0Clear(int info) {
        return !getBit(info, 0);
    }

    public static boolean isEnabledByInfo(String deviceId) {
        final CameraManager manager = CameraManager.getInstance();
        final CameraDevice camera = manager.getCamera(deviceId);
        if (camera == null) { return false; }
        // Tests bit 0 of the camera's session id, so any even id gives true.
        return isFlag0Clear(camera.getSessionId());
    }

    public static boolean isDeviceSupported(String deviceId) {
        final CameraManager manager = CameraManager.getInstance();
        final CameraDevice camera = manager.getCamera(deviceId);
        if (camera == null) { return false; }
        // A flagged camera is judged by bit 0 of its session id. Otherwise a logged-in camera
        // needs bit 0 of function byte 5, and any other state counts as unsupported.
        if (camera.isFlagged()) { return isFlag0Clear(camera.getSessionId()); }
        if (camera.isLoggedIn()) { return checkFlag(deviceId, 5, 0); }
        return false;
    }

    public static String mapModeCode(int mode) {
        String modeValue = String.valueOf(mode);
        // Values outside 1 to 3 pass through as their decimal string; for example, 5 gives "5"
        // while 2 gives "0".
        if (mode == 1) {
            modeValue = "1";
        } else if (mode == 2) {
            modeValue = "0";
        } else if (mode == 3) {
            modeValue = "2";
        }

        return modeValue;
    }

    public static String getModeFromBytes(String did) {
        final CameraManager manager = CameraManager.getInstance();
        final CameraDevice camera = manager.getCamera(did);
        // An unknown camera yields "", but a camera with no function bytes yields "0".
        if (camera == null) { return ""; }
        byte[] functions = camera.getFunctions();
        if (functions != null) {
            // Byte 4 uses the same 1, 2, 3 numbering that mapModeCode translates. Other values
            // print as signed bytes, so 0xFF gives "-1".
            byte modeValue = functions[0x04];
            switch (modeValue) {
                case 1:
                    return "1";
                case 2:
                    return "0";
                case 3:
                    return "2";
                default:
                    return String.valueOf(modeValue);
            }
        }
        return "0";
    }

    public static boolean isFlag3Set(int info) {
        return getBit(info, 3);
    }

    public static String convertModeCode(String mode) {
        // Reverses mapModeCode for the three known codes: "0" becomes "2" and "2" becomes "3".
        // Anything else, null included, is returned unchanged.
        String target = mode;
        if ("1".equals(mode)) {
            target = "1";
        } else if ("0".equals(mode)) {
            target = "2";
        } else if ("2".equals(mode)) {
            target = "3";
        }
        return target;
    }

    /** The 4G card: a special model whose function flag 1 is clear (the home list shows its card). */
    public static boolean supports4g(String type, int info) {
        // Example: type "6" with info 1 has bit 1 clear and gives true; with info 2 it gives
        // false.
        return isSpecialModel(type) && isFlag1Clear(info);
    }

    public static boolean isFlag1Clear(int info) {
        return !getBit(info, 1);
    }

    public static String normalizeVersion(String version) {
        String revise = "";
        String newVersion = version;
        // Keeps only the first two dot-separated parts, so "2.3.4" yields major "2" and revision
        // "3" and drops ".4". A null version throws.
        if (version.contains(".")) {
            String[] parts = version.split("\\.");
            newVersion = parts[0];
            revise = parts[1];
        }
        // The major number is mapped as in mapModeCode, so "2.3" returns "0.3" and "3" returns
        // "2".
        if ("1".equals(newVersion)) {
            newVersion = "1";
        } else if ("2".equals(newVersion)) {
            newVersion = "0";
        } else if ("3".equals(newVersion)) {
            newVersion = "2";
        }

        return TextUtils.isEmpty(revise) ? newVersion : (newVersion + "." + revise);
    }

    /**
     * Returns false for an unknown camera or missing function bytes. The index must lie inside the
     * function array, and bit inside the array CodecUtil.toBits returns.
     */
    public static boolean checkFlag(String did, int index, int bit) {
        final CameraManager manager = CameraManager.getInstance();
        CameraDevice camera = manager.getCamera(did);
        if (camera != null) {
            byte[] functions = camera.getFunctions();
            if (functions == null) { return false; }
            byte[] bits = CodecUtil.toBits(functions[index]);
            return bits[bit] == 1;
        }
        return false;
    }

    public static String buildQrString(String did, String version) {
        // Keeps the part before the first dot and maps it through convertModeCode, so version
        // "0.5" with did D gives "2,D".
        String subVersion = version.contains(".") ? version.split("\\.")[0] : version;
        String normalizedVersion = convertModeCode(subVersion);
        LogHelper.logDebug("DeviceHelper", "getDeviceInfoQRStr: " + did + ", " + normalizedVersion);
        return normalizedVersion + "," + did;
    }

    public static String appendHexSuffix(String ver, int revise) {
        // The revision is printed in hex: ver "3" with revise 26 gives "3.1a", and a negative
        // revise prints as unsigned 32-bit hex.
        return revise != 0 ? (ver + "." + Integer.toHexString(revise)) : ver;
    }

    public static Intent createPlayIntent(Context context, String model) {
        // Type 5 opens BirdPlayActivity, types 13, 18, 19, 26, 27 and 28 open the double screen,
        // and 20 to 23, 25 and 29 open the triple screen. Every other type, including null, opens
        // IPCameraActivity.
        if (isBirdModel(model)) {
            return new Intent(context, BirdPlayActivity.class);
        }
        if (isDoubleLens(model)) {
            return new Intent(context, IPCameraDoubleActivity.class);
        }
        if (isTripleLens(model)) {
            return new Intent(context, IPCameraTripleActivity.class);
        }
        return new Intent(context, IPCameraActivity.class);
    }

    public static boolean isSpecialModel(String type) {
        // Includes the battery types 23 and 29 but not 22; supportsIndicator removes them again.
        return Objects.equals(type, "6") || Objects.equals(type, "11")
                || Objects.equals(type, "16") || Objects.equals(type, "17")
                || Objects.equals(type, "18") || Objects.equals(type, "19")
                || Objects.equals(type, "21") || Objects.equals(type, "23")
                || Objects.equals(type, "25") || Objects.equals(type, "27")
                || Objects.equals(type, "28") || Objects.equals(type, "29")
                || Objects.equals(type, "30");
    }

    public static boolean isModelOne(String type) {
        return Objects.equals(type, "1");
    }

    public static boolean isModelFive(String type) {
        // Also matches the literal "5.1", so a version-style type string is accepted here.
        return Objects.equals(type, "5") || Objects.equals(type, "9")
                || Objects.equals(type, "10") || Objects.equals(type, "5.1");
    }

    public static boolean isBirdModel(String type) {
        // Matches only "5", a subset of isModelFive.
        return "5".equals(type);
    }

    public static boolean isModelZeroSeven(String type) {
        return Objects.equals(type, "0") || Objects.equals(type, "7")
                || Objects.equals(type, "8");
    }

    public static boolean isDoubleLens(String type) {
        return isModelThirteen(type) || isModelTwentySix(type);
    }

    public static boolean isModelTwentySix(String type) {
        return Objects.equals(type, "26") || Objects.equals(type, "27")
                || Objects.equals(type, "28");
    }

    public static boolean isModelThirteen(String type) {
        return Objects.equals(type, "13") || Objects.equals(type, "18")
                || Objects.equals(type, "19");
    }

    public static boolean isModelTwenty(String type) {
        return Objects.equals(type, "20") || Objects.equals(type, "21") || Objects.equals(type, "25");
    }

    public static boolean isModelTwo(String type) {
        return Objects.equals(type, "2") || Objects.equals(type, "12");
    }

    /*
     * The settings list's form factors (its device icon, the motion or intelligent alarm page, the
     * call and pause rows), read from the type groups above.
     */
    public static boolean isOutdoor(String type) {
        // Same set as isModelZeroSeven: types 0, 7 and 8.
        return isModelZeroSeven(type);
    }

    public static boolean isOutdoorPtz(String type) {
        return isModelThirteen(type);
    }

    public static boolean isOutdoorPtz2(String type) {
        return isModelTwentySix(type);
    }

    public static boolean isIndoor(String type) {
        // Indoor types 6 and 11, both of which are also special models.
        return Objects.equals(type, "6") || Objects.equals(type, "11");
    }

    public static boolean isIndoorPtz2(String type) {
        return isModelTwenty(type);
    }

    public static boolean isIndoorPtz3(String type) {
        return isModelTwentyFour(type);
    }

    /** Cameras with a call button (type F, which has the video call and the screen pause): the call receivers and screen pause rows. */
    public static boolean isCallDevice(String type) {
        return isTypeF(type);
    }

    public static boolean isDoorbell(String type) {
        // Doorbells are types 1, 2, 12 and 17; all four are smart camera types as well.
        return isModelOne(type) || isModelTwo(type) || Objects.equals(type, "17");
    }

    public static boolean supportsIndicator(String type) {
        // Example: "23" is special but also a battery type, so it gives false, while "6" gives
        // true.
        return isSpecialModel(type) && !isBatteryType(type);
    }
}
