/*
 * Serializable pairing of an optional alias with a required DidForwards value.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class RedirectInformation(
    val alias: String?,
    val didForwards: DidForwards
)
