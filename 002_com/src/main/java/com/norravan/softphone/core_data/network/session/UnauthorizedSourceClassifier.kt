package com.norravan.softphone.core_data.network.session

import com.norravan.softphone.core.model.auth.UnauthorizedSource

/**
 * Определяет источник 401-ответа по хосту и пути URL запроса: auth-флоу, backoffice,
 * платформенное API или всё остальное (auxiliary).
 */
internal class UnauthorizedSourceClassifier(
    platformHosts: Collection<String>,
    backofficeHosts: Collection<String>,
) {
    // Разбор один раз при создании; `classify` выполняет только `contains`.
    private val platform = platformHosts.map(::normalizedHost).toSet()
    private val backoffice = backofficeHosts.map(::normalizedHost).toSet()

    /**
     * Order matters: an auth path wins over any host, and a host listed as both backoffice and
     * platform yields BACKOFFICE. E.g. path "/api/public/x" on a platform host gives AUTH_FLOW.
     */
    fun classify(host: String, path: String): UnauthorizedSource = when {
        // Публичные и auth-пути проверяются раньше хостов. См. [isAuthFlowPath].
        isAuthFlowPath(path) -> UnauthorizedSource.AUTH_FLOW
        // Exact match after normalization: "API.Host." becomes "api.host"; subdomains of a listed
        // host do not match.
        normalizedHost(host) in backoffice -> UnauthorizedSource.BACKOFFICE
        normalizedHost(host) in platform -> UnauthorizedSource.PLATFORM_API
        else -> UnauthorizedSource.AUXILIARY
    }

    /**
     * Пути auth-флоу: всё, что содержит `/public/`, и проверка сессии
     * `/protected/api/checkAuth`.
     */
    private fun isAuthFlowPath(path: String): Boolean =
        path.contains("/public/") || path.endsWith(SESSION_PROBE_PATH)

    // Строгое совпадение по множеству: хост без пробелов и завершающих точек, в нижнем регистре.
    private fun normalizedHost(host: String): String =
        host.trim().trimEnd('.').lowercase()

    private companion object {
        const val SESSION_PROBE_PATH = "/protected/api/checkAuth"
    }
}
