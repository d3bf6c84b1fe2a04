package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.json.JsonObject

/**
 * Настройки коннектора чат-виджета.
 *
 * Модель нарочно тонкая: один [kotlinx.serialization.json.JsonObject] —
 * ключ→значение в точности как бэкенд вернул, без домысливания набора полей.
 */
data class AiccWidgetSettings(
    val values: JsonObject,
)
