/*
 * Converts the virtual PBX API's composite DID DTO into the domain CompositeDid by walking down
 * its nesting: redirect information, then the group of forwards, then each single forward. Each
 * mapper calls the next one, so one call to toCompositeDidEntityDomain converts the whole tree.
 * The raw type and NDC type codes are turned into domain enums through their from factories.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.telephony.CompositeDid
import com.norravan.softphone.core.model.telephony.DidTypes
import com.norravan.softphone.core.model.telephony.Forward
import com.norravan.softphone.core.model.telephony.Forwards
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core.model.telephony.RedirectionInfo
import com.norravan.softphone.core_data.network.vpbxApi.dto.CompositeDidDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.DidForwards
import com.norravan.softphone.core_data.network.vpbxApi.dto.ForwardDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.RedirectInformation

internal fun CompositeDidDto.toCompositeDidEntityDomain() = CompositeDid(
    id = this.id,
    isEnable = this.enabled,
    did = this.did,
    didFormatted = this.didFormatted,
    type = DidTypes.from(type = this.type),
    ndcType = NdcTypes.from(ndcId = this.ndcTypeId),
    redirectInformation = this.redirectInformation.toRedirectionInfoDomain(),
)

internal fun RedirectInformation.toRedirectionInfoDomain() = RedirectionInfo(
    alias = this.alias,
    didForwards = this.didForwards.toForwardsDomain(),
)

/**
 * All five forward conditions (busy, cond, uncond, unavail, noanswer) go through the same
 * single-forward mapper.
 */
internal fun DidForwards.toForwardsDomain() = Forwards(
    busy = this.busy.toForwardDomain(),
    cond = this.cond.toForwardDomain(),
    uncond = this.uncond.toForwardDomain(),
    unavail = this.unavail.toForwardDomain(),
    noanswer = this.noanswer.toForwardDomain(),
)

/**
 * The first three arguments are positional, so their order must match Forward's constructor; the
 * third one is always null here.
 */
internal fun ForwardDto.toForwardDomain() = Forward(
    this.enabled,
    this.numbers,
    null,
    timeout = this.timeout,
    calleridDiversion = this.calleridDiversion,
)
