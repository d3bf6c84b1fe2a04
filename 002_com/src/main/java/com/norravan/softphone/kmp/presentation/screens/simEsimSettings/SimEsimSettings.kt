/*
 * Shows the user's phone numbers with their linked SIM and eSIM cards, and lets the user search
 * them, expand one, bind a card or unlink one. SimEsimSettings collects the view-model state and
 * requests a fetch while the init state is DEFAULT or NEED_UPDATE. It then shows a spinner, a
 * failure block, an empty state or the number list. Search text, expanded ids, the picker request
 * and the pending unlink id stay local to that composable. The list and accordion rows only report
 * taps through callbacks, which fill those states. The picker sheet, the "nothing to pick" dialog
 * and the unlink confirmation are drawn after the main column whenever their state is non-null.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.SimCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseEsimChooseCountryRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcasePhoneNumbersRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseSimCardRoute
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.rememberOpenInShellSection
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.KitBadge
import com.norravan.superapp.designsystem.components.KitBadgeTone
import com.norravan.superapp.designsystem.components.KitBottomSheet
import com.norravan.superapp.designsystem.components.KitListRow
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.resources.Res as DsRes
import com.norravan.superapp.designsystem.resources.ic_ds_close
import com.norravan.superapp.designsystem.resources.ic_ds_expand_more
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.services.LkSubScreenHeader
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ic_simesim_sim_card
import torbeto.composeapp.generated.resources.sa_sim_n_sims
import torbeto.composeapp.generated.resources.sa_sim_numbers_add_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_add_sim
import torbeto.composeapp.generated.resources.sa_sim_numbers_buy
import torbeto.composeapp.generated.resources.sa_sim_numbers_buy_number
import torbeto.composeapp.generated.resources.sa_sim_numbers_cancel
import torbeto.composeapp.generated.resources.sa_sim_numbers_choose_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_choose_sim
import torbeto.composeapp.generated.resources.sa_sim_numbers_collapsed
import torbeto.composeapp.generated.resources.sa_sim_numbers_empty_subtitle
import torbeto.composeapp.generated.resources.sa_sim_numbers_empty_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_expanded
import torbeto.composeapp.generated.resources.sa_sim_numbers_failed
import torbeto.composeapp.generated.resources.sa_sim_numbers_none_esim_message
import torbeto.composeapp.generated.resources.sa_sim_numbers_none_sim_message
import torbeto.composeapp.generated.resources.sa_sim_numbers_none_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_retry
import torbeto.composeapp.generated.resources.sa_sim_numbers_row_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_row_sim
import torbeto.composeapp.generated.resources.sa_sim_numbers_search
import torbeto.composeapp.generated.resources.sa_sim_numbers_sim
import torbeto.composeapp.generated.resources.sa_sim_numbers_sim_plus_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_message
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_no
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_yes
import torbeto.composeapp.generated.resources.sa_sim_sku_esim
import torbeto.composeapp.generated.resources.sa_sim_sku_physical

private const val BODY_INSET_DP = 16
private const val BODY_TOP_DP = 16
private const val BLOCK_GAP_DP = 8
private const val BODY_BOTTOM_DP = 16
private const val CARD_RADIUS_DP = 8
private const val CARD_PADDING_DP = 16
private const val CARD_CONTENT_GAP_DP = 12
private const val HEAD_GAP_DP = 4
private const val SELECTOR_PADDING_DP = 12
private const val SELECTOR_GAP_DP = 8
private const val SIM_GLYPH_DP = 24
private const val DELETE_GAP_DP = 12
private const val DELETE_GLYPH_DP = 16
private const val CHEVRON_OPEN_DEGREES = 180f
// Medium-window width cap.
private const val MEDIUM_MAX_WIDTH_DP = 760
// Dialog width/height ceilings.
private const val DIALOG_MAX_WIDTH_DP = 480
private const val DIALOG_MAX_HEIGHT_DP = 640

// Compares ASCII digit sequences of both the raw and the formatted number, so a
// query matches either form; a query without digits matches everything.
fun simNumberMatches(did: String, didFormatted: String, query: String): Boolean {
    // Only ASCII digits count, so spaces, brackets, dashes and a leading plus in the query are
    // ignored. For example, "+7 (912)" becomes "7912".
    val queryDigits = query.filter { it in '0'..'9' }
    // A query with no digits, such as an empty field or "abc", keeps every number visible.
    if (queryDigits.isEmpty()) return true
    val didDigits = did.filter { it in '0'..'9' }
    // The match is a substring match anywhere in the number, not a prefix. For example, "1234"
    // matches did "79121234567".
    if (didDigits.contains(queryDigits)) return true
    val formattedDigits = didFormatted.filter { it in '0'..'9' }
    // The formatted number is checked second, so a query typed in the formatted layout still
    // matches when the raw did holds different digits.
    return formattedDigits.contains(queryDigits)
}

/**
 * Screen entry point. It turns view-model state into one of four bodies and owns all transient UI
 * state, so the list, the accordion and the dialogs stay stateless and communicate only through
 * the lambdas passed down from here.
 */
@Composable
fun SimEsimSettings(
    navController: NavController,
    viewModel: SimEsimSettingsVM = koinViewModel(),
) {
    // Collection follows the lifecycle, so state updates stop reaching the UI while the screen is
    // below STARTED.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    // Opens destinations in another shell section (used for the Shop)
    val openInSection = rememberOpenInShellSection(navController)

    // Keyed on initState, so the effect re-runs only when that value changes, not on every
    // recomposition. DEFAULT and NEED_UPDATE trigger a fetch. ERROR and the other states wait for
    // the user to press retry.
    LaunchedEffect(key1 = viewState.initState) {
        when (viewState.initState) {
            InitStates.DEFAULT, InitStates.NEED_UPDATE ->
                viewModel.obtainEvent(SimEsimSettingsVMEvent.FetchSimCardDidsWithSimCards)
            else -> Unit
        }
    }

    // Search query, survives configuration changes
    var query by rememberSaveable { mutableStateOf("") }
    // Expanded rows, keyed by id
    var expandedIds by remember { mutableStateOf<Set<String>>(emptySet()) }
    // SIM / eSIM card picker for an unlinked number (null = hidden)
    val pickerRequestState = remember { mutableStateOf<SimPickerRequest?>(null) }
    // The MutableState object is kept next to the delegate because openShop and pickerSheetContent
    // receive it and clear the request themselves.
    var pickerRequest by pickerRequestState
    // Pending unlink confirmation (holds the sim card id; null = hidden)
    var unlinkingSimCardId by remember { mutableStateOf<String?>(null) }
    // True only in LoadingStates.LOADING. It disables card taps, add buttons and unlink buttons,
    // but dialogs that are already open stay usable.
    val isBusy = viewState.loadingState == LoadingStates.LOADING

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            // Respect the bottom navigation bar inset
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back action pops this screen off the navigation stack.
        LkSubScreenHeader(
            stringResource(Res.string.sa_sim_numbers_title),
            { navController.navigateUp() },
        )

        // Only the Compact layout uses the full width. Any other layout caps the content column at
        // 760 dp, centred by the enclosing box.
        val simWindowLayout = LocalWindowLayout.current
        val isCompact = simWindowLayout == WindowLayout.Compact
        // Content box full-width; wrap column capped on wide windows.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = if (isCompact) Modifier.fillMaxSize()
                       else Modifier.widthIn(max = 760.dp).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The banner appears when a notification is pending but the screen is not in ERROR,
            // because the ERROR branch below shows its own failure block. This rule keeps two
            // blocks from stacking.
            if (
                viewState.toastNotification != null &&
                viewState.initState != InitStates.ERROR
            ) {
                // Retry first clears the pending notification, which hides this banner, and then
                // requests a new fetch.
                FailureBlock(
                    onRetry = {
                        viewModel.obtainEvent(SimEsimSettingsVMEvent.ResetNotification)
                        viewModel.obtainEvent(SimEsimSettingsVMEvent.FetchSimCardDidsWithSimCards)
                    },
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }

            when {
                // DEFAULT is the state before any load. The spinner shows while the LaunchedEffect
                // above starts the first fetch.
                viewState.initState == InitStates.DEFAULT -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Spinner()
                    }
                }

                viewState.initState == InitStates.ERROR -> {
                    // In ERROR the retry only refetches. It does not clear the notification the
                    // way the banner's retry does.
                    FailureBlock(
                        onRetry = {
                            viewModel.obtainEvent(SimEsimSettingsVMEvent.FetchSimCardDidsWithSimCards)
                        },
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                }

                // This tests the full list, not the search result. A query that matches nothing
                // still shows the list with an empty body, not this empty state.
                viewState.simCardDids.isEmpty() -> {
                    // The action opens the phone number showcase inside the SHOP shell section
                    // rather than on this screen's own back stack.
                    EmptyState(
                        icon = LkIcons.simCard,
                        title = stringResource(Res.string.sa_sim_numbers_empty_title),
                        subtitle = stringResource(Res.string.sa_sim_numbers_empty_subtitle),
                        modifier = Modifier.fillMaxSize(),
                        actionLabel = stringResource(Res.string.sa_sim_numbers_buy_number),
                        onAction = {
                            openInSection(
                                ShellSection.SHOP,
                                ShowcasePhoneNumbersRoute,
                            )
                        },
                    )
                }

                else -> {
                    // onToggle adds the id to the expanded set if it is missing and removes it if
                    // it is present. onAdd opens the card picker for a number and kind. onRemove
                    // only stores the card id, so nothing is unlinked until the dialog is
                    // confirmed.
                    NumberList(
                        numbers = viewState.simCardDids,
                        query = query,
                        onQueryChange = { query = it },
                        expanded = expandedIds,
                        busy = isBusy,
                        esimAddingEnabled = viewState.isEsimAddingEnabled,
                        onToggle = { id ->
                            expandedIds = if (id in expandedIds) expandedIds - id else expandedIds + id
                        },
                        onAdd = { number, kind -> pickerRequest = SimPickerRequest(number = number, kind = kind) },
                        onRemove = { simCardId -> unlinkingSimCardId = simCardId },
                    )
                }
            }
        }
        }
    }

    // ---- SIM / eSIM card picker for an unlinked number ----
    pickerRequest?.let { req ->
        val options = (if (req.kind == SimTypes.ESIM) req.number.availableESimCards
                       else req.number.availableSimCards).map { it.id }
        // The options are the ids of the number's available cards of the requested kind. When
        // there are none, a dialog offers the shop instead of an empty sheet.
        if (options.isEmpty()) {
            // Confirming goes through openShop, which closes the dialog and opens the shop page
            // for the requested kind. Dismissing only clears the request.
            ConfirmDialog(
                title = stringResource(Res.string.sa_sim_numbers_none_title),
                message = stringResource(
                    if (req.kind == SimTypes.ESIM) Res.string.sa_sim_numbers_none_esim_message
                    else Res.string.sa_sim_numbers_none_sim_message,
                ),
                confirmLabel = stringResource(Res.string.sa_sim_numbers_buy),
                onConfirm = {
                    openShop(openInSection, req, pickerRequestState)
                },
                onDismiss = { pickerRequest = null },
                dismissLabel = stringResource(Res.string.sa_sim_numbers_cancel),
            )
        } else {
            // The sheet clears the request both on dismiss and when a picked card clears it
            // completion.
            AdaptiveSheet(onDismiss = { pickerRequest = null }) {
                // The sheet content receives the shared request state so that a picked option can
                // close the sheet by clearing it.
                pickerSheetContent(req, options, viewModel, pickerRequestState)
            }
        }
    }

    // ---- Unlink confirmation ----
    unlinkingSimCardId?.let { simCardId ->
        ConfirmDialog(
            title = stringResource(Res.string.sa_sim_numbers_unlink_title),
            message = stringResource(Res.string.sa_sim_numbers_unlink_message),
            confirmLabel = stringResource(Res.string.sa_sim_numbers_unlink_yes),
            onConfirm = {
                viewModel.obtainEvent(SimEsimSettingsVMEvent.RemoveSimCard(simCardId))
                unlinkingSimCardId = null
            },
            onDismiss = { unlinkingSimCardId = null },
            dismissLabel = stringResource(Res.string.sa_sim_numbers_unlink_no),
        )
    }
}

// ── Number list ──────────────────────────────────────────────────────────────

@Composable
private fun NumberList(
    numbers: List<SimCardDid>,
    query: String,
    onQueryChange: (String) -> Unit,
    expanded: Set<String>,
    busy: Boolean,
    esimAddingEnabled: Boolean,
    onToggle: (String) -> Unit,
    onAdd: (SimCardDid, SimTypes) -> Unit,
    onRemove: (String) -> Unit,
) {
    // The result is recomputed only when the numbers list or the query changes, not on every
    // recomposition caused by expand or busy changes.
    val filtered = remember(numbers, query) {
        numbers.filter { simNumberMatches(it.did, it.didFormatted, query) }
    }
    Column(Modifier.fillMaxSize()) {
        // The search field is fixed above the list, so it stays visible while the list scrolls.
        KitSearchField(
            query,
            onQueryChange,
            stringResource(Res.string.sa_sim_numbers_search),
            Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        )
        // The same list state drives both the LazyColumn and the scrollbar, so the scrollbar
        // reflects the real scroll position.
        val listState = rememberLazyListState()
        // The box lets the scrollbar overlay the list's end edge at full height instead of taking
        // width from it.
        Box(Modifier.fillMaxSize()) {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                numberListItems(filtered, expanded, busy, esimAddingEnabled, onToggle, onAdd, onRemove)
            }
            LkVerticalScrollbar(
                listState,
                Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
            )
        }
    }
}

private fun LazyListScope.numberListItems(
    filtered: List<SimCardDid>,
    expanded: Set<String>,
    busy: Boolean,
    esimAddingEnabled: Boolean,
    onToggle: (String) -> Unit,
    onAdd: (SimCardDid, SimTypes) -> Unit,
    onRemove: (String) -> Unit,
) {
    // Items are keyed by did, so each row keeps its identity when filtering removes rows above it.
    // Dids must be unique in the filtered list, because LazyColumn rejects duplicate keys. Each
    // item's content is built from the whole filtered list and the item index, then invoked with
    // the item scope.
    items(filtered.size, key = { filtered[it].did }) { index ->
        NumberListItemContent(filtered, expanded, busy, esimAddingEnabled, onToggle, onAdd, onRemove)(this, index)
    }
}

/**
 * Card for one number. The head is always shown. When expanded, the body lists the linked cards
 * and then the add buttons. For example, a number with an id, hasSim true, hasEsim false and eSIM
 * adding enabled shows its SIM rows plus an "add eSIM" button only. With a null id, no add buttons
 * appear and the card rows are not tappable, but unlink stays available.
 */
@Composable
internal fun SimNumberAccordion(
    number: SimCardDid,
    isExpanded: Boolean,
    busy: Boolean,
    esimAddingEnabled: Boolean,
    onToggle: () -> Unit,
    onAdd: (SimTypes) -> Unit,
    onRemove: (String) -> Unit,
) {
    // Cards can only be added to a number once the backend has assigned it an id.
    // Unlinking is independent and lives on each card.
    val hasPersistedId = number.id != null

    // Linked SIM cards are listed first, then eSIM cards, each keeping its own source order.
    val cards = buildList {
        number.linkedSimCards.forEach { add(LinkedCard(it.id, SimTypes.SIM)) }
        number.linkedESimCards.forEach { add(LinkedCard(it.id, SimTypes.ESIM)) }
    }
    // A SIM can be added only when the number has an id and no SIM yet. hasSim is read from the
    // number, not derived from the linked list.
    val canAddSim = hasPersistedId && !number.hasSim
    // Adding an eSIM is additionally gated by esimAddingEnabled.
    val canAddEsim = hasPersistedId && !number.hasEsim && esimAddingEnabled
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SuperAppTheme.kitBackgroundSecondary, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The head toggles expansion. The body is not composed at all while the card is collapsed.
        AccordionHead(number, isExpanded, onToggle)
        if (isExpanded) {
            // One row per linked SIM/eSIM card, each with its unlink button.
            cards.forEach { card ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // A tappable card reopens the picker for its own kind. Without a persisted id,
                    // onPick is null, which removes both the click and the chevron.
                    CardBox(
                        card,
                        busy,
                        modifier = Modifier.weight(1f),
                        onPick = if (hasPersistedId) { { onAdd(card.kind) } } else null,
                    )
                    // The unlink button reports this card's id, which SimEsimSettings holds until
                    // the user confirms.
                    UnlinkButton(busy, { onRemove(card.id) })
                }
            }
            // The add buttons stay visible but disabled while the view model is loading, so
            // repeated taps cannot queue duplicate requests.
            if (canAddSim) {
                ButtonPrimary(
                    text = stringResource(Res.string.sa_sim_numbers_add_sim),
                    onClick = { onAdd(SimTypes.SIM) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !busy,
                )
            }
            if (canAddEsim) {
                ButtonPrimary(
                    text = stringResource(Res.string.sa_sim_numbers_add_esim),
                    onClick = { onAdd(SimTypes.ESIM) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !busy,
                )
            }
        }
    }
}

/**
 * Accordion row header: the phone number, an optional SIM / eSIM caption and the
 * expand/collapse chevron. The whole row toggles the accordion.
 */
@Composable
private fun AccordionHead(number: SimCardDid, isExpanded: Boolean, onToggle: () -> Unit) {
    val palette = SuperAppTheme.colors
    val textStyle = TypographyTokens.ds14Medium.toTextStyle()
    // The expanded or collapsed text is passed to accessibility as the row's state description,
    // because the chevron icon itself has no description.
    val openness = stringResource(
        if (isExpanded) {
            Res.string.sa_sim_numbers_expanded
        } else {
            Res.string.sa_sim_numbers_collapsed
        },
    )
    // Caption naming the card type the number is bound to, if any.
    val deviceLine: String? = when {
        // Conditions are checked in order, so a number with both flags gets the combined caption
        // before the single-type cases are reached. A number with neither flag gets no caption.
        number.hasSim && number.hasEsim -> stringResource(Res.string.sa_sim_numbers_sim_plus_esim)
        number.hasSim -> stringResource(Res.string.sa_sim_numbers_sim)
        number.hasEsim -> stringResource(Res.string.sa_sim_numbers_esim)
        else -> null
    }
    // The whole row is the click target with a button role, so tapping the number text toggles the
    // card too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                role = Role.Button,
                onClick = onToggle,
            )
            .semantics { stateDescription = openness },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // If the formatted number is empty or whitespace, the raw did is shown instead.
        Text(
            text = number.didFormatted.ifBlank { number.did },
            color = palette.basicTextPrimary,
            style = textStyle,
            maxLines = 1,
        )
        // The caption and the spacer both have weight 1, so the leftover width is split between
        // them. With fill false, the caption takes only what it needs, up to half of that space,
        // and beyond that it is ellipsized.
        if (deviceLine != null) {
            Text(
                text = deviceLine,
                color = SuperAppTheme.kitTextTertiary,
                style = textStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
        }
        // The spacer pushes the chevron to the end edge whether or not a caption is shown.
        Spacer(Modifier.weight(1f))
        // Chevron rotates 180° when expanded.
        val rotation = if (isExpanded) 180f else 0f
        // A 14 dp icon is centred in a 16 dp box. A rotation of 180 degrees turns the expand-more
        // arrow to point up while open.
        Box(modifier = Modifier.size(16.dp), contentAlignment = Alignment.Center) {
            DsIcon(
                resource = com.norravan.superapp.designsystem.resources.Res.drawable.ic_ds_expand_more,
                contentDescription = null,
                modifier = Modifier.size(14.dp).rotate(rotation),
                tint = palette.basicTextPrimary,
            )
        }
    }
}

/**
 * A linked card as the accordion builds it: the card id and whether it is a SIM or an eSIM. The
 * kind picks the icon and label in CardBox. The accordion never sets operator, so it stays null
 * there.
 */
internal data class LinkedCard(
    val id: String,
    val kind: SimTypes,
    val operator: String? = null,
)

internal data class NumberRow(
    val number: String,
)

internal sealed interface SimSettingsRow {
    data class Section(val title: String) : SimSettingsRow
    data class Card(val card: LinkedCard) : SimSettingsRow
    data class Number(val row: NumberRow, val deletable: Boolean) : SimSettingsRow
    data class Empty(val text: String) : SimSettingsRow
}

/**
 * One linked-card row. It is tappable only when onPick is given, and then it also shows a trailing
 * chevron.
 */
@Composable
private fun CardBox(
    card: LinkedCard,
    busy: Boolean,
    onPick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    // The click is disabled while busy, so the row looks unchanged but ignores taps during a load.
    val tap = if (onPick != null) {
        Modifier.clickable(enabled = !busy, role = Role.Button, onClick = onPick)
    } else Modifier
    // Clip comes before background and the click, so the fill and the touch ripple follow the
    // rounded corners. The click sits before the padding, so the whole padded box responds.
    Row(
        modifier = modifier
            .heightIn(min = 48.dp)
            .clip(shape)
            .background(colors.basicBackgroundPrimary)
            .border(1.dp, colors.basicBorderPrimary, shape)
            .then(tap)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only physical SIM rows get the leading glyph. eSIM rows start directly with their label.
        if (card.kind == SimTypes.SIM) {
            DsIcon(
                resource = Res.drawable.sa_ic_simesim_sim_card,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colors.buttonTextAccent,
            )
        }
        // The label is a kind-specific format string with the card id inserted as its argument.
        val label = stringResource(
            if (card.kind == SimTypes.ESIM) Res.string.sa_sim_numbers_row_esim
            else Res.string.sa_sim_numbers_row_sim,
            card.id,
        )
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = TypographyTokens.ds16Regular.toTextStyle(),
            color = colors.basicTextPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (onPick != null) {
            Box(Modifier.size(16.dp), contentAlignment = Alignment.Center) {
                DsIcon(
                    resource = DsRes.drawable.ic_ds_expand_more,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.basicTextPrimary,
                )
            }
        }
    }
}

/**
 * Round 16 dp unlink control. It is disabled while busy and carries its own accessibility
 * description, because the icon's description is null.
 */
@Composable
private fun UnlinkButton(
    busy: Boolean,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val desc = stringResource(Res.string.sa_sim_numbers_unlink)
    Box(
        modifier =
            Modifier
                .size(16.dp)
                .clip(CircleShape)
                .clickable(enabled = !busy, role = Role.Button, onClick = onClick)
                .semantics { contentDescription = desc },
        contentAlignment = Alignment.Center,
    ) {
        // The icon is shown in the secondary text colour while an operation is in progress.
        DsIcon(
            DsRes.drawable.ic_ds_close,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint =
                if (busy) {
                    // The muted tint while busy is the only visual sign that the button is
                    // disabled.
                    colors.basicTextSecondary
                } else {
                    colors.basicTextPrimary
                },
        )
    }
}

/**
 * Generic failure message with a retry button. The caller decides what retry does, since the
 * banner and the ERROR body send different events.
 */
@Composable
private fun FailureBlock(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Res.string.sa_sim_numbers_failed),
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.medium16.toTextStyle(),
        )
        SecondaryButton(
            text = stringResource(Res.string.sa_sim_numbers_retry),
            onClick = onRetry,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

/**
 * Sheet container: a rounded card limited to 480 dp wide and 640 dp high,
 * on the primary background, with 16 dp vertical padding around the content.
 */
@Composable
private fun AdaptiveSheet(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The Dialog calls onDismissRequest on back press or a tap outside the card. Callers clear
    // their own state there to close the sheet.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .heightIn(max = 640.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(SuperAppTheme.colors.basicBackgroundPrimary)
                .padding(vertical = 16.dp),
            content = content,
        )
    }
}

// Collapses the number when it is expanded, expands it otherwise.
private fun toggleExpanded(expandedState: MutableState<Set<String>>, did: String) {
    expandedState.value =
        if (expandedState.value.contains(did)) expandedState.value - did else expandedState.value + did
}

// Closes the picker and opens the shop page matching the requested SIM kind.
private fun openShop(
    openInSection: (ShellSection, Any) -> Unit,
    request: SimPickerRequest,
    pickerState: MutableState<SimPickerRequest?>,
) {
    // The request is cleared before navigating, so the dialog is already gone when the shop
    // destination opens.
    pickerState.value = null
    openInSection(
        ShellSection.SHOP,
        if (request.kind == SimTypes.ESIM) ShowcaseEsimChooseCountryRoute else ShowcaseSimCardRoute,
    )
}

/**
 * Picker body: a title chosen by the requested kind and one row per available card id. Each row is
 * built from the full options list, the view model, the request and the shared picker state, and
 * is invoked with the item scope and index.
 */
@Composable
private fun pickerSheetContent(
    request: SimPickerRequest,
    options: List<String>,
    viewModel: SimEsimSettingsVM,
    pickerState: MutableState<SimPickerRequest?>,
) {
    KitSheetHeader(
        title = stringResource(
            if (request.kind == SimTypes.ESIM) Res.string.sa_sim_numbers_choose_esim
            else Res.string.sa_sim_numbers_choose_sim,
        ),
    )
    // The list scrolls inside the sheet once the options outgrow the sheet's 640 dp height cap.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        itemsIndexed(
            options,
            key = { index: Int, id: String -> pickerItemKey(index, id) },
        ) { index: Int, id: String ->
            SimEsimSettingsRowContent(options, viewModel, request, pickerState)(this, index)
        }
    }
}

/**
 * The card id alone is the item key and the index is ignored, so option ids must be unique within
 * one picker.
 */
private fun pickerItemKey(index: Int, id: String): Any = id

// Announces whether the accordion is open or closed.
private fun Modifier.opennessSemantics(openness: String): Modifier =
    semantics { stateDescription = openness }
