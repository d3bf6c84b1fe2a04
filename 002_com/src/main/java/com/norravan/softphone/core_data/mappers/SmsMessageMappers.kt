/*
 * Converts SMS messages both ways between the database entity and the domain model. Direction and
 * type are stored by their key, while the sending state is stored from its name.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsSendingStates
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.core_data.local.database.entities.SmsMessage

/**
 * The contact and the formatted number are not persisted, so they are always null after loading.
 */
fun SmsMessage.toSmsDomain() = Sms(
    id = id,
    srcNumber = srcNumber,
    dstNumber = dstNumber,
    direction = SmsDirections.from(direction),
    message = message,
    sentTime = sentTime,
    type = SmsTypes.from(type),
    contact = null,
    formattedPhoneNumber = null,
    sendingState = SmsSendingStates.from(sendingState)
)

/**
 * sendingState is written from name and read back through SmsSendingStates.from, so both must use
 * the same string form. The contact and formatted number are dropped.
 */
fun Sms.toSmsMessageEntity(): SmsMessage = SmsMessage(
    id = id,
    srcNumber = srcNumber,
    dstNumber = dstNumber,
    direction = direction.key,
    message = message,
    type = type.key,
    sentTime = sentTime,
    sendingState = sendingState.name
)
