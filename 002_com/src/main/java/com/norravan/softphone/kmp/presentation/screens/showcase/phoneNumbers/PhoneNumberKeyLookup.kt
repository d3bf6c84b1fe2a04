package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber

class PhoneNumberKeyLookup(
    private val items: List<ShowcasePhoneNumber>
) : (Int) -> Any? {
    // All items share the default (null) content type
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, though the value is discarded.
        items[index]
        return null
    }
}
