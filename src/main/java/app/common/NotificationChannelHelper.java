/*
 * Creates the app's notification channels and builds Notification.Builder objects for them.
 * initChannels checks the device's manufacturer, brand, product and model strings against the two
 * vendor names and keeps the result in a static flag. A match gets a reduced two-channel set with
 * numeric ids; otherwise the full set with named ids is created, trimmed further for the minimal
 * 4G flavor. getAlarmChannelId reads the same flag, so it gives the numeric id only after
 * initChannels has run in this process. Channels are created only on API 26 and later; below that,
 * createNotificationBuilder puts sound and vibration on each builder instead.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mainapp.AppConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class NotificationChannelHelper {
    /**
     * Public and non-final; these numeric ids apply only when the device-match flag is set.
     */
    public static String bellChannelId = "123742";
    public static String birdChannelId = "123745";
    public static String videoChannelId = "123746";
    public static String alarmChannelId = "123744";

    /**
     * Set to true by initChannels and never set back to false in this class; it stays false until
     * initChannels runs.
     */
    private static boolean xiaomiRom;

    /**
     * On API 26 and later the channel id decides sound and vibration; below that the id is ignored
     * and the builder gets the vibration pattern and the default notification sound directly.
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
            builder.setDefaults(8);
            // Android reads this as wait 1000 ms, vibrate 500 ms, pause 1000 ms.
            final long[] pattern = {1000, 500, 1000};
            builder.setVibrate(pattern);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setDefaults(8);
            builder.setSound(soundUri);
        }
        return builder;
    }

    public static void initChannels(Context context) {
        // The four values are joined without separators and lowercased, so a substring match
        // anywhere in them counts, even in the product or model string alone.
        String romInfo = Build.MANUFACTURER + Build.BRAND + Build.PRODUCT + Build.MODEL;
        romInfo = romInfo.toLowerCase(Locale.getDefault());

        if (romInfo.contains("xiaomi") || romInfo.contains("redmi")) {
            xiaomiRom = true;
        }

        Log.i("rom", "romInfo " + romInfo);
        Log.i("rom", "是小米手机 " + xiaomiRom);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The flag is already set by this point, so getAlarmChannelId reflects the device even
        // when no channels are created.
        if (notificationManager == null) {
            return;
        }

        // Matching devices get only the alarm and download channels from createDefaultChannels,
        // whatever the flavor, and skip the deletion step below.
        if (xiaomiRom) {
            createDefaultChannels(context);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = new ArrayList<>();

            // Alarm channel
            // Xiaomi ROMs have already returned above, so this ternary always picks the named id.
            NotificationChannel channelAlarm = new NotificationChannel(xiaomiRom ? alarmChannelId : "a_device_alarm_0", context.getString(R.string.notification_channel_alarm), NotificationManager.IMPORTANCE_HIGH);
            channelAlarm.enableVibration(true);
            // Vibration pattern of wait 1000 ms, vibrate 1000 ms, wait 1000 ms.
            channelAlarm.setVibrationPattern(new long[]{1000, 1000, 1000});
            channelAlarm.enableLights(true);
            channelAlarm.setSound(Uri.parse("android.resource://" + AppConst.getInstance().getPackageName() + "/" + R.raw.a_device_alarm), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channelAlarm.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // setAllowBubbles exists only from API 29, hence the extra version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                channelAlarm.setAllowBubbles(true);
            }
            channels.add(channelAlarm);

            // The minimal 4G flavor gets no bell, bird or video channels.
            if (!BuildFlavor.isMinimal4GFlavor()) {
                // bell channel
                NotificationChannel channelBell = new NotificationChannel(xiaomiRom ? bellChannelId : "a_device_bell_0", context.getString(R.string.notification_channel_device_bell), NotificationManager.IMPORTANCE_HIGH);
                channelBell.enableVibration(true);
                // Pauses of 2000 ms alternate with vibrations of 3000 ms, starting with a pause,
                // for four cycles.
                channelBell.setVibrationPattern(new long[]{2000, 3000, 2000, 3000, 2000, 3000, 2000, 3000});
                channelBell.enableLights(true);
                channelBell.setSound(Uri.parse("android.resource://" + AppConst.getInstance().getPackageName() + "/" + R.raw.a_device_bell), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channelBell.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channelBell.setAllowBubbles(true);
                }
                channels.add(channelBell);

                // bell bird channel
                NotificationChannel channelBellBird = new NotificationChannel(xiaomiRom ? birdChannelId : "a_device_bell_bird_0",
                        context.getString(R.string.notification_channel_device_bell_bird), NotificationManager.IMPORTANCE_HIGH);
                channelBellBird.enableVibration(true);
                channelBellBird.setVibrationPattern(new long[]{2000, 3000, 2000, 3000, 2000, 3000, 2000, 3000});
                channelBellBird.enableLights(true);
                channelBellBird.setSound(Uri.parse("android.resource://" + AppConst.getInstance().getPackageName() + "/" + R.raw.a_device_bell_bird), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channelBellBird.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channelBellBird.setAllowBubbles(true);
                }
                channels.add(channelBellBird);

                // video channel
                NotificationChannel channelVideo = new NotificationChannel(xiaomiRom ? videoChannelId : "videoCalls",
                        context.getString(R.string.notification_video_call), NotificationManager.IMPORTANCE_HIGH);
                channelVideo.enableVibration(true);
                channelVideo.setVibrationPattern(new long[]{2000, 3000, 2000, 3000, 2000, 3000, 2000, 3000});
                channelVideo.enableLights(true);
                channelVideo.setSound(Uri.parse("android.resource://" + AppConst.getInstance().getPackageName() + "/" + R.raw.process_loop), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channelVideo.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channelVideo.setAllowBubbles(true);
                }
                channels.add(channelVideo);
            }

            // app download channel
            // High importance but silent, with no vibration and no lights.
            NotificationChannel channelAppDownload = new NotificationChannel("c_app_download", context.getString(R.string.notification_channel_app_download), NotificationManager.IMPORTANCE_HIGH);
            channelAppDownload.enableVibration(false);
            channelAppDownload.enableLights(false);
            channelAppDownload.setSound(null, null);
            channels.add(channelAppDownload);

            // Deletes every existing channel whose id is neither the alarm id nor the download id,
            // including any bell, bird or video channels already on the device, before the
            // remaining two are created.
            if (BuildFlavor.isMinimal4GFlavor()) {
                List<NotificationChannel> notificationChannelsOld = notificationManager.getNotificationChannels();
                for (NotificationChannel o : notificationChannelsOld) {
                    if (Objects.equals(o.getId(), channelAlarm.getId()) || Objects.equals(o.getId(), channelAppDownload.getId())) {
                        continue;
                    }
                    notificationManager.deleteNotificationChannel(o.getId());
                }
            }

            // For an id that already exists, Android mostly updates only the name and description,
            // so new sounds or vibration patterns on an existing id are not applied.
            notificationManager.createNotificationChannels(channels);
        }
    }

    /**
     * Public, so it can be called on its own; it does not set the flag, so getAlarmChannelId still
     * returns the named id unless initChannels has flagged the device.
     */
    public static void createDefaultChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = new ArrayList<>();

            // alarm channel
            NotificationChannel channelAlarm = new NotificationChannel(alarmChannelId, context.getString(R.string.notification_channel_alarm), NotificationManager.IMPORTANCE_HIGH);
            channelAlarm.enableVibration(true);
            channelAlarm.setVibrationPattern(new long[]{1000, 1000, 1000});
            channelAlarm.enableLights(true);
            channelAlarm.setSound(Uri.parse("android.resource://" + AppConst.getInstance().getPackageName() + "/" + R.raw.a_device_alarm), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channelAlarm.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                channelAlarm.setAllowBubbles(true);
            }
            channels.add(channelAlarm);

            // app download channel
            NotificationChannel channelAppDownload = new NotificationChannel("c_app_download", context.getString(R.string.notification_channel_app_download), NotificationManager.IMPORTANCE_HIGH);
            channelAppDownload.enableVibration(false);
            channelAppDownload.enableLights(false);
            channelAppDownload.setSound(null, null);
            channels.add(channelAppDownload);

            notificationManager.createNotificationChannels(channels);
        }
    }

    /**
     * Mirrors the id choice made when the channels were created; before initChannels runs it
     * always returns the named id.
     */
    public static String getAlarmChannelId() {
        if (xiaomiRom) {
            return alarmChannelId;
        }
        return "a_device_alarm_0";
    }
}
