/*
 * Holds one DID record and its call-routing settings, decoded from JSON by kotlinx.serialization;
 * loosely shaped nested values stay as raw JsonElement trees.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * No property has a default, so with default Json settings every key must be present, nullable
 * ones included, or decoding fails.
 */
@Serializable
data class SmartFeaturesForCompositeDidDto(
    val id: String,
    val accountId: Int,
    val did: String,
    val baseUser: String?,
    val callLines: Int,
    val type: String,
    val ndcTypeId: Int,
    val aliasDidId: JsonElement?,
    val aliasDid: JsonElement?,
    val linkedDidId: JsonElement?,
    val linkedDid: JsonElement?,
    val ds: String?,
    val isSmart: Boolean,
    val timeout: Int?,
    val timezone: String,
    val diversionEnabled: Boolean,
    val diversionNumber: JsonElement?,
    val isGeoSubstitute: Boolean,
    val sipStrategy: JsonElement?,
    val mainStrategy: String?,
    val timecondition: JsonElement?,
    val resources: JsonElement,
    val extraInfo: JsonElement,
    val devices: JsonElement,
    val forwards: SmartForwards
)
