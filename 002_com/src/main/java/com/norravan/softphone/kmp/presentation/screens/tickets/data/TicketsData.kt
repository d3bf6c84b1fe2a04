/*
 * Converts a network IssueDto into the screen's Ticket model, turning the status name into a
 * TicketStatuses value; arguments are positional, so their order must follow Ticket's constructor.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.data

import com.norravan.softphone.core_data.network.baseApi.dto.IssueDto
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket
import com.norravan.softphone.kmp.presentation.screens.tickets.model.TicketStatuses

fun IssueDto.toTicket() =
    Ticket(
        id,
        summary,
        TicketStatuses.from(status.name),
        description,
        result,
        isEditable,
        createdAt,
        updatedAt
    )
