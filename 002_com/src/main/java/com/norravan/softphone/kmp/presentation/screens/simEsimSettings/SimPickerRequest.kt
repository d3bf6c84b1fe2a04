package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes

/**
 * Private to this file, so no other file can construct or read it.
 */
private data class SimPickerRequest(
    val number: SimCardDid,
    val kind: SimTypes,
)
