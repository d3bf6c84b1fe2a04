package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes

/**
 * The number a SIM or eSIM card is being picked for, and the kind of card.
 */
internal data class SimPickerRequest(
    val number: SimCardDid,
    val kind: SimTypes,
)
