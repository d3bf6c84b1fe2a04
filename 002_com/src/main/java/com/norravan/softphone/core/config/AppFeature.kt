package com.norravan.softphone.core.config

/**
 * Lists the product areas each platform can enable; isEnabled matches entries by their exact
 * names.
 */
enum class AppFeature {
    LK,
    SOFTPHONE,
    SHOP,
    ROOMS,
    CONFERENCES,
    CONTACT_CENTER,
    AI_AGENTS,
    TELECOM_MODE
}
