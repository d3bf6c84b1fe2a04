/*
 * Converts virtual PBX SIM card responses into domain SIM cards and their DIDs; the card's SIM
 * type id becomes a SimTypes value, and a DID also gets a formatted copy.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core_data.network.vpbxApi.dto.SimCardDidDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.SimCardDto

/**
 * The card's msisdn becomes its did unformatted, unlike toSimCardDidDomain.
 */
fun SimCardDto.toSimCardDomain() = SimCard(
    id = id,
    isActive = isActive,
    regionId = regionId,
    simType = SimTypes.from(simTypeId),
    did = msisdn
)

/**
 * did keeps the number as received, and didFormatted holds its international formatted form.
 */
fun SimCardDidDto.toSimCardDidDomain() = SimCardDid(
    id = id,
    did = did,
    didFormatted = PhoneNumberUtils.formatToInternationalPhoneNumber(did),
    regionId = regionId
)
