package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** The forward dialog's state of one target room. */
enum class ForwardState {
    SENDING,
    SENT,
    FAILED,
}
