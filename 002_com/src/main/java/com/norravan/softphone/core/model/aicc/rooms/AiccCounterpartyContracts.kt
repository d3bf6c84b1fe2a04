/*
 * Serializable contract and account tallies, each falling back to zero when absent from input.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable
data class AiccCounterpartyContracts(
    val contracts: Int = 0,
    val activeContracts: Int = 0,
    val accounts: Int = 0,
    val activeAccounts: Int = 0
)
