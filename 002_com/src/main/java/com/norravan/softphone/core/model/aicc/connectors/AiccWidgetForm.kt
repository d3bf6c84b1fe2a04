package com.norravan.softphone.core.model.aicc.connectors

/** Состояние формы виджета коннектора. */
data class AiccWidgetForm(
    val headerTitle: String,
    val social: List<AiccSocialSlot>,
    val anchorId: String,
    val delayAnchor: Double,
    val nameCookie: String,
    val valueCookie: String,
    val isCustomFn: Boolean,
    val functionCode: String,
    val isCustomDomain: Boolean,
    val customDomain: String,
    val palette: AiccWidgetPalette,
    val colors: AiccWidgetColors,
    val fontSize: String,
    val position: AiccWidgetPosition,
)
