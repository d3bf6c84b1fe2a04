/*
 * Configures ReceiveCookiesPlugin, and authDataStore must be assigned at install because reading
 * it unset throws.
 */
package com.norravan.softphone.core_data.cookie

import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore

class ReceiveCookiesPluginConfig {

    lateinit var authDataStore: AuthDataStore

    var hostAllowlist: CookieHostAllowlist = CookieHostAllowlist(
        hosts = platformCookieHosts()
    )

}
