/*
 * Carries the account, contract and user ids needed to change the default account.
 */
package com.norravan.softphone.core.model.account

data class UpdateDefaultAccountParam(
    val accountId: String,
    val contractId: String,
    val userId: String,
)
