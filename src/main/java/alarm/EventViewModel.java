package alarm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;

/**
 * What the alarm tab's status panel shows: its title and texts, and which of its parts are
 * visible, for the state of the event list (showState), the day that is older than the device
 * keeps (showCloudState), a day without events (showNoEvents), and the cloud guide.
 */
public class EventViewModel extends ViewModel {
    public final MutableLiveData<String> panelTitle = new MutableLiveData<>("");
    public final MutableLiveData<String> subtitle = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> subtitleVisible = new MutableLiveData<>(false);
    public final MutableLiveData<String> statusText = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> statusVisible = new MutableLiveData<>(false);
    public final MutableLiveData<String> helpText = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> refreshVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> downloadVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> shareVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> secondaryVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> localSwitchVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> guideVisible = new MutableLiveData<>(false);

    /**
     * 1: the list has events (the panel is empty); -1: no device; -2: the list failed to load;
     * -4: nothing kept for the day and no cloud service. Other codes show an empty panel.
     */
    public void showState(int state) {
        switch (state) {
            case -1:
                show(R.string.event_fragment_status_0_text_0, R.string.event_fragment_status_0_text_1, R.string.event_fragment_status_0_text_2);
                break;
            case -2:
                show(R.string.event_fragment_status_2_text_0, R.string.event_fragment_status_2_text_1, 0);
                refreshVisible.setValue(true);
                break;
            case -4:
                show(R.string.event_fragment_status_3_text_0, R.string.event_fragment_status_4_text_1, 0);
                statusVisible.setValue(true);
                localSwitchVisible.setValue(true);
                break;
            default:
                show(0, 0, 0);
                break;
        }
    }

    /**
     * The day is older than the device keeps (-3): with cloud service the link to the device's own
     * recordings shows; without, the cloud offer too.
     */
    public void showCloudState(int state, boolean hasCloud) {
        show(R.string.event_fragment_status_3_text_0, R.string.event_fragment_status_3_text_1, hasCloud ? 0 : R.string.event_fragment_status_3_text_2);
        statusVisible.setValue(true);
        secondaryVisible.setValue(!hasCloud);
    }

    /**
     * No events on the chosen day: doorbells and bird feeders have their own hint.
     */
    public void showNoEvents(String deviceType) {
        int hint = R.string.event_fragment_status_1_text_1;
        if (DeviceTypes.isDoorbell(deviceType)) {
            hint = R.string.event_fragment_status_1_text_bell;
        } else if (DeviceTypes.isBirdModel(deviceType)) {
            hint = R.string.event_fragment_status_1_text_bird;
        }
        show(R.string.event_fragment_status_1_text_0, hint, 0);
    }

    public void showCloudGuide(boolean visible) {
        guideVisible.setValue(visible);
    }

    /** Sets the texts (0 for none) and hides the panel's buttons. */
    private void show(int title, int hint, int help) {
        Context context = AppConst.getAppContext();
        panelTitle.setValue(title == 0 ? "" : context.getString(title));
        subtitle.setValue(hint == 0 ? "" : context.getString(hint));
        subtitleVisible.setValue(hint != 0);
        statusText.setValue(context.getString(R.string.event_more_video));
        helpText.setValue(help == 0 ? "" : context.getString(help));
        statusVisible.setValue(false);
        refreshVisible.setValue(false);
        downloadVisible.setValue(false);
        shareVisible.setValue(false);
        secondaryVisible.setValue(false);
        localSwitchVisible.setValue(false);
    }
}
