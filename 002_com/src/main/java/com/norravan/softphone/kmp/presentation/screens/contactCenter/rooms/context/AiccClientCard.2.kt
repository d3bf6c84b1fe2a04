package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterparty
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixTextCopier
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_cp_title
import torbeto.composeapp.generated.resources.aicc_contracts_failed
import torbeto.composeapp.generated.resources.aicc_contracts_loading
import torbeto.composeapp.generated.resources.aicc_contracts_none
import torbeto.composeapp.generated.resources.aicc_contracts_title
import torbeto.composeapp.generated.resources.aicc_contracts_unavailable
import torbeto.composeapp.generated.resources.aicc_relatives_failed
import torbeto.composeapp.generated.resources.aicc_relatives_unavailable
import org.jetbrains.compose.resources.stringResource

/**
 * The identified client's counterparty card: a section title above a card whose content follows the
 * counterparty lookup.
 *
 *  - Re-identification running → a spinner.
 *  - Failed → the error message plus a retry button (when [canRetry]).
 *  - Found → the identified header with the copy action, then the counterparty details.
 *  - Otherwise → the re-identify CTA ([AiccCpCtaNew]).
 */
@Composable
private fun AiccCounterpartySection(
    room: AiccRoom,
    state: AiccContextState,
    actions: AiccContextActions,
    canRetry: Boolean,
) {
    val load = state.counterparty
    val counterparty = (load.valueOrNull() as? AiccCounterpartyLookup.Found)?.counterparty
    val copier = rememberMatrixTextCopier()
    // The whole client snapshot, for the header's copy action.
    val copyText = clientCopyText(room, load)
    val retrying = state.reidentify is AiccReidentifyState.Running
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(title = stringResource(Res.string.aicc_context_cp_title))
        AiccCard {
            // Order matters: a found counterparty wins over the running re-identify, so the header
            // stays on screen with its reidentifying flag instead of being replaced by the
            // spinner.
            when {
                counterparty != null -> {
                    AiccCounterpartyHeader(
                        room = room,
                        counterparty = counterparty,
                        onCopy = copyText?.let { text -> { copier(text) } },
                        reidentifying = retrying,
                        actions = actions,
                    )
                    AiccCounterpartyDetails(counterparty)
                }

                // Reached only when no counterparty is found. Idle falls through to the
                // re-identify CTA below rather than showing a spinner.
                retrying || load == AiccCtxLoad.Loading -> CircularProgressIndicator()

                // A null failure message renders as an empty string here. The contracts and
                // relatives blocks fall back to a localized string instead.
                load is AiccCtxLoad.Failed -> AiccContentErrorBlock(
                    message = load.message.orEmpty(),
                    canRetry = canRetry,
                    onRetry = actions.onRetryEnriched,
                )

                else -> AiccCpCtaNew(room = room, state = state, actions = actions)
            }
        }
    }
}

@Composable
private fun AiccCounterpartyDetails(counterparty: AiccCounterparty, modifier: Modifier = Modifier) {
    val labelWidth = 158.dp
    // Rows are rebuilt only when the counterparty changes by equality. A detail with a null value
    // becomes a row with an empty value list.
    val rows = remember(counterparty) {
        counterparty.details.map { detail -> AiccField(detail.label, listOfNotNull(detail.value)) }
    }
    AiccFieldRows(
        rows = rows,
        modifier = modifier,
        contained = false,
        labelWidth = labelWidth,
    )
}

/**
 * The contracts block: a loading or error block, the unavailable / empty line, or a title followed by each
 * contract (active ones first) and its account cards. Accounts start unfolded when there are at most three
 * contracts.
 */
private fun LazyListScope.contractItems(
    state: AiccContextState,
    actions: AiccContextActions,
) {
    when (val load = state.contracts) {
        // Idle shows the loading block too, so the contracts area is never blank before the lookup
        // starts. Relatives are hidden in the same states.
        AiccCtxLoad.Idle, AiccCtxLoad.Loading -> item("contracts-loading") {
            // A labeled loading block for the contracts lookup.
            AiccContentLoadingBlock(message = stringResource(Res.string.aicc_contracts_loading))
        }

        is AiccCtxLoad.Failed -> item("contracts-failed") {
            // Falls back to the localized failure text when the error has no message.
            AiccContentErrorBlock(
                message = load.message ?: stringResource(Res.string.aicc_contracts_failed),
                canRetry = actions.canRetryEnriched,
                onRetry = actions.onRetryEnriched,
            )
        }

        is AiccCtxLoad.Ready -> when (val contracts = load.value) {
            // None renders nothing, while Found with an empty list renders the "none" line below.
            AiccContractsLookup.None -> Unit

            AiccContractsLookup.Unavailable -> item("contracts-unavailable") {
                Text(
                    text = stringResource(Res.string.aicc_contracts_unavailable),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = 4.dp),
                )
            }

            is AiccContractsLookup.Found -> if (contracts.contracts.isEmpty()) {
                item("contracts-empty") {
                    Text(
                        text = stringResource(Res.string.aicc_contracts_none),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(vertical = 4.dp),
                    )
                }
            } else {
                item("contracts-title") {
                    Text(
                        text = stringResource(Res.string.aicc_contracts_title),
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(bottom = 2.dp),
                    )
                }
                // Contracts that are not closed come first, ordered by the shared formatter.
                val ordered = AiccContractsFormat.activeFirst(contracts.contracts) { !it.isClosed }
                // This counts contracts, not accounts. With 3 contracts every account starts
                // unfolded, and with 4 every account starts folded, whatever each contract holds.
                val unfolded = ordered.size <= 3
                for (contract in ordered) {
                    // Lazy list keys must be unique, so each contract id may appear only once in
                    // the list.
                    item("contract-${contract.id}") {
                        ContractCard(
                            contractNumber = AiccContractsFormat.displayNumber(contract),
                            involvement = contract.involvement,
                            isClosed = contract.isClosed,
                        )
                    }
                    // The account key is prefixed with the contract id so the same account id
                    // under two contracts does not collide. For example, contract 7 with account
                    // 12 gives "7|12".
                    items(contract.accounts, key = { "${contract.id}|${it.id}" }) { account ->
                        AiccAccountCard(
                            account = account,
                            relativeId = null,
                            unfolded = unfolded,
                            state = state,
                            actions = actions,
                            // Indented to show the account card is a sub-item of the contract row above
                            modifier = Modifier.padding(start = 16.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The co-payer rows. Hidden at [AiccCtxLoad.Idle] / [AiccCtxLoad.Loading]; [AiccCtxLoad.Failed] renders an
 * error block; [AiccRelativesLookup.None] renders nothing; [AiccRelativesLookup.Unavailable] renders the
 * unavailable line; [AiccRelativesLookup.Found] is rendered by [foundRelativeItems].
 */
private fun LazyListScope.relativeItems(
    state: AiccContextState,
    actions: AiccContextActions,
) {
    val relatives = state.relatives
    // Reads the load from the relatives state. Found results go to foundRelativeItems with the
    // same state and actions.
    when (val load = relatives.load) {
        // Idle/Loading: nothing to render until the fetch starts and settles.
        AiccCtxLoad.Idle, AiccCtxLoad.Loading -> Unit

        is AiccCtxLoad.Failed -> item(key = "relatives-failed") {
            // A relatives failure offers no retry from here, so the handler does nothing.
            AiccContentErrorBlock(
                message = load.message ?: stringResource(Res.string.aicc_relatives_failed),
                canRetry = false,
                onRetry = {},
            )
        }

        is AiccCtxLoad.Ready -> when (val lookup = load.value) {
            AiccRelativesLookup.None -> Unit

            AiccRelativesLookup.Unavailable -> item(key = "relatives-unavailable") {
                Text(
                    text = stringResource(Res.string.aicc_relatives_unavailable),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = 4.dp),
                )
            }

            is AiccRelativesLookup.Found -> foundRelativeItems(lookup, state, actions)
        }
    }
}
