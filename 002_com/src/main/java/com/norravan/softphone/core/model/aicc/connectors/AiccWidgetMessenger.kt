package com.norravan.softphone.core.model.aicc.connectors

/** Мессенджер виджета: [wire] — строковое значение, [label] — подпись. */
enum class AiccWidgetMessenger(val wire: String, val label: String) {
    TELEGRAM("telegram", "Telegram"),
    VK("vk", "VK"),
    MAX("max", "MAX"),
    VIBER("viber", "Viber"),
    /**
     * The wire value keeps the capital A, "whatsApp", unlike the others.
     */
    WHATSAPP("whatsApp", "WhatsApp"),
}
