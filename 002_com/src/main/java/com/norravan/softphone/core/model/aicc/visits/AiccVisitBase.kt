/*
 * Holds one visit record as a kotlinx.serialization model whose serial names match the property
 * names; every field has a default, so input that lacks a key still decodes.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If checkedAt or status is absent it decodes as an empty string, and any other absent field
 * decodes as null.
 */
@Serializable
data class AiccVisitBase(
    @SerialName("checkedAt")
    val checkedAt: String = "",
    @SerialName("status")
    val status: String = "",
    @SerialName("visitorId")
    val visitorId: String? = null,
    @SerialName("userId")
    val userId: String? = null,
    @SerialName("isAnonymous")
    val isAnonymous: Boolean? = null,
    @SerialName("contragentId")
    val contragentId: String? = null,
    @SerialName("contragentName")
    val contragentName: String? = null,
    @SerialName("showcaseId")
    val showcaseId: String? = null,
    @SerialName("identifiedAt")
    val identifiedAt: String? = null,
    @SerialName("error")
    val error: String? = null,
)
