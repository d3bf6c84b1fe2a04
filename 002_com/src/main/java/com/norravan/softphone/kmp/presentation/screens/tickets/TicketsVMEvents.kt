/*
 * Defines, as one sealed hierarchy, every event the tickets view model can receive, so a `when`
 * over it can be checked for exhaustiveness. Objects carry no data. Data classes carry a ticket
 * name, the summary and description for a new ticket, a list of attachments, or whether several
 * files may be picked.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment

internal sealed class TicketsVMEvents {

    data object Init : TicketsVMEvents()

    data object ResetInit : TicketsVMEvents()

    data object ResetGoBack : TicketsVMEvents()

    data object ResetNotification : TicketsVMEvents()

    data object Refresh : TicketsVMEvents()

    data class SetAttachments(val attachment: List<Attachment>) : TicketsVMEvents()

    data class GetBackToWork(val ticketName: String) : TicketsVMEvents()

    data class OnProblemSolved(val ticketName: String) : TicketsVMEvents()

    data class AddNewTicket(
        val summary: String,
        val description: String
    ) : TicketsVMEvents()

    data object ClearAttachmentsCache : TicketsVMEvents()

    data class PickAttachments(
        val allowMultiple: Boolean,
    ) : TicketsVMEvents()
}
