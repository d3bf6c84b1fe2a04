package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

private const val BODY_INSET_DP = 16
private const val BODY_TOP_DP = 16
private const val BLOCK_GAP_DP = 8
private const val BODY_BOTTOM_DP = 16
private const val CARD_RADIUS_DP = 8
private const val CARD_PADDING_DP = 16
private const val CARD_CONTENT_GAP_DP = 12
private const val HEAD_GAP_DP = 4
private const val SELECTOR_PADDING_DP = 12
private const val SELECTOR_GAP_DP = 8
private const val SIM_GLYPH_DP = 24
private const val DELETE_GAP_DP = 12
private const val DELETE_GLYPH_DP = 16
private const val CHEVRON_OPEN_DEGREES = 180f
// Medium-window width cap.
private const val MEDIUM_MAX_WIDTH_DP = 760
// Dialog width/height ceilings.
private const val DIALOG_MAX_WIDTH_DP = 480
private const val DIALOG_MAX_HEIGHT_DP = 640

// Compares ASCII digit sequences of both the raw and the formatted number, so a
// query matches either form; a query without digits matches everything.
fun simNumberMatches(did: String, didFormatted: String, query: String): Boolean {
    // Only ASCII 0-9 are kept, so "+", spaces, dashes and other scripts' digits are dropped before
    // comparing.
    val queryDigits = query.filter { it in '0'..'9' }
    if (queryDigits.isEmpty()) return true
    val didDigits = did.filter { it in '0'..'9' }
    // Substring, not prefix, match: query "123" matches raw "79123456" because those digits appear
    // in the middle.
    if (didDigits.contains(queryDigits)) return true
    // Reached only when the raw number has no match.
    val formattedDigits = didFormatted.filter { it in '0'..'9' }
    return formattedDigits.contains(queryDigits)
}
