/*
 * Shares the permission result across an activity: it starts at -1 before any result, then
 * setState stores 1 for a grant or 0 for a denial.
 */
package com.prinero.auvilink.mirelia.ui.photos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

public class AlbumVM extends BaseViewModel
{
    private final MutableLiveData<Integer> state = new MutableLiveData<>(-1);
    
    public LiveData<Integer> getState()
    {
        return state;
    }
    
    public void setState(boolean granted)
    {
        state.setValue(granted ? 1 : 0);
    }
}
