package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * What to download: an [Mxc] URI, or the [Event] itself.
 */
internal sealed interface MatrixMediaSource {
    data class Mxc(val uri: String) : MatrixMediaSource
    /**
     * Carries no data; the media is taken from the event itself.
     */
    data object Event : MatrixMediaSource
}
