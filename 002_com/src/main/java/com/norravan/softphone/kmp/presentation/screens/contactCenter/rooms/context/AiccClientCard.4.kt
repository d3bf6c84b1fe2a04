package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contracts_error
import torbeto.composeapp.generated.resources.aicc_context_contracts_loading
import torbeto.composeapp.generated.resources.aicc_context_relative_contracts
import torbeto.composeapp.generated.resources.aicc_context_relative_inn
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiccRelativeCard(
    relative: AiccClientRelative,
    open: Boolean,
    state: AiccContextState,
    actions: AiccContextActions,
) {
    // The effect runs only while the card is open, and again whenever it reopens or the
    // contragentId changes. Closing the card cancels it.
    if (open) {
        LaunchedEffect(relative.contragentId) {
            actions.contracts.onRelativeOpen(relative.contragentId)
        }
    }
    val type = AiccContractsFormat.relativeType(relative.typeKey)?.aiccCounterpartyValueText()
    // An empty INN is treated like a missing one.
    val innText = relative.inn?.takeIf { it.isNotEmpty() }?.let {
        stringResource(Res.string.aicc_context_relative_inn, it)
    }
    // With zero contracts the count is left out entirely.
    val contractsText = if (relative.contracts > 0) {
        stringResource(Res.string.aicc_context_relative_contracts, relative.activeContracts, relative.contracts)
    } else {
        null
    }
    val meta = listOfNotNull(type, innText, contractsText)
    AiccCard {
        when {
            // An open card never shows meta. The error takes precedence over loading, and nothing
            // is shown once both flags are false.
            open -> when {
                state.relativesLoadError -> AiccHint(Res.string.aicc_context_contracts_error)
                state.relativesLoading -> AiccHint(Res.string.aicc_context_contracts_loading)
            }
            meta.isNotEmpty() -> AiccTextValue(meta.joinToString(" · "))
            state.clientRequestLoading -> AiccHint(Res.string.aicc_context_contracts_loading)
        }
    }
}
