/*
 * Converts a stored contract entity into a domain Contract, turning the id into a string and
 * dropping roles that ContractUserRoles.from maps to null.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core_data.local.database.entities.ContractEntity

internal fun ContractEntity.toContractDomain() = Contract(
    id = this.id.toString(),
    userRoles = this.userRoles.mapNotNull { ContractUserRoles.from(it) }
)
