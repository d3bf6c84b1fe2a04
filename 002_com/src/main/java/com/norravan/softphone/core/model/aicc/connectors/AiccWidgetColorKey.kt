/*
 * Pairs each widget colour slot with its wire name and with the key of its contrast colour.
 */
package com.norravan.softphone.core.model.aicc.connectors

enum class AiccWidgetColorKey(val wire: String, val contrastKey: String) {
    ICONS_BUTTONS_SELECTED("iconsButtonsSelected", "colorIconsButtonsSelected"),
    HEADER_CLIENT_MESSAGE("headerClientMessage", "colorHeaderAndClientText"),
    WIDGET_BUTTON("widgetButton", "colorWidgetButton"),
    OPERATOR_MESSAGE_CHART("operatorMessageChart", "colorOperatorMessageChart"),
    /**
     * Contrast keys don't always follow the wire name: background pairs with colorTextBackground.
     */
    BACKGROUND("background", "colorTextBackground"),
}
