package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contracts_empty
import torbeto.composeapp.generated.resources.aicc_context_contracts_failed
import torbeto.composeapp.generated.resources.aicc_context_contracts_unavailable
import org.jetbrains.compose.resources.stringResource

// Relative contracts section: a column holding placeholders while loading, a note for a
// failed, empty or unavailable load, or the contract and account cards of a found lookup.
@Composable
private fun AiccRelativeContracts(
    contragentId: String,
    state: AiccContextState,
    actions: AiccContextActions,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A relative with no entry in the map yet gets the same placeholders as Idle or Loading,
        // so the section never renders blank.
        when (val load = state.relatives.contracts[contragentId]) {
            null, AiccCtxLoad.Idle, AiccCtxLoad.Loading -> AiccGhosts(listOf(0.55f, 0.80f, 0.70f))
            is AiccCtxLoad.Failed -> {
                // The failure text is inserted into the localized template rather than shown on
                // its own.
                val line = stringResource(
                    Res.string.aicc_context_contracts_failed,
                    aiccFailureLine(aiccFailureText(load.failure)),
                )
                AiccStateNote(
                    message = line,
                    danger = true,
                    onRetry = { actions.contracts.onRetryRelative(contragentId) },
                )
            }
            is AiccCtxLoad.Ready -> when (val lookup = load.value) {
                AiccContractsLookup.Unavailable -> AiccMutedText(
                    stringResource(Res.string.aicc_context_contracts_unavailable),
                )
                AiccContractsLookup.None -> AiccMutedText(
                    stringResource(Res.string.aicc_context_contracts_empty),
                )
                is AiccContractsLookup.Found -> if (lookup.contracts.isEmpty()) {
                    AiccMutedText(stringResource(Res.string.aicc_context_contracts_empty))
                } else {
                    // Contracts passing isRequestable are placed first.
                    val ordered = AiccContractsFormat.activeFirst(lookup.contracts) { it.isRequestable }
                    // Short lists start unfolded.
                    val unfolded = ordered.size <= 3
                    // The fold flag counts contracts, not accounts, and applies to every account
                    // card: 3 contracts start unfolded, 4 start folded.
                    ordered.forEach { contract ->
                        key(contract.id) {
                            AiccContractCard(contract)
                            contract.accounts.forEach { account ->
                                key(account.id) {
                                    AiccAccountCard(
                                        account = account,
                                        relativeId = contragentId,
                                        unfolded = unfolded,
                                        state = state,
                                        actions = actions,
                                        // Indented one level under their contract header.
                                        modifier = Modifier.padding(start = 8.dp),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
