/*
 * Input for creating a ticket; attachments default to an empty list.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.model

data class AddTicketParam(
    val summary:String,
    val description:String,
    val attachments:List<Attachment> = emptyList(),
)
