/*
 * Converts call log entries both ways between the database entity and the domain model. Direction
 * and call type are stored by their key and rebuilt with from on load.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core_data.local.database.entities.SipCallLogEntity

/**
 * The caller's contact is not stored in the entity, so it is always null after loading.
 */
fun SipCallLogEntity.toSipCallLogDomain(): SipCallLog = SipCallLog(
    id = id,
    direction = SipCallDirs.from(direction),
    to = to,
    formattedTo = formattedTo,
    from = from,
    formattedFrom = formattedFrom,
    contact = null,
    formattedStartDate = formattedStartDate,
    duration = duration,
    callType = SipCallLogTypes.from(callType),
    sipAccountName = sipAccountName
)

/**
 * The contact is dropped here, so a saved and reloaded log loses it. The other fields are copied
 * one by one.
 */
fun SipCallLog.toSipCallLogEntity(): SipCallLogEntity = SipCallLogEntity(
    id = id,
    direction = direction.key,
    callType = callType.key,
    to = to,
    formattedTo = formattedTo,
    from = from,
    formattedFrom = formattedFrom,
    formattedStartDate = formattedStartDate,
    duration = duration,
    sipAccountName = sipAccountName
)
