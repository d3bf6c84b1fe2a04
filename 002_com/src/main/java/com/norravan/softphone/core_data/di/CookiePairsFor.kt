package com.norravan.softphone.core_data.di

import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore

// Stored cookie pairs for the root path of the given host.
internal suspend fun cookiePairsFor(
    authDataStore: AuthDataStore,
    baseHost: String
): List<String> =
    authDataStore.getCookiePairsFor(
        host = baseHost,
        path = "/",
    )
