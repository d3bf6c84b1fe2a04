/*
 * Holds the showcase details of a shop response as one immutable value, decoded from JSON by
 * kotlinx.serialization.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings each key must be present or decoding
 * fails; only orgType accepts null.
 */
@Serializable
data class GetShowcasesInfoResponse(
    val actualLink: String,
    val anonymAccountId: Int,
    val cartId: Int,
    val commonLink: String,
    val countryId: Int,
    val createdAt: String,
    val updatedAt: String,
    val currency: String,
    val domain: String,
    val entryPoint: String,
    val hasNumberPorting: Boolean,
    val homepageUrl: String,
    val id: Int,
    val isActive: Boolean,
    val isDefault: Boolean,
    val isOfficial: Boolean,
    val name: String,
    val orgType: String?,
    val shopSessionId: String,
    val partnerId: Int,
)
