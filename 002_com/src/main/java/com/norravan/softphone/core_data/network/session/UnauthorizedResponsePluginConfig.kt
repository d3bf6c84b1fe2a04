package com.norravan.softphone.core_data.network.session

/**
 * Конфигурация [UnauthorizedResponsePlugin]. Поставляет два коллаборатора:
 * - [responses] ([UnauthorizedResponses]) — шина, в которую плагин репортит каждый 401;
 * - [classifier] ([UnauthorizedSourceClassifier]) — стратегия определения источника по
 *   (host, path); по умолчанию [defaultUnauthorizedSourceClassifier].
 *
 * `responses` типизирован nullable: если плагин установлен без указания шины,
 * в `onResponse` репорт молча пропускается.
 */
internal class UnauthorizedResponsePluginConfig {
    var responses: UnauthorizedResponses? = null
    /**
     * The default is built whenever a config is created, even if the install block then replaces
     * it with another classifier.
     */
    var classifier: UnauthorizedSourceClassifier = defaultUnauthorizedSourceClassifier()
}
