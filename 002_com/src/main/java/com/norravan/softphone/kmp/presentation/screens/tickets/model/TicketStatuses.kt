/*
 * Maps ticket status display names to a fixed set of statuses.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.model

enum class TicketStatuses(val statusName:String){
    WAITING_FOR_SUPPORT("Waiting for support"),
    WAITING_FOR_CUSTOMER("Waiting for customer"),
    SOLVED("Solved"),
    CANCEL("Cancel"),
    CLOSED("Closed"),
    UNDEFINED("Undefined");

    companion object{
        /**
         * Matches the exact display name, and any unknown or differently cased input falls back to
         * UNDEFINED; for example "solved" gives UNDEFINED.
         */
        public fun from(issueStatus: String):TicketStatuses{
            return TicketStatuses.entries.firstOrNull {
                it.statusName == issueStatus
            } ?: UNDEFINED
        }
    }

}
