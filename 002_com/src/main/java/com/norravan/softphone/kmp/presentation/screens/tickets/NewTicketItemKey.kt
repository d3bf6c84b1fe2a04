/*
 * Turns a per-attachment key function into an index-based one by looking the index up in the
 * captured list.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment

class NewTicketItemKey(
    private val key: (Attachment) -> Any,
    private val items: List<Attachment>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
