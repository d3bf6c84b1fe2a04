package com.norravan.softphone.core_data.network.session

import com.norravan.softphone.core.model.lk.NodeEnv
import com.norravan.softphone.core_data.cookie.hostOfUrl
import com.norravan.softphone.core_data.network.notificator.BackofficeNotificatorEndpoint
import com.norravan.softphone.core_data.repository.environmentConfigFor

import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin

private const val HTTP_UNAUTHORIZED = 401

// Корень backoffice-консоли.
private const val BACKOFFICE_CONSOLE_URL = "https://backoffice.example"

/**
 * Дефолтный набор хостов для классификации 401. Платформенные — base/services/acquiring/shop
 * и все рантайм-окружения из [NodeEnv]; бэк-офисные — backoffice-консоль и origin
 * [BackofficeNotificatorEndpoint]. URL без разбираемого хоста отбрасываются.
 */
internal fun defaultUnauthorizedSourceClassifier(): UnauthorizedSourceClassifier {
    val platformOrigins = buildList {
        add("https://base.telecom.example")
        add("https://base.provider.example")
        add("https://services.telecom.example")
        add("https://acquiring.telecom.example")
        // Shop (прод)
        add("https://shop.telecom.example")
        // Each NodeEnv entry adds four URLs; repeats are harmless because the classifier collapses
        // hosts into a set.
        NodeEnv.entries.map(::environmentConfigFor).forEach { env ->
            add(env.baseApiUrl)
            add(env.baseApiMobileUrl)
            add(env.servicesBaseApiUrl)
            add(env.acquiringBaseApiUrl)
        }
    }
    return UnauthorizedSourceClassifier(
        platformHosts = platformOrigins.mapNotNull(::hostOfUrl),
        backofficeHosts = listOf(BACKOFFICE_CONSOLE_URL, BackofficeNotificatorEndpoint.getOrigin()).mapNotNull(::hostOfUrl),
    )
}

/**
 * Ktor client plugin: видит каждый 401-ответ в клиенте, передаёт его host + path в
 * [UnauthorizedSourceClassifier] и репортит полученный источник в [UnauthorizedResponses].
 */
internal val UnauthorizedResponsePlugin: ClientPlugin<UnauthorizedResponsePluginConfig> = createClientPlugin(
    "UnauthorizedResponsePlugin",
    ::UnauthorizedResponsePluginConfig,
) {
    // null -> просто нечего report-ить (плагин установлен без шины).
    val responses = pluginConfig.responses
    // Both values are captured once at install time, so later changes to the config object do not
    // reach onResponse.
    val classifier = pluginConfig.classifier

    // Only status 401 is reported; report never suspends, so the response pipeline is not delayed.
    onResponse { response ->
        if (responses != null && response.status.value == HTTP_UNAUTHORIZED) {
            // Classification uses the request URL; encodedPath keeps percent-escapes, so path
            // checks see the encoded form.
            val requestUrl = response.call.request.url
            responses.report(
                source = classifier.classify(
                    host = requestUrl.host,
                    path = requestUrl.encodedPath,
                ),
            )
        }
    }
}
