/*
 * Enum with three constants naming the kinds of roaming table cells.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

enum class RoamingCell {
    OPERATOR,
    SUBSCRIPTION,
    PRICE
}
