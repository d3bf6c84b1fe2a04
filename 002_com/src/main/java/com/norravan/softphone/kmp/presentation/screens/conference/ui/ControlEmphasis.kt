package com.norravan.softphone.kmp.presentation.screens.conference.ui

/**
 * Look of a call control: plain, highlighted, or the red leave action.
 */
internal enum class ControlEmphasis { NEUTRAL, ACTIVE, DANGER }
