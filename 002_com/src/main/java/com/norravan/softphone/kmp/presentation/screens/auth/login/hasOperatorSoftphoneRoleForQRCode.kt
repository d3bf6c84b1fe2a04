/*
 * Suspends for the first value from getCurrentContractUseCase and reports whether any of its user
 * roles passes hasOperatorSoftphoneRole.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

import kotlinx.coroutines.flow.first

suspend fun LoginVM.hasOperatorSoftphoneRoleForQRCode(): Boolean {
    val currentContract = getCurrentContractUseCase().first()
    // A null contract, a null role list or an empty list all yield false.
    return currentContract?.userRoles?.any { it.hasOperatorSoftphoneRole() } ?: false
}
