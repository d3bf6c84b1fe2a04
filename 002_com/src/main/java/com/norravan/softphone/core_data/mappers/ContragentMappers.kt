/*
 * Builds domain contragent models from a serialized contragent and from the base API info DTO. The
 * info mapper resolves the type first from orgType and legalType. That type then picks which
 * nested source supplies the address, living address, name and phone.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.contragent.Contragent
import com.norravan.softphone.core.model.contragent.ContragentInfo
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.core_data.network.baseApi.dto.ContragentInfoDto
import com.norravan.softphone.core_data.serializable.SContragent

internal fun SContragent.toContragent() = Contragent(
    id = this.id,
    shortName = this.shortName,
    verificationStatus = VerificationStatuses.from(this.verificationStatus ?: ""),
    type = ContragentTypes.from(orgType = this.orgType, legalType = this.legalType)
)

internal fun ContragentInfoDto.toContragentInfo(): ContragentInfo {
    val type = ContragentTypes.from(orgType = this.orgType, legalType = this.legalType)
    // Legal entities take the address from the dataResponse value, individual entrepreneurs from
    // regAddressIp, and individuals from the ESIA prg address. An unknown type or a missing value
    // becomes an empty string.
    val address = when (type) {
        ContragentTypes.LEGAL -> this.dataResponse?.data?.address?.value
        ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> this.regAddressIp
        ContragentTypes.INDIVIDUAL -> this.esiaResponse?.addr?.prg?.fullAddressStr
        ContragentTypes.UNKNOWN -> null
    } ?: ""

    return ContragentInfo(
        contragentId = this.contragentId,
        type = type,
        address = address,
        livingAddress = when (type) {
            ContragentTypes.LEGAL -> null
            ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> null
            ContragentTypes.INDIVIDUAL -> this.esiaResponse?.addr?.plv?.fullAddressStr
            ContragentTypes.UNKNOWN -> null
        },
        name = when (type) {
            ContragentTypes.LEGAL -> this.executiveAuthorityName
            ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> this.signatoryFullName
            ContragentTypes.INDIVIDUAL -> this.esiaResponse?.name
            ContragentTypes.UNKNOWN -> null
        } ?: "",
        phone = when (type) {
            ContragentTypes.LEGAL -> null
            ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> this.contactPhone
            ContragentTypes.INDIVIDUAL -> this.esiaResponse?.phone
            ContragentTypes.UNKNOWN -> null
        }
    )
}
