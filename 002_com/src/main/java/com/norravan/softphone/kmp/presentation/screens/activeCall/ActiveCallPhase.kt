/*
 * Names the four states an active call screen can show.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

enum class ActiveCallPhase {
    CONNECTED,
    HELD,
    ENDED,
    FAILED,
}
