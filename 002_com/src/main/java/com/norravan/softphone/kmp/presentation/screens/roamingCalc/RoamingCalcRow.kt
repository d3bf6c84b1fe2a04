/*
 * Pairs one roaming price with a flag for whether it is connected.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import com.norravan.softphone.core.model.roamingCalc.RoamingPrice

internal class RoamingCalcRow(
    val price: RoamingPrice,
    val isConnected: Boolean
)
