package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core_data.local.database.entities.SipCallLogEntity

/**
 * Caller name is not stored in the entity, so it is always null after loading.
 */
fun SipCallLogEntity.toSipCallLogDomain(): SipCallLog = SipCallLog(
    id = id,
    direction = SipCallDirs.from(direction),
    toSipNumber = to,
    formattedTo = formattedTo,
    fromSipNumber = from,
    formattedFrom = formattedFrom,
    name = null,
    formattedDate = formattedStartDate,
    duration = duration,
    callType = SipCallLogTypes.from(callType),
    sipAccountName = sipAccountName
)

/**
 * Direction and call type are stored by key; toSipCallLogDomain reads them back through from().
 */
fun SipCallLog.toSipCallLogEntity(): SipCallLogEntity = SipCallLogEntity(
    id = id,
    direction = direction.key,
    callType = callType.key,
    to = toSipNumber,
    formattedTo = formattedTo,
    from = fromSipNumber,
    formattedFrom = formattedFrom,
    formattedStartDate = formattedDate,
    duration = duration,
    sipAccountName = sipAccountName
)
