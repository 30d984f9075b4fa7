/*
 * Holds the album permission state for the activity: -1 until first decided, then 1 for granted
 * and 0 for denied.
 */
package album;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

public class AlbumViewModel extends BaseViewModel {
    private final MutableLiveData<Integer> visibleState = new MutableLiveData<>(-1);

    public LiveData<Integer> getVisibleState() {
        return visibleState;
    }

    public void setAlbumVisible(boolean visible) {
        visibleState.setValue(visible ? 1 : 0);
    }
}
