package com.norravan.softphone.lk.presentation.screens.dashboard

/** A module of the launcher: each opens one app section of the shell. */
enum class SuperAppModule {
    HOME,
    SOFTPHONE,
    ROOMS,
    CONFERENCES,
    CONTACT_CENTER,
    AI_AGENTS,
    SHOP,
    SERVICES,
}
