package com.norravan.softphone.kmp.desktop

/** Persisted main-window bounds. Null fields mean "use the default". */
data class StoredMainWindow(
    val width: Int? = null,
    val height: Int? = null,
    val x: Int? = null,
    val y: Int? = null,
    val maximized: Boolean = false,
)
