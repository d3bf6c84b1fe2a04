/*
 * Turns a per-ticket content-type function into an index-based one by reading the ticket at that
 * index.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket

class TicketsItemContentType(
    private val contentType: (Ticket) -> Any?,
    private val items: List<Ticket>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
