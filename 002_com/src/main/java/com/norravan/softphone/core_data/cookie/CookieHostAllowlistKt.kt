@file:JvmName("CookieHostAllowlistKt")

package com.norravan.softphone.core_data.cookie

import com.norravan.softphone.core.model.lk.NodeEnv
import com.norravan.softphone.core_data.repository.environmentConfigFor

import java.util.Locale

const val AI_CONTACT_CENTER_REALTIME_URL: String = "https://ws-gateway.platform.example"
const val AI_CONTACT_CENTER_KNOWLEDGE_URL: String = "https://kb.platform.example"

// Hosts of the built-in platform URLs and of every node environment.
fun platformCookieHosts(): Set<String> = buildList {
        add("https://base.platform.example")
        add("https://vpbx.platform.example")
        add("https://a2p-sms-api.platform.example")
        add("https://acquiring.platform.example")
        add("https://shop.platform.example")
        add("https://services.platform.example")
        add("https://contactcenter.platform.example")
        add("https://addressbook.platform.example")
        add("https://backoffice.platform.example")
        add("https://notificator.platform.example")
        addAll(
            aiContactCenterCookieUrls(
                isKompaas = false,
                aiContactCenterUrl = "https://ai-contactcenter.platform.example",
            ),
        )
        NodeEnv.entries
            .map(::environmentConfigFor)
            .forEach { environment ->
                add(environment.baseApiUrl)
                add(environment.baseApiMobileUrl)
                add(environment.servicesBaseApiUrl)
                add(environment.vpbxBaseApiUrl)
                add(environment.acquiringBaseApiUrl)
            }
    }.mapNotNullTo(mutableSetOf(), ::hostOfUrl)

internal fun aiContactCenterCookieUrls(
    isKompaas: Boolean,
    aiContactCenterUrl: String,
): List<String> = if (isKompaas) {
    emptyList()
} else {
    listOf(aiContactCenterUrl, AI_CONTACT_CENTER_REALTIME_URL, AI_CONTACT_CENTER_KNOWLEDGE_URL)
}

/** Returns the lower-cased host of an http, https or wss URL, or null if there is none. */
internal fun hostOfUrl(url: String): String? {
    val trimmed = url.trim()
    val schemeEnd = trimmed.indexOf("://")
    // Returns null when there is no scheme or when the URL starts with "://".
    if (schemeEnd <= 0) return null
    val scheme = trimmed.substring(0, schemeEnd).lowercase(Locale.ROOT)
    if (scheme != "http" && scheme != "https" && scheme != "wss") return null
    val afterScheme = trimmed.substring(schemeEnd + 3)
    val authority = afterScheme.substringBefore('/').substringBefore('?').substringBefore('#')
    // An authority containing userinfo is rejected, not parsed.
    if (authority.isEmpty() || '@' in authority) return null
    return normalizeHost(authority.substringBefore(':'))
}

/**
 * Trailing dots are removed, and lower-casing uses Locale.ROOT so the result does not depend on
 * the device locale. A blank host becomes null.
 */
internal fun normalizeHost(host: String): String? =
    host.trim().trimEnd('.').lowercase(Locale.ROOT).ifEmpty { null }
