/*
 * Turns an index-and-number key function into an index-only key by looking the number up in items.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber

private class NumberItemKey(
    private val key: (index: Int, item: ShowcasePhoneNumber) -> Any,
    private val items: List<ShowcasePhoneNumber>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(p1, items[p1])
}
