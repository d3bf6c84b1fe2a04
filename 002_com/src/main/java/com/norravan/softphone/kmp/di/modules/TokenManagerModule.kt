/*
 * Supplies a single TokenManager, built from whichever AuthDataStore the loaded Koin modules
 * provide.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.kmp.infrastructure.TokenManager
import org.koin.dsl.module

// Token Manager
val tokenManagerModule = module {
    single { TokenManager(get<AuthDataStore>()) }
}
