/*
 * Immutable snapshot of one package's used amount against its total, lifecycle state, cancel and
 * restore flags, prices and fields.
 */
package com.norravan.softphone.core.model.lk

/**
 * The fields list and the three date strings may be omitted and then default to an empty list or
 * null.
 */
data class UsagePackage(
    val id: Int,
    val name: String,
    val kind: PackageKind,
    val usedAmount: Int,
    val totalAmount: Int,
    val unit: String,
    val period: String,
    val lifecycle: PackageLifecycle,
    val canCancel: Boolean,
    val canRestore: Boolean,
    val priceList: List<PriceListItem>,
    val fields: List<PackageField> = emptyList(),
    val activatePastDate: String? = null,
    val activateFutureDate: String? = null,
    val deactivateFutureDate: String? = null
)
