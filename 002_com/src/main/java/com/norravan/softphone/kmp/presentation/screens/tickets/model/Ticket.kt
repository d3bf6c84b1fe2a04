/*
 * Read-only view of one support ticket, with its status as a TicketStatuses value and its
 * timestamps kept as strings.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.model

import androidx.compose.runtime.Immutable

@Immutable
data class Ticket(
    val ticketName:String,
    val summary:String,
    val status: TicketStatuses,
    val description: String,
    val responseFromSupport:String?,
    val isEditable:Boolean,
    val createdAt:String,
    val updatedAt:String
)
