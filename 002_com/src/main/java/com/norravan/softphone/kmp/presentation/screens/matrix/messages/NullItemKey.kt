package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Returns null for any item. */
private object NullItemKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every item maps to the same null.
     */
    override fun invoke(it: Any?): Any? = null
}
