/*
 * Holds one client account record decoded by kotlinx.serialization, keeping balance, credit and
 * dates as strings.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only id; any other missing key becomes null, except isActive, which becomes
 * false. Each SerialName key equals its property name.
 */
@Serializable
data class AiccClientAccount(
    val id: Long,
    val name: String? = null,
    val isActive: Boolean = false,
    val activationDate: String? = null,
    val deactivationDate: String? = null,
    val balance: String? = null,
    val credit: String? = null,
    val currency: String? = null,
    @SerialName("showcaseId") val showcaseId: Long? = null,
    @SerialName("isFinanceBlocked") val isFinanceBlocked: Boolean? = null,
    @SerialName("isLkAccess") val isLkAccess: Boolean? = null,
    @SerialName("isShowInLk") val isShowInLk: Boolean? = null,
    @SerialName("isDisabled") val isDisabled: Boolean? = null,
    val isPostpaid: Boolean? = null,
)
