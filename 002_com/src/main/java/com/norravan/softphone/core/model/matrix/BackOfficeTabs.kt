package com.norravan.softphone.core.model.matrix

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData

/**
 * Resolve which BO tabs are available for the current build (Kompaas or full).
 *
 * A configured Matrix endpoint from remote config is used when present. Otherwise Kompaas
 * gets no Matrix endpoint (and so no Chat tab), while the full build falls back to the
 * default back-office endpoint. Kompaas shows Conferences only when remote config enables it.
 */
fun resolveBackOfficeTabs(
    isKompaas: Boolean,
    remoteConfig: RemoteConfigData,
    isDebug: Boolean = false,
): BackOfficeTabsResolution {
    val base = remoteConfig.kompaasBoMatrixBaseUrl.trim()
    // Needs both a well-formed https base and a server name; otherwise the build type decides.
    val internalReady = base.isHttpsEndpoint() &&
        remoteConfig.kompaasBoMatrixServerName.isNotBlank()

    val matrixEndpoint = when {
        internalReady -> BackOfficeMatrixEndpoint(base)
        isKompaas -> null
        else -> BackOfficeMatrixEndpoint("https://backoffice.example")
    }

    val tabs = buildList {
        add(BackOfficeTab.DIALOGS)
        // Full builds always get Conferences; Kompaas needs the remote flag.
        if (!isKompaas || remoteConfig.isKompaasBoConferencesEnabled) add(BackOfficeTab.CONFERENCES)
        // Chat is present exactly when an endpoint resolved, keeping tabs and endpoint consistent.
        if (matrixEndpoint != null) add(BackOfficeTab.CHAT)
    }

    return BackOfficeTabsResolution(tabs, matrixEndpoint)
}

fun List<BackOfficeTab>.allowedBy(features: Set<AppFeature>): List<BackOfficeTab> = filter { tab ->
    when (tab) {
        BackOfficeTab.DIALOGS, BackOfficeTab.CHAT -> AppFeature.ROOMS in features
        BackOfficeTab.CONFERENCES -> AppFeature.CONFERENCES in features
    }
}

private fun String.isHttpsEndpoint(): Boolean {
    if (!startsWith("https://", ignoreCase = true)) return false
    if (any(Char::isWhitespace)) return false
    val authority = substringAfter("://")
        .substringBefore('/')
        .substringBefore('?')
        .substringBefore('#')
    return authority.isNotBlank() &&
        '@' !in authority &&
        authority.substringBefore(':').isNotBlank()
}
