/*
 * Each create call builds a new desktop registration service bound to the given scope.
 */
package com.norravan.softphone.kmp.infrastructure

import kotlinx.coroutines.CoroutineScope

class RegistrationServiceFactory {
    fun create(scope: CoroutineScope): RegistrationService = DesktopRegistrationService(scope)
}
