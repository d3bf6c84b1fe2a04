/*
 * Pairs a string id with its SIM type, visible only within this module.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import com.norravan.softphone.core.model.simCard.SimTypes

internal data class LinkedCard(
    val id: String,
    val kind: SimTypes
)
