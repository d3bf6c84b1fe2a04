/*
 * Immutable record of one account's balance, credit, currency and active flag.
 */
package com.norravan.softphone.core.model.lk

data class AccountOption(
    val accountId: Int,
    val balance: String,
    val credit: String,
    val currency: String,
    val isActive: Boolean,
)
