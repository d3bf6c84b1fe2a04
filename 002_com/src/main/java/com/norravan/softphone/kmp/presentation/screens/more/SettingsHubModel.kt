package com.norravan.softphone.kmp.presentation.screens.more

/** Rows that belong in the hub's settings list. */
private val HUB_SETTINGS_ROWS = setOf(
    MoreItems.TELECOM_MODE_SETTINGS,
    MoreItems.AUDIO_SETTINGS,
    MoreItems.PERMISSIONS,
    MoreItems.ABOUT,
    MoreItems.EXPERIMENTAL,
)

/** Hidden from the hub entirely. */
private val HUB_HIDDEN = setOf(
    MoreItems.NOTIFICATION_SETTINGS,
    MoreItems.PERSONALIZATION,
    MoreItems.DEFAULT_START_APP,
    MoreItems.LOGOUT,
    MoreItems.QUIT,
)

/** Sorts the [available] items into the hub's two lists, preserving order. */
fun settingsHubItems(available: List<MoreItems>): SettingsHubItems = SettingsHubItems(
    settings = available.filter { it in HUB_SETTINGS_ROWS },
    services = available.filterNot { it in HUB_SETTINGS_ROWS || it in HUB_HIDDEN },
)
