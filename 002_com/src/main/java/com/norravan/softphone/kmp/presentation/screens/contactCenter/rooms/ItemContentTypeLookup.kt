package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

private class ItemContentTypeLookup(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read for its index check only; every item shares the same content type.
        items[index]
        // Returning null for every index puts all items in one reuse pool.
        return null
    }
}
