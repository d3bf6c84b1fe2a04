/*
 * Declares the ticket operations the screens rely on: loading all tickets, changing a ticket's
 * status and adding a ticket, each suspending and returning its outcome wrapped in a Result.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.data

import com.norravan.softphone.kmp.presentation.screens.tickets.model.AddTicketParam
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket
import com.norravan.softphone.kmp.presentation.screens.tickets.model.UpdatedTicketParam

interface TicketsRepository {
    suspend fun getTickets(): Result<List<Ticket>>

    suspend fun updateTicketStatus(updatedTicket: UpdatedTicketParam): Result<Boolean>

    suspend fun addTicket(issue: AddTicketParam): Result<Boolean>
}
