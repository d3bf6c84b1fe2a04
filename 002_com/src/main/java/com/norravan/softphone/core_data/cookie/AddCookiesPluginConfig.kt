/*
 * Configuration holder whose authDataStore must be assigned before it is read; the allowlist
 * defaults to platform hosts.
 */
package com.norravan.softphone.core_data.cookie

import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore

class AddCookiesPluginConfig {
    lateinit var authDataStore: AuthDataStore
    var hostAllowlist: CookieHostAllowlist = CookieHostAllowlist(platformCookieHosts())
}
