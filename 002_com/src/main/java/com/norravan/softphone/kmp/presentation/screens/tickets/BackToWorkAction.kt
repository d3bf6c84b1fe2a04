/*
 * Binds a view model and ticket into a no-argument callback; each call sends GetBackToWork with
 * the ticket's name, read at call time.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket

internal class BackToWorkAction(
    private val viewModel: TicketsVM,
    private val ticket: Ticket
) : () -> Unit {
    override fun invoke() {
        viewModel.obtainEvent(
            TicketsVMEvents.GetBackToWork(ticket.ticketName)
        )
    }
}
