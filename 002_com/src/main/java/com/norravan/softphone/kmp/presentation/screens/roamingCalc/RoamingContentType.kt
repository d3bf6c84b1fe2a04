/*
 * Enum with four constants naming the kinds of roaming content.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

enum class RoamingContentType {
    INTERNET, SMS, INCOMING, OUTGOING
}
