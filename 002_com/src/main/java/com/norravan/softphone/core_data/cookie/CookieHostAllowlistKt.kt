/*
 * Builds the default cookie host allowlist. platformCookieHosts collects fixed platform URLs, the
 * AI contact center URLs and the API URLs of every NodeEnv entry. It reduces each URL to its host
 * with hostOfUrl, drops URLs that yield none and merges duplicates into a set. hostOfUrl and
 * normalizeHost apply the same trimming and lower-casing, so hosts from URLs compare equal to
 * hosts checked later.
 */
@file:JvmName("CookieHostAllowlistKt")

package com.norravan.softphone.core_data.cookie

import com.norravan.softphone.core.model.lk.NodeEnv
import com.norravan.softphone.core_data.repository.environmentConfigFor

import java.util.Locale

const val AI_CONTACT_CENTER_REALTIME_URL: String = "https://ws-gateway.example"
const val AI_CONTACT_CENTER_KNOWLEDGE_URL: String = "https://kb.example"

// Hosts of the built-in platform URLs and of every node environment.
fun platformCookieHosts(): Set<String> = buildList {
        add("https://base.telecom.example")
        add("https://base.provider.example")
        add("https://vpbx.telecom.example")
        add("https://a2p-sms-api.telecom.example")
        add("https://acquiring.telecom.example")
        add("https://shop.telecom.example")
        add("https://services.telecom.example")
        add("https://contactcenter.telecom.example")
        add("https://addressbook.telecom.example")
        add("https://backoffice.telecom.example")
        add("https://backoffice.example")
        add("https://notificator.softphone.example")
        // The AICC clients' hosts.
        add("https://contact-center.example")
        add("https://aicc-api.example")
        add("https://api.example")
        add("https://office-api.example")
        add("https://chat-api.example")
        // The non-Kompaas branch is taken here, so the AI contact center, realtime and knowledge
        // URLs are all included.
        addAll(
            aiContactCenterCookieUrls(
                isKompaas = false,
                aiContactCenterUrl = "https://ai-contactcenter.example",
            ),
        )
        // Each environment adds five URLs; a host shared by several environments is kept once in
        // the resulting set.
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
    // A string with no "://", or one that starts with it, yields null.
    if (schemeEnd <= 0) return null
    val scheme = trimmed.substring(0, schemeEnd).lowercase(Locale.ROOT)
    if (scheme != "http" && scheme != "https" && scheme != "wss") return null
    val afterScheme = trimmed.substring(schemeEnd + 3)
    val authority = afterScheme.substringBefore('/').substringBefore('?').substringBefore('#')
    // An authority that contains user info is refused, and any port is cut off before normalizing.
    if (authority.isEmpty() || '@' in authority) return null
    return normalizeHost(authority.substringBefore(':'))
}

/**
 * Trims whitespace and trailing dots and lower-cases; a host left empty after that becomes null.
 */
internal fun normalizeHost(host: String): String? =
    host.trim().trimEnd('.').lowercase(Locale.ROOT).ifEmpty { null }
