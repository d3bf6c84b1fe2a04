/*
 * Maps the network DTO of smart forwarding features for a composite DID into the domain model.
 * Mapping descends from the top object through the forwards set to each forward and its targets.
 * It runs one way only, from network to domain.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.telephony.Forward
import com.norravan.softphone.core.model.telephony.Forwards
import com.norravan.softphone.core.model.telephony.SmartFeaturesForCompositeDid
import com.norravan.softphone.core.model.telephony.Target
import com.norravan.softphone.core_data.network.vpbxApi.dto.SmartFeaturesForCompositeDidDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.SmartForward
import com.norravan.softphone.core_data.network.vpbxApi.dto.SmartForwards
import com.norravan.softphone.core_data.network.vpbxApi.dto.SmartTarget

/**
 * The DTO's id becomes didId.
 */
fun SmartFeaturesForCompositeDidDto.toSmartFeaturesForCompositeDidDomain() =
    SmartFeaturesForCompositeDid(
        didId = id,
        forwards = forwards.toForwardsDomain()
    )

/**
 * Each of the five forward kinds is mapped on its own with toForwardDomain. Each is called without
 * a safe call, so none of them can be null.
 */
fun SmartForwards.toForwardsDomain() = Forwards(
    busy = busy.toForwardDomain(),
    cond = cond.toForwardDomain(),
    uncond = uncond.toForwardDomain(),
    unavail = unavail.toForwardDomain(),
    noanswer = noanswer.toForwardDomain()
)

/**
 * numbers is always null here; only targets, keeping their order, carry the forward destinations.
 */
fun SmartForward.toForwardDomain() = Forward(
    enabled = enabled,
    numbers = null,
    targets = targets.map { it.toTargetDomain() },
    timeout = timeout,
    calleridDiversion = calleridDiversion
)


/**
 * All three fields are copied as they are. priority does not reorder anything, and the list keeps
 * the DTO order.
 */
fun SmartTarget.toTargetDomain() = Target(
    id = id,
    value = value,
    priority = priority
)
