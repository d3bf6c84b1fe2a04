/*
 * Holds one DID record decoded with kotlinx.serialization; each property name is used as its JSON
 * key, and redirectInformation is decoded as a nested RedirectInformation object.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * linkedDid and trunkId stay as raw JsonElement values, so any JSON shape decodes and callers must
 * interpret it themselves.
 */
@Serializable
data class CompositeDidDto(
    val id: String,
    val accountId: Int,
    val did: String,
    val didFormatted: String,
    val callLines: Int,
    val enabled: Boolean,
    val type: String,
    val ndcTypeId: Int,
    val countryName: String,
    val cityName: String,
    val baseUser: String?,
    val usageDescription: String,
    val alpha3: String,
    val redirectInformation: RedirectInformation,
    val linkedDid: JsonElement?,
    val isRobocallEnabled: Boolean,
    val isGeoSubstitute: Boolean,
    val isSmart: Boolean,
    val isFmcActive: Boolean,
    val trunkId: JsonElement?,
    val vpbxId: String?,
    val enabledAt: String?,
    val disabledAt: String?,
)
