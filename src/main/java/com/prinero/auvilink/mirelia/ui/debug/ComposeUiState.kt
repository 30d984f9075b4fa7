/*
 * Immutable state for the debug Compose screen: a title, a subtitle and the items shown in its
 * keyed list.
 */
package com.prinero.auvilink.mirelia.ui.debug

data class ComposeUiState(
    val title: String,
    val subtitle: String,
    val items:List<TestItemData>,
) {
    companion object {
        fun initialState(): ComposeUiState {
            return ComposeUiState(
                title = "str1",
                subtitle = "str2",
                items = listOf(
                    TestItemData("item0", "0"),
                    TestItemData("item1", "1"),
                )
            )
        }
    }
}
