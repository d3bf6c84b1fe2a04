/*
 * Holds a serializable cached snapshot of one service number: phone details, current and future
 * tariff, options, call, SMS and internet packages, and per-direction stats.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Decoding fails when a field without a default is absent, while absent defaulted fields such as
 * tariffPrice or isDeactivated take their defaults.
 */
@Serializable
data class ServiceNumberCacheDto(
    val id: Int,
    val phone: String,
    val didFormatted: String,
    val callLines: Int,
    val tariffId: Int,
    val tariffName: String,
    val tariffFutureName: String? = null,
    val tariffConnectedDate: String,
    val tariffFutureDate: String? = null,
    val tariffPrice: Double = 0.0,
    val tariffPeriodKey: String = "period_key_2",
    val currency: String,
    val isTariffAddable: Boolean,
    val options: List<ServiceOptionCacheDto>,
    val callPackages: List<UsagePackageCacheDto>,
    val smsPackages: List<UsagePackageCacheDto>,
    val internetPackages: List<UsagePackageCacheDto>,
    val directionStats: List<DirectionStatCacheDto>,
    val ndcTypeId: Int = 0,
    val serviceTypeId: Int = 2,
    val displayName: String? = null,
    val regionName: String? = null,
    val isDeactivated: Boolean = false
)
