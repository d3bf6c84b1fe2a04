package com.norravan.softphone.kmp.presentation.screens.matrix.users

// Maps a list index to the content type of the item at that index.
private fun activityTableItemContentType(
    contentType: (Any) -> Any?,
    list: List<Any>,
): (Int) -> Any? = { i -> contentType(list[i]) }
