package com.norravan.softphone.core.model.aicc.connectors

/** Положение кнопки виджета. */
enum class AiccWidgetPosition(val wire: String) { BOTTOM_RIGHT("bottom-right"), BOTTOM_LEFT("bottom-left") }
