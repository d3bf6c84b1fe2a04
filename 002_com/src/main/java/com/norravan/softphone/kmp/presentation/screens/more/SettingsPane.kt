/*
 * Names four settings panes as a fixed set of choices.
 */
package com.norravan.softphone.kmp.presentation.screens.more

enum class SettingsPane {
    NOTIFICATIONS,
    PERSONALIZATION,
    ACCOUNT,
    SAFETY_SWITCHES,
}
