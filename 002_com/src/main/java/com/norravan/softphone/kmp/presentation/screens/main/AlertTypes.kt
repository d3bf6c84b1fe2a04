/*
 * Enumerates alert kinds; its single constant marks that a VPN was detected.
 */
package com.norravan.softphone.kmp.presentation.screens.main

enum class AlertTypes {
    VPN_DETECTED
}
