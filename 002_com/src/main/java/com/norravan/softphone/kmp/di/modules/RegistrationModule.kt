/*
 * Declares a Koin module that supplies one shared RegistrationServiceManager and one
 * NotificationsManager.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.kmp.infrastructure.NotificationsManager
import com.norravan.softphone.kmp.infrastructure.RegistrationServiceFactory
import com.norravan.softphone.kmp.infrastructure.RegistrationServiceManager
import kotlinx.coroutines.CoroutineScope
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Registration Service Manager and Notifications Manager
val registrationModule = module {
    single {
        // The scope is looked up by the qualifier named "RegistrationScope", so a module defining
        // that qualified CoroutineScope must also be loaded, or resolution fails.
        RegistrationServiceManager(
            scope          = get<CoroutineScope>(named("RegistrationScope")),
            factory        = get<RegistrationServiceFactory>(),
        )
    }

    single { NotificationsManager() }
}
