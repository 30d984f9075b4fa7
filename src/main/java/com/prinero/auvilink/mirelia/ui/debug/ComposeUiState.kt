package com.prinero.auvilink.mirelia.ui.debug

data class ComposeUiState(
    val str1: String,
    val str2: String,
    val list1:List<TestItemData>,
) {
    companion object {
        /**
         * Fixed state with two items whose ids match their name suffixes, "0" and "1".
         */
        fun sample(): ComposeUiState {
            return ComposeUiState(
                str1 = "str1",
                str2 = "str2",
                list1 = listOf(
                    TestItemData("item0", "0"),
                    TestItemData("item1", "1"),
                )
            )
        }
    }
}
