/*
 * Groups account and contract ids, balance and credit stored as strings, and permission flags in
 * one immutable record.
 */
package com.norravan.softphone.core_data.repository

internal data class ParsedAuthInfo(
    val accountId: Int,
    val contractId: Int,
    val currency: String,
    val balance: String,
    val credit: String,
    val shortName: String,
    val isCoreOwner: Boolean,
    val canManageServices: Boolean,
    val twoFaEnabled: Boolean,
)
