/*
 * Converts a DID-with-forwards response from the mobile API into domain models, descending from
 * the number to its redirect information, then to each forward rule and each forward target.
 * Missing nested data is turned into empty values rather than null at two levels: absent redirect
 * information yields an object whose six rules are all null, and absent targets yield an empty
 * list.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.telephony.DidForwardItem
import com.norravan.softphone.core.model.telephony.DidRedirectInformation
import com.norravan.softphone.core.model.telephony.DidTypes
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.softphone.core.model.telephony.ForwardTargetItem
import com.norravan.softphone.core.model.telephony.ForwardTargetType
import com.norravan.softphone.core_data.network.apiMobile.dto.DidWithForwardsDto
import com.norravan.softphone.core_data.network.apiMobile.dto.ForwardItemDto
import com.norravan.softphone.core_data.network.apiMobile.dto.RedirectInformationDto
import com.norravan.softphone.core_data.network.apiMobile.dto.TargetItemDto

/**
 * type goes through DidTypes.from, and the resulting DID always carries a non-null
 * DidRedirectInformation, so callers check the individual rules rather than the container.
 */
fun DidWithForwardsDto.toDidWithForwardsDomain() = DidWithForwards(
    id = id,
    did = did,
    didFormatted = didFormatted,
    type = DidTypes.from(type),
    enabled = enabled,
    redirectInformation = redirectInformation?.toDidRedirectInformationDomain() ?: DidRedirectInformation(
        busy = null,
        unavail = null,
        cond = null,
        uncond = null,
        noanswer = null,
        mobApp = null
    )
)

fun RedirectInformationDto.toDidRedirectInformationDomain() = DidRedirectInformation(
    busy = busy?.toDidForwardItemDomain(),
    unavail = unavail?.toDidForwardItemDomain(),
    cond = cond?.toDidForwardItemDomain(),
    uncond = uncond?.toDidForwardItemDomain(),
    noanswer = noanswer?.toDidForwardItemDomain(),
    mobApp = mobApp?.toDidForwardItemDomain()
)

fun ForwardItemDto.toDidForwardItemDomain() = DidForwardItem(
    enabled = enabled,
    targets = targets?.map { it.toForwardTargetItemDomain() } ?: listOf()
)

/**
 * A null type is passed to ForwardTargetType.from as an empty string rather than as null.
 */
fun TargetItemDto.toForwardTargetItemDomain() = ForwardTargetItem(
    type = ForwardTargetType.from(type ?: ""),
    agentId = agentId,
    name = name
)
