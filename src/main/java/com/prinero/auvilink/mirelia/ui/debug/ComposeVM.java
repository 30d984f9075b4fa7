/*
 * Holds a UI state in a MutableStateFlow and exposes it read-only through getState. Both update
 * methods copy the current item list, change the copy and publish a new state with compareAndSet.
 * If another update lands in between, they retry from the latest value, so neither update
 * overwrites the other. Only the items field of the state is replaced.
 */
package com.prinero.auvilink.mirelia.ui.debug;

import androidx.compose.runtime.internal.StabilityInferred;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@StabilityInferred(parameters = 0)
public final class ComposeVM extends BaseViewModel {

    private final MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(ComposeUiState.Companion.initialState());

    private final StateFlow state;

    public ComposeVM(){
        StateFlow readOnlyState;
        readOnlyState = FlowKt.asStateFlow(mutableState);

        state = readOnlyState;
    }

    public final StateFlow getState(){
        return state;
    }

    public final void addItem() {
        Object value;
        ComposeUiState composeUiState;

        List items;
        do {
            value = this.mutableState.getValue();
            composeUiState = (ComposeUiState) value;

            items = CollectionsKt.toMutableList((Collection) composeUiState.getItems());
            int size = composeUiState.getItems().size();
            // The new item goes to the front and is named from the old count. For example, with
            // two items the new one is ComposeItem("item2", "2").
            items.add(0,new ComposeItem("item" + size, String.valueOf(size)));

        } while (!this.mutableState.compareAndSet(value, ComposeUiState.copy$default(composeUiState,null,null,items,3,null)));

    }
    public final void appendSuffixToFirstItem(){
        Object value;
        ComposeUiState value2;
        List list;
        do {

            value = this.mutableState.getValue();
            value2 = (ComposeUiState) value;

            list = CollectionsKt.toMutableList((Collection) value2.getItems());
            // Appends "sss" to the first item's name and keeps its second field. An empty list
            // makes list.get(0) throw IndexOutOfBoundsException.
            list.set(0, ComposeItem.copy$default((ComposeItem) list.get(0), ((ComposeItem) list.get(0)).getName() + "sss", null, 2, null));
        } while (!this.mutableState.compareAndSet(value, ComposeUiState.copy$default(value2, null, null, list, 3, null)));

    }
}
