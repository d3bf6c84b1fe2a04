package com.norravan.softphone.core.model.aicc.connectors

/** Ошибка валидации поля виджета. */
enum class AiccWidgetError { REQUIRED, LINK, ANCHOR_ID, ICON }
