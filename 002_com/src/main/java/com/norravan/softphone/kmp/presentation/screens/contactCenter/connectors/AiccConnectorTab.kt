package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

/** Tab switch in the connector dialog. */
enum class AiccConnectorTab {
    /**
     * Declaration order sets tab ordinals, so reordering shifts any index-based tab selection.
     */
    GENERAL,
    SESSIONS,
    AI,
    EXTENDED,
}
