package com.norravan.softphone.core.model.account

import androidx.compose.runtime.Immutable

/**
 * represents an account object
 *
 * @property contractId contract id of the account
 * @property isDefault whether this is the default account
 */
@Immutable
data class Account(
    val id: String,
    val contractId: String,
    val credit: String? = null,
    val balance: String? = null,
    val currency: String? = null,
    val isDefault: Boolean = false,
    val isCurrent: Boolean = false,
)
