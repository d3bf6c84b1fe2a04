/*
 * Maps each dialog size preset, small to large, to a dp width.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

internal enum class AiccDialogWidth(val dp: Int) {
    SM(400),

    MD(600),

    LG(800),
}
