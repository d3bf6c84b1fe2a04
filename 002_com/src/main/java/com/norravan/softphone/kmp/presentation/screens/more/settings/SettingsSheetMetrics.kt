package com.norravan.softphone.kmp.presentation.screens.more.settings

import com.norravan.superapp.designsystem.tokens.FontWeightToken
import com.norravan.superapp.designsystem.tokens.TextStyleToken

// Shared spacing/typography constants for the Settings option bottom sheets.
object SettingsSheetMetrics {
    /** Horizontal inset of every sheet section (title/subtitle/list). */
    const val INSET = 16

    /** Gap from the drag handle to the sheet title. */
    const val TITLE_TOP_BELOW_HANDLE = 16

    /** Gap from the sheet title to its subtitle. */
    const val SUBTITLE_TOP = 4

    /**
     * A plain val, not const: const accepts only primitives and String, not a TextStyleToken
     * instance.
     */
    val TITLE_STYLE: TextStyleToken = TextStyleToken(
        18,
        FontWeightToken.SEMIBOLD,
        20,
        0f,
    )

    /** Gap from the sheet subtitle to the first row. */
    const val LIST_TOP_AFTER_SUBTITLE = 14

    /** Top padding for the option list of the sheets. */
    const val LIST_TOP = 16

    // App-list (icon + label + radio) sheet geometry.
    const val APP_ROW_HEIGHT = 56
    /**
     * Fits within APP_ROW_HEIGHT, since a 56 row minus this 48 box leaves 8 spare.
     */
    const val RADIO_BOX = 48
    const val APP_RADIO_BOX_END = 2

    // Mode (title/description + radio) card geometry.
    const val MODE_ROW_PADDING = 16
    const val MODE_TITLE_TO_DESCRIPTION = 3
    /**
     * Measured to the edge of the radio box, not to the radio itself.
     */
    const val MODE_TEXT_TO_RADIO_BOX = 16
}
