/*
 * Holds the five widget colour strings as one immutable value that callers can treat like a map
 * keyed by AiccWidgetColorKey. The get operator reads a colour, with returns a changed copy, and
 * of builds a full set by asking a function for each key.
 */
package com.norravan.softphone.core.model.aicc.connectors

/** Пять цветов виджета, по одному на каждый [AiccWidgetColorKey]. */
data class AiccWidgetColors(
    val iconsButtonsSelected: String,
    val headerClientMessage: String,
    val widgetButton: String,
    val operatorMessageChart: String,
    val background: String,
) {
    /**
     * Lets callers write colors[key]. Because this when has no else branch, every key must map to
     * exactly one field, so a new key needs a branch here and in with.
     */
    operator fun get(key: AiccWidgetColorKey): String = when (key) {
        AiccWidgetColorKey.ICONS_BUTTONS_SELECTED -> iconsButtonsSelected
        AiccWidgetColorKey.HEADER_CLIENT_MESSAGE -> headerClientMessage
        AiccWidgetColorKey.WIDGET_BUTTON -> widgetButton
        AiccWidgetColorKey.OPERATOR_MESSAGE_CHART -> operatorMessageChart
        AiccWidgetColorKey.BACKGROUND -> background
    }

    /** Копия с заменённым цветом для [key]. */
    fun with(key: AiccWidgetColorKey, hex: String): AiccWidgetColors = when (key) {
        // The receiver stays unchanged. For example, with(BACKGROUND, hex) returns a copy where
        // only background differs.
        AiccWidgetColorKey.ICONS_BUTTONS_SELECTED -> copy(iconsButtonsSelected = hex)
        AiccWidgetColorKey.HEADER_CLIENT_MESSAGE -> copy(headerClientMessage = hex)
        AiccWidgetColorKey.WIDGET_BUTTON -> copy(widgetButton = hex)
        AiccWidgetColorKey.OPERATOR_MESSAGE_CHART -> copy(operatorMessageChart = hex)
        AiccWidgetColorKey.BACKGROUND -> copy(background = hex)
    }

    companion object {
        /**
         * pick is called once per key, in field order. Any lookup fits, so of(existing::get)
         * rebuilds an equal copy.
         */
        fun of(pick: (AiccWidgetColorKey) -> String): AiccWidgetColors = AiccWidgetColors(
            iconsButtonsSelected = pick(AiccWidgetColorKey.ICONS_BUTTONS_SELECTED),
            headerClientMessage = pick(AiccWidgetColorKey.HEADER_CLIENT_MESSAGE),
            widgetButton = pick(AiccWidgetColorKey.WIDGET_BUTTON),
            operatorMessageChart = pick(AiccWidgetColorKey.OPERATOR_MESSAGE_CHART),
            background = pick(AiccWidgetColorKey.BACKGROUND),
        )
    }
}
