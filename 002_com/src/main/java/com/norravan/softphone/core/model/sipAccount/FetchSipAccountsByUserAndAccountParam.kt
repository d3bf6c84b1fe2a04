/*
 * Bundles a user ID and an account ID into one value.
 */
package com.norravan.softphone.core.model.sipAccount

data class FetchSipAccountsByUserAndAccountParam(
    val userId: String,
    val accountId: String,
)
