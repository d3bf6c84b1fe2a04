/*
 * Immutable record holding a user's name, email, account id and contract id.
 */
package com.norravan.softphone.core.model.lk

data class UserSession(
    val userName: String,
    val email: String,
    val accountId: Int,
    val contractId: Int,
)
