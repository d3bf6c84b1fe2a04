package com.norravan.softphone.core.model.access

/** The account: one id, one contract, one balance. */
data class ClientAccount(
    val id: String,
    val contractId: String,
    val balance: String?,
    val credit: String?,
    val currency: String?,
)
