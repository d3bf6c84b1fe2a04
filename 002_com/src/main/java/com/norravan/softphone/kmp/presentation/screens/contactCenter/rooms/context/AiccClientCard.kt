/*
 * Renders the About part of the client context pane: the counterparty card, the client's contracts
 * with their accounts, and the co-payer relatives, each driven by an AiccCtxLoad value (Idle,
 * Loading, Failed, Ready) read from AiccContextState. State flows down from AiccContextState into
 * the composables, and user intent flows back only through AiccContextActions callbacks such as
 * retries, toggles, view switches and "seen" reports. Fold and open flags come from the state and
 * change through those callbacks, so a toggle shows on screen only after the state is updated. The
 * loaded About content is emitted as LazyListScope items with string keys, so list diffing follows
 * the counterparty, contracts, accounts and relatives by id. LaunchedEffects report opened
 * relatives and open accounts back through the actions, keyed by id.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_cp_title
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterparty
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixTextCopier
import torbeto.composeapp.generated.resources.aicc_contracts_failed
import torbeto.composeapp.generated.resources.aicc_contracts_loading
import torbeto.composeapp.generated.resources.aicc_contracts_none
import torbeto.composeapp.generated.resources.aicc_contracts_title
import torbeto.composeapp.generated.resources.aicc_contracts_unavailable
import torbeto.composeapp.generated.resources.aicc_relatives_failed
import torbeto.composeapp.generated.resources.aicc_relatives_unavailable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import torbeto.composeapp.generated.resources.aicc_context_relatives
import androidx.compose.runtime.LaunchedEffect
import torbeto.composeapp.generated.resources.aicc_context_contracts_error
import torbeto.composeapp.generated.resources.aicc_context_contracts_loading
import torbeto.composeapp.generated.resources.aicc_context_relative_contracts
import torbeto.composeapp.generated.resources.aicc_context_relative_inn
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import torbeto.composeapp.generated.resources.aicc_context_contracts_empty
import torbeto.composeapp.generated.resources.aicc_context_contracts_failed
import torbeto.composeapp.generated.resources.aicc_context_contracts_unavailable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import com.norravan.softphone.core.model.aicc.rooms.AiccActivity
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.aicc_context_contracts
import torbeto.composeapp.generated.resources.aicc_context_services_collapse_all
import torbeto.composeapp.generated.resources.aicc_context_services_expand_all
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.norravan.softphone.core.model.aicc.rooms.AiccClientAccount
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContract
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.superapp.designsystem.elementSub
import torbeto.composeapp.generated.resources.aicc_context_account_credit
import torbeto.composeapp.generated.resources.aicc_context_contract_category
import torbeto.composeapp.generated.resources.aicc_context_contract_creation_date
import torbeto.composeapp.generated.resources.aicc_context_contract_from
import torbeto.composeapp.generated.resources.aicc_context_contract_iccid
import torbeto.composeapp.generated.resources.aicc_context_contract_number
import torbeto.composeapp.generated.resources.aicc_context_contract_process_value
import torbeto.composeapp.generated.resources.aicc_context_contract_sales_manager
import torbeto.composeapp.generated.resources.aicc_context_contract_to
import torbeto.composeapp.generated.resources.aicc_context_services_collapse
import torbeto.composeapp.generated.resources.aicc_context_services_expand
import torbeto.composeapp.generated.resources.aicc_context_services_failed
import torbeto.composeapp.generated.resources.aicc_context_services_none
import torbeto.composeapp.generated.resources.aicc_context_services_off
import torbeto.composeapp.generated.resources.aicc_context_services_unavailable
import com.norravan.softphone.core.model.aicc.rooms.AiccAccountServiceType
import torbeto.composeapp.generated.resources.aicc_context_services_type_unknown
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Refresh
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import torbeto.composeapp.generated.resources.aicc_context_copy_client
import torbeto.composeapp.generated.resources.aicc_context_cp_failed
import torbeto.composeapp.generated.resources.aicc_context_reidentify
import torbeto.composeapp.generated.resources.aicc_context_reidentify_failed
import torbeto.composeapp.generated.resources.aicc_context_cp_unnamed
import torbeto.composeapp.generated.resources.aicc_context_relatives_failed
import torbeto.composeapp.generated.resources.aicc_context_relatives_shown
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RemoveCircleOutline
import torbeto.composeapp.generated.resources.aicc_context_contract_business
import torbeto.composeapp.generated.resources.aicc_context_contract_label
import torbeto.composeapp.generated.resources.aicc_context_contract_managers
import torbeto.composeapp.generated.resources.aicc_context_contract_no_accounts
import torbeto.composeapp.generated.resources.aicc_context_contract_partner
import torbeto.composeapp.generated.resources.aicc_context_contract_process
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import torbeto.composeapp.generated.resources.aicc_context_account_balance
import torbeto.composeapp.generated.resources.aicc_context_account_fold
import torbeto.composeapp.generated.resources.aicc_context_account_label
import torbeto.composeapp.generated.resources.aicc_context_account_unfold
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import com.norravan.softphone.core.model.aicc.rooms.AiccAccountFlag
import com.norravan.softphone.core.model.aicc.rooms.AiccFlagTone
import com.norravan.softphone.core.model.aicc.rooms.AiccServiceTariff
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccSectionTitle
import torbeto.composeapp.generated.resources.aicc_context_services_id
import torbeto.composeapp.generated.resources.aicc_context_services_since

/**
 * Size in dp, equal to the 16.dp that AiccActivityIconContent uses for the activity icon.
 */
private const val ACTIVITY_ICON_DP = 16

/**
 * Size in dp, equal to the 18.dp used by the fold chevrons and the service type chevron.
 */
private const val FOLD_ICON_DP = 18

// Draws the About section of the client card, picking the content from
// the room load state.
@Composable
fun AiccAboutView(
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
    servedByCentral: Boolean?,
    modifier: Modifier = Modifier,
) {
    // Failed shows the failure line with a retry through onRetryRoom. Ready renders the loaded
    // content and prefers state.viewRoom when it is non-null, falling back to the room carried by
    // the Ready value.
    when (val r = state.room) {
        is AiccCtxLoad.Failed -> AiccStateNote(
            aiccFailureLine(aiccFailureText(r.failure)),
            modifier.padding(16.dp),
            error = true,
            onRetry = actions.onRetryRoom,
        )
        // Idle and Loading render the same skeleton: the real section title above a card holding
        // one placeholder entry.
        AiccCtxLoad.Idle,
        AiccCtxLoad.Loading -> Column(
            modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            AiccSectionTitle(stringResource(Res.string.aicc_context_cp_title))
            // The list passed to AiccGhosts has one entry, so this skeleton shows a single
            // placeholder in the card.
            AiccCard { AiccGhosts(listOf(0.9f)) }
        }
        is AiccCtxLoad.Ready -> AiccAboutLoaded(
            room = state.viewRoom ?: r.value,
            state = state,
            actions = actions,
            listState = listState,
            servedByCentral = servedByCentral,
            modifier = modifier,
        )
    }
}

/** Items of the loaded About section: the counterparty card, then the contracts and the relatives. */
internal fun aiccAboutLoadedContent(
    state: AiccContextState,
    actions: AiccContextActions,
    servedByCentral: Boolean?,
    room: AiccRoom,
    scope: LazyListScope,
) {
    // Re-identify is offered only once the served flag is known.
    val canRetry = servedByCentral != null && AiccRoomLib.canReidentify(room, servedByCentral)
    // The order of these three calls sets the order on screen. Every key is a fixed string or
    // carries a prefix such as "contract-" or "relatives-", so keys from the three parts cannot
    // collide in the shared list.
    scope.item(key = "counterparty") { AiccCounterpartySection(room, state, actions, canRetry) }
    // Appends zero or more items depending on the contracts load. It can add nothing at all when
    // the lookup is None.
    scope.contractItems(state, actions)
    // Appends relative items only once the relatives load has settled to Failed or Ready.
    scope.relativeItems(state, actions)
}

/**
 * The identified client's counterparty card: a section title above a card whose content follows the
 * counterparty lookup.
 *
 *  - Idle / Loading → placeholder lines.
 *  - Failed → the error message plus a retry.
 *  - Found → the counterparty name, then the counterparty field rows.
 *  - Otherwise → the note telling why the lookup came back empty.
 * Copy and, when [canRetry], re-identify sit beside the content.
 */
@Composable
private fun AiccCounterpartySection(
    room: AiccRoom,
    state: AiccContextState,
    actions: AiccContextActions,
    canRetry: Boolean,
) {
    // The raw load is passed to ClientCard unchanged, so its when branches decide between
    // placeholders, an error note or loaded content.
    val load = state.counterparty
    // Null unless the loaded value is an AiccCounterpartyLookup.Found. A non-found lookup, a
    // failure or a pending load all leave it null, and ClientCard then omits the name and the
    // field rows.
    val counterparty = (load.valueOrNull() as? AiccCounterpartyLookup.Found)?.counterparty
    // A copy function remembered across recompositions and handed to ClientCard's copy button.
    val copier = rememberMatrixTextCopier()
    // The whole client snapshot, for the header's copy action.
    val copyText = clientCopyText(room, load)
    // Checks only whether any re-identify is running, without comparing room ids. It disables the
    // re-identify button and marks it busy.
    val retrying = state.reidentify is AiccReidentifyState.Running
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_context_cp_title))
        AiccCard {
            ClientCard(
                found = counterparty,
                state = state,
                room = room,
                copy = copier,
                copyText = copyText,
                canRetry = canRetry,
                actions = actions,
                running = retrying,
                load = load,
            )
        }
    }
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
    // The contracts load chooses which keyed items are appended. Each branch uses its own key, so
    // switching states replaces the item instead of reusing it.
    when (val load = state.contracts) {
        // Idle and Loading share one item showing the muted loading text. Unlike the relatives
        // block, the contracts block is visible while pending.
        AiccCtxLoad.Idle, AiccCtxLoad.Loading -> item("contracts-loading") {
            // A labeled loading block for the contracts lookup.
            AiccMutedText(stringResource(Res.string.aicc_contracts_loading))
        }

        is AiccCtxLoad.Failed -> item("contracts-failed") {
            // The failure text is inserted into the localized template.
            AiccStateNote(
                message = stringResource(Res.string.aicc_context_contracts_failed, aiccFailureLine(aiccFailureText(load.failure))),
                error = true,
                onRetry = actions.onRetryContracts,
            )
        }

        is AiccCtxLoad.Ready -> when (val contracts = load.value) {
            // None appends no item, so the contracts part vanishes from the list with no title or
            // note.
            AiccContractsLookup.None -> Unit

            // Unavailable appends a single small line in the variant colour and no title.
            AiccContractsLookup.Unavailable -> item("contracts-unavailable") {
                Text(
                    text = stringResource(Res.string.aicc_contracts_unavailable),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = 4.dp),
                )
            }

            is AiccContractsLookup.Found -> if (contracts.contracts.isEmpty()) {
                // A Found lookup with an empty list shows the "none" line in place of the title.
                item("contracts-empty") {
                    Text(
                        text = stringResource(Res.string.aicc_contracts_none),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(vertical = 4.dp),
                    )
                }
            } else {
                // The title is emitted only when at least one contract follows it.
                item("contracts-title") {
                    Text(
                        text = stringResource(Res.string.aicc_contracts_title),
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(bottom = 2.dp),
                    )
                }
                // Active contracts come first, ordered by the shared formatter.
                val ordered = AiccContractsFormat.activeFirst(contracts.contracts) { it.isActive }
                // With 3 contracts, unfolded is true; with 4, it is false. The same value goes to
                // every account card, where aiccAccountOpen combines it with that account's entry
                // in state.accountsOpen, and to onToggleAccount.
                val unfolded = ordered.size <= 3
                for (contract in ordered) {
                    // Each contract gets one item, followed by its accounts as separate items.
                    // Lazy list keys must be unique, so contract ids must not repeat within one
                    // lookup.
                    item("contract-${contract.id}") {
                        AiccContractCard(contract)
                    }
                    // Account keys combine the contract id and the account id, e.g. "7|42". The
                    // same account id under two contracts therefore still yields distinct keys.
                    // relativeId null marks these as the client's own accounts.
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
    // Reads both the load and the open set from state.relatives. The open set is used in
    // foundRelativeItems.
    val relatives = state.relatives
    // Unlike contracts, pending relatives emit nothing. Only Failed and Ready add items.
    when (val load = relatives.load) {
        // Idle/Loading: nothing to render until the fetch starts and settles.
        AiccCtxLoad.Idle, AiccCtxLoad.Loading -> Unit

        is AiccCtxLoad.Failed -> item(key = "relatives-failed") {
            // A relatives failure offers no retry from here.
            AiccStateNote(
                message = stringResource(Res.string.aicc_context_relatives_failed, aiccFailureLine(aiccFailureText(load.failure))),
                error = true,
            )
        }

        is AiccCtxLoad.Ready -> when (val lookup = load.value) {
            // None appends nothing, so no relatives title appears.
            AiccRelativesLookup.None -> Unit

            // Unavailable shows one muted line without a title.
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

/**
 * Emits the relatives title, an optional expand/collapse-all row, one card per relative and, when
 * the lookup reports more than it returned, a "shown N of M" line.
 */
private fun LazyListScope.foundRelativeItems(
    found: AiccRelativesLookup.Found,
    context: AiccContextState,
    actions: AiccContextActions,
) {
    // An empty list adds nothing, not even the title, even if found.total is positive.
    if (found.relatives.isEmpty()) return
    // Active relatives are moved ahead of inactive ones, using isActive as the predicate.
    val ordered = AiccContractsFormat.activeFirst(found.relatives) { it.isActive }
    // An explicit open set in the state wins. While it is null, the default comes from
    // unfoldedRelatives applied to the ordered list, so the first render already has some
    // relatives open.
    val open = context.relatives.open ?: AiccContractsFormat.unfoldedRelatives(ordered)
    // The count is never below what is shown. If total is 5 and 3 are returned, it stays 5; if
    // total is 0 and 3 are returned, it becomes 3.
    val total = maxOf(found.total, ordered.size)
    // The title carries the total count after a middle dot whenever the count is positive.
    item(key = "relatives-title") { AiccRelativesTitle(total) }
    // The fold-all row appears only for 2 to 20 relatives inclusive. A single relative, or 21 or
    // more, gets no bulk toggle.
    if (ordered.size in 2..20) {
        item(key = "relatives-fold") {
            AiccFoldAll(
                allOpen = ordered.all { it.contragentId in open },
                onClick = actions.contracts.onToggleAllRelatives,
            )
        }
    }
    // Keyed by contragentId, which must be unique across the list for the lazy list to accept the
    // keys.
    items(
        ordered,
        key = { it.contragentId },
    ) { relative: AiccClientRelative ->
        AiccRelativeCard(
            relative = relative,
            open = relative.contragentId in open,
            state = context,
            actions = actions,
        )
    }
    // Shown only when the lookup reports more than it returned. For example, 3 returned of total 5
    // passes 3 and 5 to the template.
    if (total > ordered.size) {
        item(key = "relatives-shown") {
            Text(
                text = stringResource(Res.string.aicc_context_relatives_shown, ordered.size, total),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 8.dp),
            )
        }
    }
}

/**
 * Builds the section title from the localized base. A total of 7 yields "base · 7"; a total of 0
 * or less yields the bare base.
 */
@Composable
private fun AiccRelativesTitle(total: Int) {
    AiccSectionTitle(
        stringResource(Res.string.aicc_context_relatives).let { base ->
            if (total > 0) "$base · $total" else base
        },
    )
}

/**
 * Заголовок родственников + слот тела.
 */
@Composable
internal fun AiccRelativesBlock(total: Int, content: @Composable () -> Unit) {
    // Uses the same AiccRelativesTitle as the lazy list path, so the header follows the same count
    // rule. The slot is laid out 8.dp below it.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccRelativesTitle(total)
        content()
    }
}

/**
 * Builds the meta line for one relative and delegates the card body to AiccRelativeCardContent.
 */
@Composable
private fun AiccRelativeCard(
    relative: AiccClientRelative,
    open: Boolean,
    state: AiccContextState,
    actions: AiccContextActions,
) {
    // The effect lives inside this branch, so closing the card leaves composition and cancels it.
    // Opening the card again launches it anew and reports the open once more.
    if (open) {
        // Keyed by contragentId, so a card that stays open reports once, and reports again only if
        // a different relative takes its place.
        LaunchedEffect(relative.contragentId) {
            actions.contracts.onRelativeOpen(relative.contragentId)
        }
    }
    // A type is shown only when relativeType maps the typeKey. Unknown keys drop out of the meta
    // line.
    val type = AiccContractsFormat.relativeType(relative.typeKey)?.let { aiccCounterpartyValueText(it) }
    // A null or empty INN produces no INN entry.
    val innText = relative.inn?.takeIf { it.isNotEmpty() }?.let {
        stringResource(Res.string.aicc_context_relative_inn, it)
    }
    // With 2 active out of 5, the template receives 2 and 5. With 0 contracts in total, no
    // contracts entry is produced.
    val contractsText = if (relative.contracts > 0) {
        stringResource(Res.string.aicc_context_relative_contracts, relative.activeContracts, relative.contracts)
    } else {
        null
    }
    // Missing parts are dropped, so the meta line can hold zero to three entries.
    val meta = listOfNotNull(type, innText, contractsText)
    AiccCard { AiccRelativeCardContent(meta, open, relative, state, actions) }
}

// Relative contracts section: a column holding placeholders while loading, a note for a
// failed, empty or unavailable load, or the contract and account cards of a found lookup.
@Composable
private fun AiccRelativeContracts(
    contragentId: String,
    state: AiccContextState,
    actions: AiccContextActions,
) {
    // Shown only while the relative card is open. Everything it needs is read from the
    // per-relative maps in state.relatives.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A missing map entry means the contracts for this relative were never requested. It is
        // treated like Idle or Loading and shows three placeholder lines.
        when (val load = state.relatives.contracts[contragentId]) {
            null, AiccCtxLoad.Idle, AiccCtxLoad.Loading -> AiccGhosts(listOf(0.55f, 0.80f, 0.70f))
            is AiccCtxLoad.Failed -> {
                val line = stringResource(
                    Res.string.aicc_context_contracts_failed,
                    aiccFailureLine(aiccFailureText(load.failure)),
                )
                // The retry is bound to this contragentId, so it reloads only this relative's
                // contracts.
                AiccStateNote(
                    message = line,
                    error = true,
                    onRetry = { actions.contracts.onRetryRelative(contragentId) },
                )
            }
            is AiccCtxLoad.Ready -> when (val lookup = load.value) {
                // Unlike the client's own contracts, Unavailable here shows the relative-specific
                // muted line inside the card.
                AiccContractsLookup.Unavailable -> AiccMutedText(
                    stringResource(Res.string.aicc_context_contracts_unavailable),
                )
                // None shows the same "empty" line as an empty Found list, whereas the client's
                // contracts block shows nothing for None.
                AiccContractsLookup.None -> AiccMutedText(
                    stringResource(Res.string.aicc_context_contracts_empty),
                )
                is AiccContractsLookup.Found -> if (lookup.contracts.isEmpty()) {
                    // An empty Found list shows the same text as the None branch.
                    AiccMutedText(stringResource(Res.string.aicc_context_contracts_empty))
                } else {
                    // Active contracts are placed first.
                    val ordered = AiccContractsFormat.activeFirst(lookup.contracts) { it.isActive }
                    // Short lists start unfolded.
                    val unfolded = ordered.size <= 3
                    // key(contract.id) ties composition state to the contract, so reordering keeps
                    // each contract's state with it.
                    ordered.forEach { contract ->
                        key(contract.id) {
                            AiccContractCard(contract)
                            // Account keys sit inside their contract's key scope, so equal account
                            // ids under different contracts do not clash.
                            contract.accounts.forEach { account ->
                                key(account.id) {
                                    // Passing the contragentId makes the services and statement
                                    // callbacks of this account address the relative rather than
                                    // the client. The indent is 8.dp here, against 16.dp in the
                                    // lazy list path.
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

/**
 * Places the contracts section title 8.dp above the supplied content.
 */
@Composable
internal fun AiccContractsBlock(content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiccSectionTitle(stringResource(Res.string.aicc_context_contracts))
        content()
    }
}

/**
 * The label is resolved once and used both as the tooltip text and as the icon's content
 * description.
 */
@Composable
private fun AiccActivityIcon(activity: AiccActivity) {
    val label = stringResource(aiccActivityRes(activity))
    BackofficeTooltip(label) { AiccActivityIconContent(activity, label) }
}

/** Brand-coloured chevron that is turned by 90° when [open] is true. */
@Composable
private fun AiccFoldChevron(open: Boolean, modifier: Modifier = Modifier) {
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
        contentDescription = null,
        modifier = modifier.size(18.dp).rotate(if (open) 90f else 0f),
        tint = SuperAppTheme.elementBrand,
    )
}

/** Expand-all / collapse-all toggle. */
@Composable
private fun AiccFoldAll(allOpen: Boolean, onClick: () -> Unit) {
    // The whole row, chevron and text together, is one click target with the Button role.
    Row(
        modifier = Modifier.clickable(role = Role.Button, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When all are open, the chevron turns and the text switches to "collapse all"; otherwise
        // it offers "expand all".
        AiccFoldChevron(allOpen)
        Text(
            text = stringResource(
                if (allOpen) Res.string.aicc_context_services_collapse_all
                else Res.string.aicc_context_services_expand_all
            ),
            style = TypographyTokens.ds12Regular.toTextStyle(),
            color = SuperAppTheme.elementBrand,
        )
    }
}

// Title of the form '<label> <number>' with the number in semibold, brand-coloured when active.
@Composable
private fun AiccNumberTitle(
    label: String,
    number: String,
    active: Boolean,
) {
    // Only the number span takes this colour: brand when active, the sub colour when not.
    val hl = if (active) SuperAppTheme.elementBrand else SuperAppTheme.elementSub
    val title: AnnotatedString = buildAnnotatedString {
        // The trailing space separates the label from the number, so label "L" and number "42"
        // produce "L 42" with only "42" in semibold.
        append("$label ")
        withStyle(SpanStyle(color = hl, fontWeight = FontWeight.SemiBold)) { append(number) }
    }
    // Lets the user select and copy the label and number text.
    SelectionContainer {
        Text(
            text = title,
            style = TypographyTokens.Ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
    }
}

@Composable
private fun AiccContractCard(contract: AiccClientContract) {
    // Wraps the contract content in the shared card container.
    AiccCard { AiccContractCardContent(contract) }
}

/** Text and border colour on a status fill: white on a dark fill, black otherwise. */
private fun aiccStatusInk(hex: String): Long = if (AiccContractsFormat.isDark(hex)) 0xFFFFFFFF else 0xFF000000

@Composable
private fun AiccProcessValue(contract: AiccClientContract) {
    // Null becomes empty, so both a null and an empty process skip the process text.
    val process = contract.process.orEmpty()
    val status = contract.status
    FlowRow {
        // The arrow is appended only when a status follows, e.g. "P →" before the status.
        if (process.isNotEmpty()) {
            // An arrow leads from the process to its status when one follows
            Text(
                if (status != null) "$process →" else process,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary
            )
        }
        if (status != null) {
            // The fill is present only when the status has a colour and aiccStatusColorValue
            // accepts it. Otherwise the status is shown as plain text.
            val fill = status.color?.let { aiccStatusColorValue(it) }
            if (fill == null) {
                Text(
                    status.name,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary
                )
            } else {
                // status.color is non-null on this branch because fill was derived from it. The
                // border and the text colour use aiccStatusInk: white on a dark fill, black
                // otherwise.
                AiccPill(
                    text = status.name,
                    background = Color(fill),
                    border = Color(aiccStatusInk(status.color ?: "")),
                )
            }
        }
    }
}

@Composable
private fun AiccAccountCard(
    account: AiccClientAccount,
    relativeId: String?,
    unfolded: Boolean,
    state: AiccContextState,
    actions: AiccContextActions,
    modifier: Modifier = Modifier,
) {
    // Combines the per-account override in state.accountsOpen with the list-wide default from the
    // caller. Both go through aiccAccountOpen.
    val open = aiccAccountOpen(state.accountsOpen[account.id], unfolded)
    // Reports the account's services as seen while the account is open.
    if (open) {
        // Runs while the account is open and again whenever the account or relative changes. The
        // client's own accounts are reported with an empty relative id.
        LaunchedEffect(account.id, relativeId) {
            actions.contracts.onServicesSeen(account.id, relativeId.orEmpty())
        }
    }
    // Null when no services load exists yet for this account. AiccServicesSection treats that like
    // Loading.
    val services = state.services[account.id]
    val lookup = services?.valueOrNull()
    // Service types stay empty unless the lookup is Found, so the open-type computation sees no
    // types while pending or failed.
    val types = (lookup as? AiccServicesLookup.Found)?.types.orEmpty()
    // aiccOpenServiceTypes combines the loaded types with the stored open set for this account.
    val openTypes = aiccOpenServiceTypes(types, state.openServiceTypes[account.id])
    // The same localized text serves as the visible toggle at the bottom of the card. It reads
    // "collapse" when open and "expand" when folded.
    val toggleDescription = stringResource(
        if (open) Res.string.aicc_context_services_collapse
        else Res.string.aicc_context_services_expand,
    )
    // The credit appears only when hasCredit allows it, formatted with the account currency and
    // wrapped in parentheses.
    val credit = if (AiccContractsFormat.hasCredit(account)) {
        "(" + stringResource(
            Res.string.aicc_context_account_credit,
            AiccContractsFormat.formatMoney(account.credit, account.currency),
        ) + ")"
    } else {
        null
    }
    // The start date needs a non-empty value and accountShowsFrom to agree. The end date needs
    // only a non-empty value.
    val from = account.activationDate
        ?.takeIf { it.isNotEmpty() && AiccContractsFormat.accountShowsFrom(account) }
        ?.let { stringResource(Res.string.aicc_context_contract_from, AiccContractsFormat.formatDay(it)) }
    val to = account.deactivationDate
        ?.takeIf { it.isNotEmpty() }
        ?.let { stringResource(Res.string.aicc_context_contract_to, AiccContractsFormat.formatDay(it)) }
    // Credit, start and end date share a single line.
    val line = listOfNotNull(credit, from, to).joinToString(" ")
    // Flags come from accountFlags, and the row is drawn only if the list is non-empty.
    val flags = AiccContractsFormat.accountFlags(account)
    AiccCard(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Number title, activity and name, with the balance at the row's end.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The account id is shown as the number, highlighted when the account is active.
                AiccNumberTitle(stringResource(Res.string.aicc_context_account_label), account.id.toString(), account.isActive)
                AiccActivityIcon(AiccContractsFormat.activityOf(account))
                // weight(1f) gives the name the remaining width. It is cut to one line with an
                // ellipsis, so the balance stays at the row's end.
                Text(
                    text = account.name.orEmpty(),
                    style = TypographyTokens.Ds14Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                AiccAccountBalance(account)
            }
            if (line.isNotEmpty()) {
                Text(
                    text = line,
                    style = TypographyTokens.Ds14Regular.toTextStyle(),
                    color = SuperAppTheme.colors.textSecondary,
                )
            }
            if (flags.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { AiccAccountFlags(flags) }
            }
            // The tabs and their content appear and disappear with an animation as the open flag
            // changes.
            AnimatedVisibility(visible = open) {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The services tab or the statement tab of the account.
                    val view = state.statement.viewOf(account.id)
                    // The tab choice goes through handleAccountView with the relative id. A null
                    // relativeId becomes an empty string, matching the services effect.
                    AiccAccountTabs(view = view, onView = { next -> handleAccountView(actions, account, relativeId.orEmpty(), next) })
                    when (view) {
                        // Services tab: the section receives the already read load and the open
                        // service type ids.
                        AiccAccountView.SERVICES ->
                            AiccServicesSection(account.id, relativeId.orEmpty(), services, openTypes, actions)
                        // Statement tab: the raw relativeId, still nullable, is passed along with
                        // the shared statement state.
                        AiccAccountView.STATEMENT ->
                            AiccStatementSection(account, relativeId, state.statement, actions)
                    }
                }
            }
            Text(
                text = toggleDescription,
                style = TypographyTokens.Ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
                modifier = Modifier.clickable {
                    // The list-wide default is passed along, so the handler can work out the new
                    // state from the default and the stored override.
                    actions.contracts.onToggleAccount(account.id, unfolded)
                },
            )
        }
    }
}

// Services section of the account context card: picks what to show for each
// service load state and lists the service types with their fold and toggle controls.
@Composable
private fun AiccServicesSection(
    accountId: Long,
    relativeId: String,
    services: AiccCtxLoad<AiccServicesLookup>?,
    open: Set<Long>,
    actions: AiccContextActions,
) {
    // A null load means services were never requested for this account, and it shows the same
    // placeholders as Idle and Loading.
    when (services) {
        null, AiccCtxLoad.Idle, AiccCtxLoad.Loading ->
            AiccGhosts(listOf(0.5f, 0.8f))
        is AiccCtxLoad.Failed -> AiccStateNote(
            message = stringResource(
                Res.string.aicc_context_services_failed,
                aiccFailureLine(aiccFailureText(services.failure)),
            ),
            onRetry = remember(actions, accountId, relativeId) {
                { actions.contracts.onRetryServices(accountId, relativeId) }
            },
        )
        is AiccCtxLoad.Ready -> when (val lookup = services.value) {
            // Off shows a muted line with no retry.
            AiccServicesLookup.Off -> AiccMutedText(
                stringResource(Res.string.aicc_context_services_off),
            )
            // Unlike Off, Unavailable offers a retry, remembered with the same keys as the Failed
            // branch.
            AiccServicesLookup.Unavailable -> AiccStateNote(
                message = stringResource(Res.string.aicc_context_services_unavailable),
                onRetry = remember(actions, accountId, relativeId) {
                    { actions.contracts.onRetryServices(accountId, relativeId) }
                },
            )
            is AiccServicesLookup.Found ->
                if (lookup.types.isEmpty()) {
                    // A Found lookup with no types shows the "none" line, and no fold-all control
                    // is drawn.
                    AiccMutedText(
                        stringResource(Res.string.aicc_context_services_none),
                    )
                } else {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Computed from the loaded types and the open id set. It decides which
                        // label and chevron the fold-all control shows.
                        val allOpen = aiccAllServiceTypesOpen(lookup.types, open)
                        AiccFoldAll(
                            allOpen = allOpen,
                            onClick = remember(actions, accountId) {
                                { actions.onToggleAllTypes(accountId) }
                            },
                        )
                        // Each type gets its own remembered toggle, keyed by the type, so a
                        // changed type object builds a new lambda.
                        lookup.types.forEach { type ->
                            AiccServiceType(
                                type = type,
                                open = type.id in open,
                                onToggle = remember(actions, accountId, type) {
                                    { actions.onToggleType(accountId, type.id) }
                                },
                            )
                        }
                    }
                }
        }
    }
}

// Draws one service type as a clickable header; when open, its tariffs are listed below.
@Composable
private fun AiccServiceType(
    type: AiccAccountServiceType,
    open: Boolean,
    onToggle: () -> Unit,
) {
    // Reads the theme once so the chevron colour and text colour come from the same object.
    val theme = SuperAppTheme
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            Modifier.clickable(onClick = onToggle),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This chevron uses the sub colour, while the relative and fold-all chevrons use the
            // brand colour.
            Icon(
                Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                contentDescription = null,
                tint = theme.elementSub,
                modifier = Modifier.size(18.dp).rotate(if (open) 90f else 0f),
            )
            // A null or blank name falls back to a template filled with the type id.
            Text(
                text = type.name?.takeIf { it.isNotBlank() }
                    ?: stringResource(Res.string.aicc_context_services_type_unknown, type.id),
                color = theme.colors.textPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                modifier = Modifier.weight(1f),
            )
            // The count follows a middle dot, e.g. "· 3".
            AiccMutedText("· ${type.count}")
        }
        // The tariffs appear only when the type is open. Each tariff shows its name, then its
        // detail row.
        if (open) {
            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                type.tariffs.forEach { tariff ->
                    AiccTariffName(tariff)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { AiccTariffDetails(tariff) }
                }
            }
        }
    }
}

// Body of the counterparty section: the lookup state with the copy/re-identify
// actions, the counterparty field rows and the re-identify result notes.
@Composable
private fun ClientCard(
    found: AiccCounterparty?,
    state: AiccContextState,
    room: AiccRoom,
    copy: (String) -> Unit,
    copyText: String,
    canRetry: Boolean,
    actions: AiccContextActions,
    running: Boolean,
    load: AiccCtxLoad<AiccCounterpartyLookup>,
) {
    // The info column takes the remaining width; the actions sit to its right.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // weight(1f) lets the info column take all width not used by the icon actions on the
        // right.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Mirrors the counterparty load. Failed offers a retry through onRetryCounterparty.
            when (load) {
                AiccCtxLoad.Idle, AiccCtxLoad.Loading ->
                    AiccGhosts(listOf(0.6f, 0.4f))
                is AiccCtxLoad.Failed -> AiccStateNote(
                    message = stringResource(
                        Res.string.aicc_context_cp_failed,
                        aiccFailureLine(aiccFailureText(load.failure)),
                    ),
                    error = true,
                    onRetry = actions.onRetryCounterparty,
                )
                is AiccCtxLoad.Ready -> {
                    val lookup = load.value
                    // found is non-null only when the load is Ready with a Found lookup, so this
                    // is the only branch that can draw the name.
                    if (found != null) {
                        SelectionContainer { aiccCounterpartyName(found) }
                    } else {
                        // Without a match, explain why the lookup came back empty.
                        AiccRoomLib.counterpartyNote(lookup)?.let {
                            AiccMutedText(stringResource(aiccCounterpartyNoteRes(it)))
                        }
                    }
                }
            }
        }
        // Copy is offered in every load state, including while loading or failed. The text comes
        // from clientCopyText applied to the room and the load.
        AiccIconAction(
            icon = Icons.Rounded.ContentCopy,
            description = stringResource(Res.string.aicc_context_copy_client),
            onClick = { copy(copyText) },
        )

        // canRetry requires the served flag to be known. While any re-identify runs, the button is
        // disabled and shown busy.
        if (canRetry) {
            AiccIconAction(
                icon = Icons.Rounded.Refresh,
                description = stringResource(Res.string.aicc_context_reidentify),
                onClick = actions.onReidentify,
                enabled = !running,
                busy = running,
            )
        }
    }

    // The field rows follow the header row. They are drawn only when a counterparty was found,
    // each labelled by its field resource.
    found?.let { counterparty ->
        AiccRoomLib.counterpartyRows(counterparty).forEach { row ->
            AiccFieldRow(
                label = stringResource(aiccCounterpartyFieldRes(row.field)),
                value = aiccCounterpartyValueText(row.value),
            )
        }
    }

    // Re-identify outcomes are shown only for the room they were requested for.
    val result = state.reidentify
    // A Done verdict is shown only for the room it was requested for. A result for another room is
    // hidden.
    if (result is AiccReidentifyState.Done && result.roomId == room.roomId) {
        AiccMutedText(aiccReidentifyText(result.verdict))
    }
    // A failure is also matched by roomId and shown as an error note with no retry.
    if (result is AiccReidentifyState.Failed && result.roomId == room.roomId) {
        AiccStateNote(
            message = stringResource(
                Res.string.aicc_context_reidentify_failed,
                aiccFailureLine(aiccFailureText(result.failure)),
            ),
            error = true,
        )
    }
}

// Counterparty name, falling back to a placeholder when it is missing or blank.
@Composable
private fun aiccCounterpartyName(found: AiccCounterparty) {
    // A null or blank name shows the unnamed placeholder.
    Text(
        found.name?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.aicc_context_cp_unnamed),
        color = SuperAppTheme.colors.textPrimary,
        style = TypographyTokens.ds14Medium.toTextStyle(),
    )
}

/** Содержимое карточки связанного лица: заголовок, сведения и договоры при раскрытии. */
@Composable
private fun AiccRelativeCardContent(
    meta: List<String>,
    open: Boolean,
    relative: AiccClientRelative,
    state: AiccContextState,
    actions: AiccContextActions,
) {
    // The outer row places the clickable title area and the activity icon side by side.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Only the chevron and name toggle the relative. The activity icon lies outside this click
        // target.
        Row(
            modifier =
                Modifier.weight(1f).clickable(role = Role.Button) {
                    // Toggles this relative's membership in the open set through the actions.
                    actions.contracts.onToggleRelative(relative.contragentId)
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The 2.dp top padding lines the chevron up with the first line of the name.
            AiccFoldChevron(open = open, modifier = Modifier.padding(top = 2.dp))
            Text(
                text = relative.name?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.aicc_context_cp_unnamed),
                style = TypographyTokens.ds14Semibold.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
        }
        // A relative is active or inactive only, so the icon uses the two-value mapping from
        // isActive.
        AiccActivityIcon(if (relative.isActive) AiccActivity.ACTIVE else AiccActivity.INACTIVE)
    }
    // Entries are joined with a middle dot, e.g. type and INN text become "type · INN". An empty
    // meta list draws nothing.
    if (meta.isNotEmpty()) AiccMutedText(meta.joinToString(" · "))
    // Contracts load and render only while the card is open. AiccRelativeCard reports the open
    // through its effect.
    if (open) AiccRelativeContracts(relative.contragentId, state, actions)
}

/** Иконка активности: зелёная — активен, нейтральная — нет. */
@Composable
private fun AiccActivityIconContent(activity: AiccActivity, label: String) {
    // Only ACTIVE gets the green check. Every other activity value gets the neutral outline icon.
    val (icon, tint) = when (activity) {
        AiccActivity.ACTIVE -> Icons.Rounded.CheckCircle to SuperAppTheme.colors.success
        else -> Icons.Rounded.RemoveCircleOutline to SuperAppTheme.elementSub
    }
    Icon(
        imageVector = icon,
        contentDescription = label,
        tint = tint,
        modifier = Modifier.size(16.dp),
    )
}

// ── Договоры ────────────────────────────────────────────────────────────────

/** Отбор действующих договоров. */
private fun isContractActive(contract: AiccClientContract): Boolean = contract.isActive

@Composable
private fun AiccNumberTitleContent(title: AnnotatedString) = Text(
    text = title,
    style = TypographyTokens.ds14Medium.toTextStyle(),
    color = SuperAppTheme.colors.textPrimary,
)

/**
 * Lays out a contract as a header row, an optional date and organisation row, field rows for
 * business, process and managers, and a note when it has no accounts.
 */
@Composable
private fun AiccContractCardContent(contract: AiccClientContract) {
    // Top row — number title, activity icon, then the state text and the partner pill when present.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The contract number is highlighted in brand colour when the contract is active.
        AiccNumberTitle(
            label = stringResource(Res.string.aicc_context_contract_label),
            number = contract.number,
            active = contract.isActive,
        )
        // The activity icon follows activityOf for the contract, not isActive directly.
        AiccActivityIcon(AiccContractsFormat.activityOf(contract))
        // A known raw state is shown through its localized resource. An unrecognised raw state is
        // shown as is, and an empty one shows nothing.
        contract.state?.takeIf { it.isNotEmpty() }?.let { rawState ->
            val structured = AiccContractsFormat.contractStateOf(rawState)?.let { stringResource(aiccContractStateRes(it)) }
            AiccMutedText(structured ?: rawState)
        }
        // isPartner is nullable, so null and false both hide the partner pill.
        if (contract.isPartner == true) {
            AiccPill(stringResource(Res.string.aicc_context_contract_partner), tone = AiccPillTone.ACCENT)
        }
    }

    // Activation / deactivation dates + organisation — only rendered when present.
    if (!contract.activationDate.isNullOrEmpty() ||
        !contract.deactivationDate.isNullOrEmpty() ||
        !contract.organization.isNullOrEmpty()
    ) {
        // Each of the three parts is checked again, so only the non-empty ones get a muted text.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            contract.activationDate?.takeIf { it.isNotEmpty() }?.let {
                AiccMutedText(stringResource(Res.string.aicc_context_contract_from, AiccContractsFormat.formatDay(it)))
            }
            contract.deactivationDate?.takeIf { it.isNotEmpty() }?.let {
                AiccMutedText(stringResource(Res.string.aicc_context_contract_to, AiccContractsFormat.formatDay(it)))
            }
            contract.organization?.takeIf { it.isNotEmpty() }?.let {
                // The organisation is prefixed with a dash and a space.
                AiccMutedText("— $it")
            }
        }
    }

    // Business segment — always rendered, em-dash when missing.
    AiccFieldRow(
        label = stringResource(Res.string.aicc_context_contract_business),
        value = contract.business.orEmpty().ifBlank { "—" },
    )

    // Process type.
    AiccFieldSlot(label = stringResource(Res.string.aicc_context_contract_process)) {
        // The process slot holds the process and status flow row built by AiccProcessValue.
        AiccProcessValue(contract)
    }

    // A null result from managers is shown as an em dash, like a missing business segment.
    AiccFieldRow(
        label = stringResource(Res.string.aicc_context_contract_managers),
        value = AiccContractsFormat.managers(contract) ?: "—",
    )

    // With no accounts, a muted note replaces the account cards that would otherwise follow the
    // contract.
    if (contract.accounts.isEmpty()) {
        AiccMutedText(stringResource(Res.string.aicc_context_contract_no_accounts))
    }
}

// Clickable fold chevron that toggles the account between folded and unfolded.
@Composable
private fun AiccAccountHeader(
    account: AiccClientAccount,
    unfolded: Boolean,
    open: Boolean,
    toggleLabel: String,
    actions: AiccContextActions,
) {
    // The click label gives assistive services the toggle text. The click passes the list-wide
    // default, as the card's own toggle does.
    Box(
        modifier = Modifier.clickable(
            onClickLabel = toggleLabel,
            role = Role.Button,
            onClick = { actions.contracts.onToggleAccount(account.id, unfolded) },
        ),
    ) {
        AiccFoldChevron(open = open)
    }
}

@Composable
private fun AiccAccountBalance(account: AiccClientAccount) {
    // The balance is formatted with the account currency by the shared money formatter.
    Text(
        text = AiccContractsFormat.formatMoney(account.balance, account.currency),
        style = TypographyTokens.ds14Medium.toTextStyle(),
        color = SuperAppTheme.colors.textPrimary,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.AiccAccountFlags(flags: List<AiccAccountFlag>) {
    // A DANGER flag gets the danger tone. Any other tone is drawn with the warn tone.
    flags.forEach { flag ->
        AiccPill(
            text = stringResource(aiccFlagRes(flag.kind)),
            tone = if (flag.tone == AiccFlagTone.DANGER) AiccPillTone.DANGER else AiccPillTone.WARN,
        )
    }
}

private fun handleAccountView(
    actions: AiccContextActions,
    account: AiccClientAccount,
    relativeId: String,
    view: AiccAccountView,
) {
    // Forwards the tab choice. The call takes the view before the relative id, the reverse of this
    // function's parameter order.
    actions.contracts.onAccountView(account.id, view, relativeId)
}

@Composable
private fun AiccTariffName(tariff: AiccServiceTariff) {
    // The tariff name is always shown, above the detail row.
    Text(
        text = tariff.name,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.textPrimary,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.AiccTariffDetails(tariff: AiccServiceTariff) {
    // An empty period is skipped, and the price appears only when non-null, formatted with the
    // tariff currency.
    tariff.period?.takeIf { it.isNotEmpty() }?.let { AiccMutedText(it) }
    tariff.price?.let { AiccMutedText(AiccContractsFormat.formatMoney(it, tariff.currency)) }
    // The service id line is always present, so every tariff has at least one detail.
    AiccMutedText(stringResource(Res.string.aicc_context_services_id, tariff.serviceId))
    // The start date is shown only when non-empty, formatted as a day.
    tariff.since?.takeIf { it.isNotEmpty() }?.let {
        AiccMutedText(stringResource(Res.string.aicc_context_services_since, AiccContractsFormat.formatDay(it)))
    }
}
