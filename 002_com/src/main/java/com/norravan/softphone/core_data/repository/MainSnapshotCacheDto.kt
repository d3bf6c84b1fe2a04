/*
 * Bundles user, account, contract, balance, service and billing-period data into one
 * kotlinx-serializable snapshot.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent and decode as null or empty; missing user, currentAccount,
 * contracts or serviceNumbers makes decoding fail.
 */
@Serializable
internal data class MainSnapshotCacheDto(
    val user: UserProfileCacheDto,
    val currentAccount: AccountOverviewCacheDto,
    val contracts: List<ContractOptionCacheDto>,
    val detailedBalance: DetailedBalanceCacheDto? = null,
    val serviceNumbers: List<ServiceNumberCacheDto>,
    val serviceProducts: List<ServiceProductCategoryCacheDto> = emptyList(),
    val serviceNumberCategories: List<ServiceNumberCategoryCacheDto> = emptyList(),
    val billingPeriodFrom: String? = null,
    val billingPeriodTo: String? = null,
)
