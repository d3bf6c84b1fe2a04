/*
 * Names a ticket and carries its new status name as plain text.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.model

data class UpdatedTicketParam(
    val ticketName:String,
    val ticketStatusName:String
)
