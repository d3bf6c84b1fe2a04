/*
 * Registers NavigationManager and ConferenceSessionLifecycle as Koin singletons, so every
 * injection point shares one instance of each.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.conference.ConferenceSessionLifecycle
import org.koin.dsl.module

// Navigation Manager
val navigationManagerModule = module {
    single { NavigationManager() }
    single { ConferenceSessionLifecycle() }
}
