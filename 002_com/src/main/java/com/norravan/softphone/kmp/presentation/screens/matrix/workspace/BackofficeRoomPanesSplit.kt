package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

/**
 * Split of the rooms tab between the main pane and the aside pane.
 *
 * @param ratio main pane's share of the split.
 * @param collapsed which pane is collapsed (null = both open).
 */
data class BackofficeRoomPanesSplit(
    val ratio: Float = DEFAULT_RATIO,
    val collapsed: BackofficeRoomPane? = null,
) {
    /**
     * At 0.5 the main pane and the aside pane each take half; ratio is not range-checked here.
     */
    companion object { const val DEFAULT_RATIO = 0.5f }
}
