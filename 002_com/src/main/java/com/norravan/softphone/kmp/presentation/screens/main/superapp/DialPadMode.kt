/*
 * Names the two dial pad modes, DIAL and DTMF, as an enum.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

enum class DialPadMode {
    DIAL,
    DTMF,
}
