/*
 * Adapts a per-attachment content-type function to an index-based one by looking the index up in
 * the captured list.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment

class NewTicketItemContentType(
    private val contentType: (Attachment) -> Any?,
    private val items: List<Attachment>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
