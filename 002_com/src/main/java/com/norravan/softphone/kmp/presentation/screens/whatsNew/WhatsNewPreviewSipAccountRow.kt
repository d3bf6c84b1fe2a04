/*
 * Plain data for one selectable row showing a name and a preformatted number.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

data class WhatsNewPreviewSipAccountRow(
    val name: String,
    val formattedNumber: String,
    val isSelected: Boolean
)
