/*
 * Holds an SM-DP+ address and an activation code as two non-null strings.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

data class EsimLpaParts(val smdpAddress: String, val activationCode: String)
