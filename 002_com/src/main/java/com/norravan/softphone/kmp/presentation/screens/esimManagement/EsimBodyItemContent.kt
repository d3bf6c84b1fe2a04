/*
 * Draws one lazy-list row by looking up the card at the given index and passing it to
 * EsimCardItem. Each click callback is bound to that card, so the row's handlers need no argument.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.simCard.EsimCard

class EsimBodyItemContent(
    private val items: List<EsimCard>,
    private val canTopUp: Boolean,
    private val busy: Boolean,
    private val onTopUp: (EsimCard) -> Unit,
    private val onInstall: (EsimCard) -> Unit,
    private val onQr: (EsimCard) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws when index is not below items.size.
        val card = items[index]
        EsimCardItem(
            card = card,
            canTopUp = canTopUp && !card.balance.isNullOrBlank(),
            busy = busy,
            onTopUp = remember(onTopUp, card) { { onTopUp(card) } },
            onInstall = remember(onInstall, card) { { onInstall(card) } },
            onQr = remember(onQr, card) { { onQr(card) } },
        )
    }
}
