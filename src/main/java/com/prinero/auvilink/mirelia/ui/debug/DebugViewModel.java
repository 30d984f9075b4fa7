/*
 * Keeps a debug screen's ComposeUiState in a mutable state flow and hands it out read-only through
 * getState. Each mutator copies the current item list, changes the copy and publishes a new state
 * with the same title and subtitle through compareAndSet. If another update got in first, it
 * starts again from a fresh read.
 */
package com.prinero.auvilink.mirelia.ui.debug;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.collections.CollectionsKt;

public final class DebugViewModel extends BaseViewModel {

    private final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(ComposeUiState.Companion.initialState());
    /**
     * A read-only view, so collectors cannot write the state themselves.
     */
    private final StateFlow state = FlowKt.asStateFlow(stateFlow);

    public final StateFlow<ComposeUiState> getState() {
        return state;
    }

    // Atomic update: retry until the state was not changed concurrently
    public final void addItem() {
        MutableStateFlow mutableStateFlow;
        Object value;
        ComposeUiState currentState;
        List<TestItemData> items;
        do {
            mutableStateFlow = DebugViewModel.this.stateFlow;
            value = mutableStateFlow.getValue();
            currentState = (ComposeUiState) value;
            // Copies the list so the state already published is never changed in place. Each retry
            // builds a new copy from the latest value.
            items = CollectionsKt.toMutableList((Collection) currentState.getItems());
            int size = currentState.getItems().size();
            // The count is read before the add. With three items, the new entry is built from
            // "item3" and "3" and goes to index 0, so the newest item comes first.
            items.add(0, new TestItemData("item" + size, String.valueOf(size)));
        } while (!mutableStateFlow.compareAndSet(value, currentState.copy(currentState.getTitle(), currentState.getSubtitle(), items)));
    }

    /**
     * Adds "sss" to the first item's name, so "item2" becomes "item2sss" and then "item2ssssss" on
     * a second call.
     */
    public final void suffixFirstItem() {
        MutableStateFlow mutableStateFlow;
        Object value;
        ComposeUiState currentState;
        List<TestItemData> items;
        do {
            mutableStateFlow = DebugViewModel.this.stateFlow;
            value = mutableStateFlow.getValue();
            currentState = (ComposeUiState) value;
            items = CollectionsKt.toMutableList((Collection) currentState.getItems());
            // At least one item is needed, or set(0) throws. The id is kept and only the name
            // replaced.
            items.set(0, items.get(0).copy(items.get(0).getName() + "sss", items.get(0).getId()));
        } while (!mutableStateFlow.compareAndSet(value, currentState.copy(currentState.getTitle(), currentState.getSubtitle(), items)));
    }
}
