package com.norravan.softphone.kmp.presentation.screens.conference.ui

/**
 * Private at top level, so this enum is visible only inside this file.
 */
private enum class ControlEmphasis { NEUTRAL, ACTIVE, DANGER }
