package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * What opening a room needs: nothing more, an access request, or entering then joining.
 */
enum class BackofficeRoomResolution {
    READY,
    REQUEST_ACCESS,
    ENTER_AND_JOIN,
}
