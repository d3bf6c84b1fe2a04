package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

// Default per-item function that yields no value for any item.
private object NoItemKey : (Any) -> Any? {
    /**
     * The item is never read, so every item gets a null result.
     */
    override fun invoke(item: Any) = null
}
