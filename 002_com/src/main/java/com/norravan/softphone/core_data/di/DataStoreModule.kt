/*
 * Koin module registering the auth, settings and user data stores as singletons, each wrapping a
 * store built by the DataStoreFactory resolved from the container, so a DataStoreFactory binding
 * must be loaded.
 */
package com.norravan.softphone.core_data.di

import com.norravan.softphone.core_data.local.dataStore.DataStoreFactory
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStoreImpl
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStoreImpl
import com.norravan.softphone.core_data.local.dataStore.userDataStore.UserDataStore
import com.norravan.softphone.core_data.local.dataStore.userDataStore.UserDataStoreImpl
import org.koin.dsl.module

val dataStoreModule = module {
    // The auth store also needs an Encryption binding resolved by type, such as the one
    // coreDataModule provides.
    single<AuthDataStore> {
        AuthDataStoreImpl(
            dataStore = get<DataStoreFactory>().createAuthDataStore(),
            encryption = get(),
        )
    }
    // The settings store is built from createUserDataStore(), the same factory call the user store
    // makes.
    single<SettingsDataStore> { SettingsDataStoreImpl(get<DataStoreFactory>().createUserDataStore()) }
    single<UserDataStore> { UserDataStoreImpl(get<DataStoreFactory>().createUserDataStore()) }
}
