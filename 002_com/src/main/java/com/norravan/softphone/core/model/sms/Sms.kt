/*
 * Holds one SMS message as a value for Compose UI, with numbers, direction, optional send time,
 * contact and formatted number.
 */
package com.norravan.softphone.core.model.sms

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.contact.Contact

/**
 * sendingState defaults to SENDED, so callers that omit it get an already-sent message.
 */
@Immutable
data class Sms(
    val id: Long,
    val srcNumber: String,
    val dstNumber: String,
    val direction: SmsDirections,
    val message: String,
    val sentTime: Long?,
    val type: SmsTypes,
    val contact: Contact?,
    val formattedPhoneNumber: String?,
    val sendingState: SmsSendingStates = SmsSendingStates.SENDED,
)
