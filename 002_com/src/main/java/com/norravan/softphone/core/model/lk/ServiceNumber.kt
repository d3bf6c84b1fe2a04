/*
 * Carries one service number as an immutable value: its phone and formatted form, call lines,
 * current and optional future tariff, options, usage packages and direction statistics.
 */
package com.norravan.softphone.core.model.lk

/**
 * Data class equality and copy() span all fields; omitted arguments fall back to defaults, such as
 * zero price and not deactivated.
 */
data class ServiceNumber(
    val id: Int,
    val phone: String,
    val didFormatted: String,
    val callLines: Int,
    val tariffId: Int,
    val tariffName: String,
    val tariffFutureName: String?,
    val tariffConnectedDate: String,
    val tariffFutureDate: String?,
    val tariffPrice: Double = 0.0,
    val tariffPeriodKey: String = "period_key_2",
    val currency: String,
    val isTariffAddable: Boolean,
    val options: List<ServiceOption>,
    val callPackages: List<UsagePackage>,
    val smsPackages: List<UsagePackage>,
    val internetPackages: List<UsagePackage>,
    val directionStats: List<DirectionStat>,
    val ndcTypeId: Int = 0,
    val serviceTypeId: Int = 2,
    val displayName: String? = null,
    val regionName: String? = null,
    val isDeactivated: Boolean = false
)
