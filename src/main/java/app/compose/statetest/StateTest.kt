/*
 * Renders a scrollable column of rows from screenData.items, choosing the row kind by the type of
 * each item's stateData: a tappable action row with an arrow, a row with a switch, or a row with a
 * dropdown. Switch and dropdown rows keep their current value in remembered MutableState seeded
 * from the item's data. On user input they update that local state first and then report the new
 * value through the item's event callback. Writes to these holders go through the small setter
 * helpers near the end.
 */
package app.compose.statetest

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun StateTestView(screenData: StateDataList) {
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 20.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        buildItemList(screenData)
    }
}

private fun LazyListScope.buildItemList(screenData: StateDataList) {
    items(screenData.items) { item ->
        when (val state = item.stateData) {
            is ActionState -> ItemNone(item.text, state)
            is StateDataState -> ItemState(item.text, state)
            is StateDataSelect -> ItemList(item.text, state)
        }
    }
}

@Composable
private fun ItemNone(text: String, state: ActionState) {
    // The outer padding sits outside the white rounded background and acts as a margin, so that
    // gap is not clickable. The inner padding comes after clickable, so the whole card, including
    // its inset edges, takes the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .background(color = Color.White, shape = RoundedCornerShape(5.dp))
            .clickable { invokeOnClick(state) }
            .padding(horizontal = 10.dp)
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text)
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight, contentDescription = "arrow"
        )
    }
}

@Composable
private fun ItemState(text: String, state: StateDataState) {
    // Reset from state.state whenever it changes. With no key passed to items, the remembered
    // slot follows the row's position, so it is keyed on the item's data.
    val checked = remember(state.state) { mutableStateOf(state.state) }
    // A tap anywhere on the row flips the value: with checked false, the click passes true to
    // onItemCheckedChange, which stores true and then calls state.event(true).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .background(color = Color.White, shape = RoundedCornerShape(5.dp))
            .clickable { onItemCheckedChange(state, checked, !isItemChecked(checked)) }
            .padding(horizontal = 10.dp)
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text)
        // The switch reads the local holder rather than state.state, so it redraws as soon as the
        // user toggles it, before any new data arrives.
        Switch(
            checked = isItemChecked(checked),
            onCheckedChange = { onItemCheckedChange(state, checked, it) })
    }
}

@Composable
private fun ItemList(text: String, state: StateDataSelect) {
    // It has no key, so the open or closed flag survives recomposition with new item data. It
    // starts closed only when the row first enters composition.
    val menuExpanded = remember {
        mutableStateOf(false)
    }
    // It is keyed on both index and data, so a new initial index or a new option list from the
    // caller discards the user's local pick and restarts from state.index.
    val selectedIndex = remember(state.index, state.data) {
        mutableStateOf(state.index)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .background(color = Color.White, shape = RoundedCornerShape(5.dp))
            .padding(horizontal = 10.dp)
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text)
        // The Box wraps the selected-value label so the DropdownMenu inside it is anchored to that
        // label. Only the label, not the whole row, opens the menu.
        Box(modifier = Modifier.wrapContentSize()) {
            Row(
                modifier = Modifier.clickable { expandMenu(menuExpanded) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // state.index must lie within state.data or this lookup throws, and an empty data
                // list always fails here. Later picks come from the menu's own positions, so they
                // stay in range.
                Text(state.data[getSelectedIndex(selectedIndex)])
                Icon(
                    imageVector = Icons.Default.ArrowDropDown, contentDescription = "arrow"
                )
            }
            DropdownMenu(
                expanded = isMenuExpanded(menuExpanded),
                onDismissRequest = { collapseMenu(menuExpanded) }
            ) {
                buildDropdownMenu(state, selectedIndex, menuExpanded)
            }
        }
    }
}

@Composable
private fun ColumnScope.buildDropdownMenu(
    state: StateDataSelect,
    selectedIndex: MutableState<Int>,
    menuExpanded: MutableState<Boolean>
) {
    // There is one menu entry per option, in list order, and the entry's position is the index
    // reported back when it is picked.
    state.data.forEachIndexed { index, item ->
        DropdownMenuItem(
            text = {
                buildMenuItemText(item)
            },
            onClick = {
                onDropdownItemClick(index, state, selectedIndex, menuExpanded)
            }
        )
    }
}

@Composable
private fun buildMenuItemText(text: String) {
    Text(text)
}

private fun onDropdownItemClick(
    index: Int,
    state: StateDataSelect,
    selectedIndex: MutableState<Int>,
    menuExpanded: MutableState<Boolean>
) {
    // The local index is set and the menu closed before state.event runs, so the row shows the
    // pick even if the callback changes nothing. Example: with three options and index 0, picking
    // the third stores 2, shows data[2], closes the menu and calls event(2).
    setSelectedIndex(selectedIndex, index)
    setMenuExpanded(menuExpanded, false)
    state.event(index)
}

private fun updateBooleanState(
    checked: MutableState<Boolean>,
    value: Boolean
) {
    checked.value = value
}

private fun invokeItemClick(state: StateDataState) {
    state.event(state.state)
}

private fun onItemCheckedChange(
    state: StateDataState,
    checked: MutableState<Boolean>,
    value: Boolean
) {
    // The holder is written before state.event is called. If the callback later yields a different
    // state.state, the remember key in ItemState replaces this holder with one seeded from the new
    // value.
    updateBooleanState(checked, value)
    state.event(value)
}

private fun isItemChecked(checked: MutableState<Boolean>): Boolean {
    return checked.value
}

private fun isMenuExpanded(menuExpanded: MutableState<Boolean>): Boolean {
    return menuExpanded.value
}

private fun setMenuExpanded(
    menuExpanded: MutableState<Boolean>,
    value: Boolean
) {
    menuExpanded.value = value
}

private fun getSelectedIndex(selectedIndex: MutableState<Int>): Int {
    return selectedIndex.value
}

private fun setSelectedIndex(
    selectedIndex: MutableState<Int>,
    value: Int
) {
    selectedIndex.value = value
}

private fun expandMenu(menuExpanded: MutableState<Boolean>) {
    setMenuExpanded(menuExpanded, true)
}

/**
 * DropdownMenu calls this through onDismissRequest, such as on a tap outside the menu. Since
 * expanded reads this flag, the menu stays open until it is cleared.
 */
private fun collapseMenu(menuExpanded: MutableState<Boolean>) {
    setMenuExpanded(menuExpanded, false)
}

/**
 * Action rows keep no local state, so the item's own onClick is the only effect of a tap.
 */
private fun invokeOnClick(state: ActionState) {
    state.onClick()
}
