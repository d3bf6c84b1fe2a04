/*
 * Keeps one CookieManager that becomes the JVM default CookieHandler on first use. getCookie joins
 * a URL's cookies as "name=value" pairs with ";" and returns an empty string if there are none.
 */
package com.norravan.softphone.kmp.platform

import java.net.CookieHandler
import java.net.CookieManager
import java.net.URI

object WebCookieManager {
    private val cookieManager = CookieManager()

    init {
        CookieHandler.setDefault(cookieManager)
    }

    fun getCookie(url: String): String? {
        val cookies = cookieManager.cookieStore.get(URI(url))
        return cookies.joinToString(";") { "${it.name}=${it.value}" }
    }

    fun removeAllCookies(callback: (Boolean) -> Unit) {
        cookieManager.cookieStore.removeAll()
        callback(true)
    }
}
