/*
 * Holds one client contract decoded from JSON by kotlinx.serialization, with its number,
 * activation flags and dates kept as raw strings, an optional status and the accounts under it.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when that key is absent. Any other key may be missing,
 * which leaves number empty, isActive false, accounts an empty list and the rest null. Each
 * SerialName pins the JSON key, so renaming a property keeps the wire format.
 */
@Serializable
data class AiccClientContract(
    @SerialName("id")
    val id: Long,
    @SerialName("number")
    val number: String = "",
    @SerialName("state")
    val state: String? = null,
    @SerialName("isPartner")
    val isPartner: Boolean? = null,
    @SerialName("isActive")
    val isActive: Boolean = false,
    @SerialName("activationDate")
    val activationDate: String? = null,
    @SerialName("deactivationDate")
    val deactivationDate: String? = null,
    @SerialName("organization")
    val organization: String? = null,
    @SerialName("business")
    val business: String? = null,
    @SerialName("process")
    val process: String? = null,
    @SerialName("status")
    val status: AiccContractStatus? = null,
    @SerialName("managerStat")
    val managerStat: String? = null,
    @SerialName("accountManagerStat")
    val accountManagerStat: String? = null,
    @SerialName("accounts")
    val accounts: List<AiccClientAccount> = emptyList(),
)
