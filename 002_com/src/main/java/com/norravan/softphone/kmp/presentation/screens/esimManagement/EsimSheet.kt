package com.norravan.softphone.kmp.presentation.screens.esimManagement

import com.norravan.softphone.core.model.simCard.EsimCard

/** Which eSIM sheet is open. */
internal sealed interface EsimSheet {
    /** Top-up flow for a specific card. */
    data class TopUp(val card: EsimCard) : EsimSheet

    /** An activation QR is being shown for [token]. */
    data class Qr(val token: String) : EsimSheet
}
