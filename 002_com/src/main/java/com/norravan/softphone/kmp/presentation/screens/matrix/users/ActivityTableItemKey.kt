package com.norravan.softphone.kmp.presentation.screens.matrix.users

// Maps a list index to the key of the item at that index.
private fun activityTableItemKey(
    key: (Any) -> Any,
    list: List<Any>,
): (Int) -> Any = { i -> key(list[i]) }
