/*
 * Turns a per-ticket key function into an index-based one by reading the ticket at that index.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket

class TicketsItemKey(
    private val key: (Ticket) -> Any,
    private val items: List<Ticket>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
