package com.norravan.softphone.core.model.aicc.connectors

/**
 * Локализуемые подписи карточки коннектора.
 *
 *@param channelEmail Компактная подпись email-канала в списке.
 *@param channelWidget Подпись веб-чат-виджета в списке.
 *@param channelCall Подпись звонков в списке.
 *@param kindPhone Вид звонков «обычный».
 *@param kindVpbx Вид звонков «виртуальная АТС».
 *@param transcriptionStreaming Способ расшифровки — в потоке.
 *@param transcriptionAsync Способ расшифровки — постобработкой.
 *@param transcriptionBoth Способ расшифровки — и так, и так.
 *@param noSchema Сообщение для телефонного коннектора без схемы модели.
 */
data class AiccConnectorLabels(
    val channelEmail: String,
    val channelWidget: String,
    val channelCall: String,
    val kindPhone: String,
    val kindVpbx: String,
    val transcriptionStreaming: String,
    val transcriptionAsync: String,
    val transcriptionBoth: String,
    val noSchema: String,
) {
    /**
     * Подпись канала [kind]. Для Telegram — название продукта
     * [TELEGRAM_LABEL], незнакомый [kind] возвращается как есть.
     */
    fun channel(kind: String): String = when (kind) {
        "telegram" -> TELEGRAM_LABEL
        "widget" -> channelWidget
        "call" -> channelCall
        "email" -> channelEmail
        else -> kind
    }

    /** Подпись вида звонков [kind]. */
    fun callKind(kind: AiccCallKind): String = when (kind) {
        // This when has no else, so it must cover every AiccCallKind. A new constant fails to
        // compile until it gets a label here.
        AiccCallKind.PHONE -> kindPhone
        AiccCallKind.VPBX -> kindVpbx
    }

    /** Подпись способа расшифровки для [value]. */
    fun transcription(value: AiccCallTranscription): String = when (value) {
        // The same exhaustiveness rule applies to AiccCallTranscription.
        AiccCallTranscription.STREAMING -> transcriptionStreaming
        AiccCallTranscription.ASYNC -> transcriptionAsync
        AiccCallTranscription.BOTH -> transcriptionBoth
    }

    /**
     * This is a constant rather than a constructor parameter, so the Telegram label is the same in
     * every locale.
     */
    companion object {
        /** Не prose: название продукта. */
        const val TELEGRAM_LABEL = "Telegram"
    }
}
