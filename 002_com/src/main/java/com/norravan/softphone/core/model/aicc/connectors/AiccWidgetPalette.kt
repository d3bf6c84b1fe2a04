package com.norravan.softphone.core.model.aicc.connectors

/** Вариант палитры виджета. */
enum class AiccWidgetPalette(val wire: String) { BASIC("basic"), EXTENDED("extended") }
