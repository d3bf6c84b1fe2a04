package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

/** Compose styling constants for the visits tab. */
object AiccVisitsMetrics {
    const val COPIED_FEEDBACK_MS = 1500L
    const val SUCCESS_WASH_ALPHA = 0.16f
    /**
     * Far larger than any badge, so corners clamp to a full pill shape.
     */
    const val BADGE_RADIUS_DP = 999
    const val COPY_BUTTON_DP = 22
    const val COPY_ICON_DP = 14
}
