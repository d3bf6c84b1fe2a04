/*
 * Immutable record tying an account to its contract, with balance and credit.
 */
package com.norravan.softphone.core.model.lk

data class AccountOverview(
    val accountId: Int,
    val contractId: Int,
    val currency: String,
    val balance: String,
    val credit: String,
)
