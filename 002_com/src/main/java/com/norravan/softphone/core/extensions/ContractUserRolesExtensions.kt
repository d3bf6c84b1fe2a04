/*
 * Role-list checks that return true when at least one role passes the per-role test (false for an
 * empty list) and print the roles and result to stdout.
 */
package com.norravan.softphone.core.extensions

import com.norravan.softphone.core.model.contract.ContractUserRoles

fun List<ContractUserRoles>.hasOwnerOrAdmin(): Boolean {
    val result = any { it.isOwnerOrAdmin() }
    println("🔍 [hasOwnerOrAdmin] Roles: $this → Result: $result")
    return result
}

fun List<ContractUserRoles>.hasTelephonyAccess(): Boolean {
    val result = any { it.hasTelephonyAccess() }
    println("🔍 [hasTelephonyAccess] Roles: $this → Result: $result")
    return result
}
