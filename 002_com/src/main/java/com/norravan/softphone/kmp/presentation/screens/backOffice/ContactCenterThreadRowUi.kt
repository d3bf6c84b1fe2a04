/*
 * Thread rows are either day separators with a caller-supplied key or message bubbles with derived
 * keys.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ContactCenterThreadRowUi {
    val key: String

    @Immutable
    data class Day(
        val label: ContactCenterDayUi,
        override val key: String,
    ) : ContactCenterThreadRowUi

    @Immutable
    data class Bubble(
        val message: ContactCenterMessageUi,
    ) : ContactCenterThreadRowUi {
        /**
         * Built from the message id, so id 7 yields "message:7".
         */
        override val key: String
            get() = "message:${message.id}"
    }
}
