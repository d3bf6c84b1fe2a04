/*
 * Groups one contract's id with the list of its account options.
 */
package com.norravan.softphone.core.model.lk

data class ContractOption(
    val contractId: Int,
    val accounts: List<AccountOption>,
)
