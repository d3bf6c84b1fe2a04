/*
 * Holds one immutable snapshot of the account area: the user, the current account, its contracts
 * and service numbers, plus an optional balance, an optional billing period and product sections.
 */
package com.norravan.softphone.core.model.lk

/**
 * Detailed balance, service numbers and service products each carry their own loading and failed
 * flags, all defaulting to false.
 */
data class MainSnapshot(
    val user: UserProfile,
    val currentAccount: AccountOverview,
    val contracts: List<ContractOption>,
    val detailedBalance: DetailedBalanceOverview? = null,
    val serviceNumbers: List<ServiceNumber>,
    val billingPeriod: DateRange? = null,
    val detailedBalanceLoading: Boolean = false,
    val serviceNumbersLoading: Boolean = false,
    val detailedBalanceLoadFailed: Boolean = false,
    val serviceNumbersLoadFailed: Boolean = false,
    val serviceProducts: List<ServiceProductCategory> = emptyList(),
    val serviceProductsLoading: Boolean = false,
    val serviceProductsLoadFailed: Boolean = false,
    val serviceNumberCategories: List<ServiceNumberCategory> = emptyList(),
)
