/*
 * Three sheet kinds: in-country, out-country and type.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

internal enum class RoamingCalcSheet { IN_COUNTRY, OUT_COUNTRY, TYPE }
