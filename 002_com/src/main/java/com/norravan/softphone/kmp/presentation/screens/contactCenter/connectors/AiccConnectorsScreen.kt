/*
 * Builds the contact-center connectors page: an optional channel sidebar, a scrolling main column
 * with breadcrumbs, title, search, create button, list-state message and connector cards, a notice
 * overlay and a dialog host. The screen collects one state snapshot from the view model and passes
 * it down unchanged, and every click, shortcut and card action calls back into a view model
 * method. Two effects keyed on the view model forward notices and run a quiet 60-second refresh,
 * and a third opens a requested connector once the list has loaded. One copier is shared by the
 * cards and all dialogs, so each clipboard copy reports its result through viewModel.notify.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorAction
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorChannels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorsListSource
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorsListView
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitSearchFieldStyle
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_breadcrumbs_root
import torbeto.composeapp.generated.resources.aicc_connectors_channels
import torbeto.composeapp.generated.resources.aicc_connectors_channels_list
import torbeto.composeapp.generated.resources.aicc_connectors_collapse
import torbeto.composeapp.generated.resources.aicc_connectors_create_button
import torbeto.composeapp.generated.resources.aicc_connectors_create_unsupported
import torbeto.composeapp.generated.resources.aicc_connectors_empty_type
import torbeto.composeapp.generated.resources.aicc_connectors_expand
import torbeto.composeapp.generated.resources.aicc_connectors_load_channels_failed
import torbeto.composeapp.generated.resources.aicc_connectors_load_failed
import torbeto.composeapp.generated.resources.aicc_connectors_no_channels
import torbeto.composeapp.generated.resources.aicc_connectors_not_found
import torbeto.composeapp.generated.resources.aicc_connectors_page_title
import torbeto.composeapp.generated.resources.aicc_connectors_refresh
import torbeto.composeapp.generated.resources.aicc_connectors_retry
import torbeto.composeapp.generated.resources.aicc_connectors_search_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_shortcuts_hint
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Fixed width of the search field, converted with .dp where it is used.
 */
private const val SEARCH_WIDTH_DP = 300

// Gap between the page title and the refresh button.
private const val TITLE_GAP_DP = 4

// Interval of the page-wide quiet refresh.
private const val LIVE_REFRESH_MS = 60_000L

/**
 * openConnectorId is a one-shot request. The effect below reruns whenever it or connectorsLoaded
 * changes, so the caller is expected to clear it in onConnectorOpened, or it will be opened again
 * on the next key change.
 */
@Composable
fun AiccConnectorsScreen(
    modifier: Modifier = Modifier,
    openConnectorId: String? = null,
    onConnectorOpened: () -> Unit = {},
) {
    // The view model is resolved through Koin and is the single instance every child composable
    // and dialog below receives.
    val viewModel: AiccConnectorsVM = koinViewModel()
    // Each new state emission recomposes the whole screen, and the key handler below reads
    // state.dialog from this latest snapshot.
    val state by viewModel.state.collectAsState()
    val labels = rememberAiccConnectorLabels()
    // Remembered so notices queued between recompositions are kept. It is fed by the collector
    // effect and read by AiccNoticeHost.
    val notices = remember { AiccNoticeQueue() }
    val clipboard = LocalClipboardManager.current
    // searchFocus is attached to the search field in the main column so the Ctrl/Cmd+F shortcut
    // can move focus there.
    val searchFocus = remember { FocusRequester() }
    // rootFocus sits on the focusable root Box so key events reach its preview handler even before
    // the user clicks anything.
    val rootFocus = remember { FocusRequester() }
    // The success notice shows only when the clipboard write succeeded.
    val copier = remember(clipboard, viewModel) {
        AiccCopier { text, done, failed ->
            val ok = runCatching { clipboard.setText(AnnotatedString(text)) }.isSuccess
            viewModel.notify(if (ok) done else failed)
        }
    }

    // Opens the requested connector once the list has loaded, then reports it as consumed.
    LaunchedEffect(openConnectorId, state.connectorsLoaded) {
        // A request that arrives before loading finishes is not lost. The effect restarts when
        // connectorsLoaded becomes true and opens it then.
        if (openConnectorId != null && state.connectorsLoaded) {
            viewModel.openConnector(openConnectorId)
            // Tells the caller the request was consumed, so it can reset openConnectorId.
            onConnectorOpened()
        }
    }
    // Forwards VM notices to the on-screen notice queue.
    LaunchedEffect(viewModel) {
        // collect suspends for as long as the screen is composed and only restarts if a different
        // view model instance is supplied.
        viewModel.notices.collect { notice -> notices.push(notice) }
    }
    // One page-wide live-refresh loop.
    LaunchedEffect(viewModel) {
        // The delay comes first, so the first quiet refresh fires 60 seconds after the screen
        // appears, not on entry. Leaving composition cancels the effect and ends the loop inside
        // delay.
        while (isActive) {
            delay(LIVE_REFRESH_MS)
            viewModel.refreshQuietly()
        }
    }
    // On desktop the root takes focus so the page shortcuts work right away.
    LaunchedEffect(Unit) {
        // requestFocus throws if the requester is not yet attached to a node, so a failure is
        // ignored rather than propagated.
        if (isDesktop()) runCatching { rootFocus.requestFocus() }
    }

    Box(
        modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.basicBackgroundPrimary)
            .focusRequester(rootFocus)
            .focusable()
            // Ctrl/Cmd+F focuses search, Ctrl/Cmd+N opens create, Ctrl/Cmd+R or F5
            // retries; ignored while a dialog is open.
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown || state.dialog != null) return@onPreviewKeyEvent false
                // Ctrl on other platforms or Meta on macOS counts as the primary modifier, but
                // only without Alt or Shift. Ctrl+Shift+F therefore does nothing, while F5 matches
                // with any modifiers.
                val primary = (event.isCtrlPressed || event.isMetaPressed) &&
                    !event.isAltPressed && !event.isShiftPressed
                when {
                    // Returning true consumes the event. Because this is a preview handler it runs
                    // before the focused child, so the shortcuts work even while typing in the
                    // search field.
                    primary && event.key == Key.F -> { runCatching { searchFocus.requestFocus() }; true }
                    primary && event.key == Key.N -> { viewModel.openCreate(); true }
                    (primary && event.key == Key.R) || event.key == Key.F5 -> { viewModel.retry(); true }
                    else -> false
                }
            },
    ) {
        Row(Modifier.fillMaxSize()) {
            // With no channel kinds, the sidebar and its divider are skipped and the main column
            // takes the whole row.
            if (state.kinds.isNotEmpty()) {
                val channelsLabel = stringResource(Res.string.aicc_connectors_channels_list)
                val channelsTitle = stringResource(Res.string.aicc_connectors_channels)
                // The label is picked from the current collapsed flag, so it names the action the
                // toggle will perform, with the channels label formatted into it.
                val toggleLabel = stringResource(
                    if (state.sidebarCollapsed) Res.string.aicc_connectors_expand
                    else Res.string.aicc_connectors_collapse,
                    channelsLabel,
                )
                AiccChannelSidebar(
                    kinds = state.kinds,
                    active = state.channel,
                    collapsed = state.sidebarCollapsed,
                    labels = labels,
                    title = channelsTitle,
                    toggleLabel = toggleLabel,
                    onSelect = viewModel::selectChannel,
                    onToggle = viewModel::toggleSidebar,
                    modifier = Modifier.fillMaxHeight(),
                )
                VerticalDivider(color = SuperAppTheme.rowDivider)
            }

            // weight(1f) gives the main column whatever width the sidebar leaves.
            AiccConnectorsMain(
                viewModel = viewModel,
                state = state,
                labels = labels,
                copier = copier,
                searchFocus = searchFocus,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
        }

        // Drawn after the Row inside the same Box, so notices float over the page content at the
        // bottom center.
        AiccNoticeHost(
            queue = notices,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 24.dp),
        )
    }

    // The dialog host is outside the focusable Box. The Box's shortcuts are suppressed while any
    // dialog is set.
    AiccConnectorsDialogHost(viewModel = viewModel, state = state, labels = labels, copier = copier)
}

/**
 * Maps state.dialog to at most one dialog, passing each dialog the data carried by its variant.
 */
@Composable
private fun AiccConnectorsDialogHost(
    viewModel: AiccConnectorsVM,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    when (val dialog = state.dialog) {
        null -> Unit
        is AiccConnectorsDialog.Edit -> {
            // An Edit dialog needs the opened connector. If state.opened is null, nothing is drawn
            // even though the dialog is set.
            val connector = state.opened ?: return
            AiccConnectorEditDialog(
                vm = viewModel,
                connector = connector,
                section = dialog.section,
                state = state,
                labels = labels,
                copier = copier,
            )
        }
        is AiccConnectorsDialog.Create ->
            AiccCreateConnectorDialog(
                vm = viewModel,
                channel = dialog.channel,
                state = state,
                labels = labels,
                copier = copier,
            )
        is AiccConnectorsDialog.Delete -> AiccDeleteConnectorDialog(viewModel, dialog.connector, state)
        is AiccConnectorsDialog.Send -> AiccSendDialog(viewModel, dialog.connector)
        is AiccConnectorsDialog.Rename -> AiccRenameDialog(viewModel, dialog.connector)
    }
}

/**
 * Lays out the main column. Its vertical scroll holds the header, controls and the card grid
 * together, so the cards scroll with the title.
 */
@Composable
private fun AiccConnectorsMain(
    viewModel: AiccConnectorsVM,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
    searchFocus: FocusRequester,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val channelValue = state.channel
    // channelLabel is null when no channel is selected. listOfNotNull then drops it, giving a
    // two-part trail like "A › B" instead of "A › B › C".
    val channelLabel = channelValue?.let(labels::channel)
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        val breadcrumbs = listOfNotNull(
            stringResource(Res.string.aicc_connectors_breadcrumbs_root),
            stringResource(Res.string.aicc_connectors_page_title),
            channelLabel,
        ).joinToString(" › ")
        Text(
            text = breadcrumbs,
            color = colors.basicTextSecondary,
            style = TypographyTokens.ds12Regular.toTextStyle(),
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.aicc_connectors_page_title),
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds24Semibold.toTextStyle(),
                modifier = Modifier.padding(end = TITLE_GAP_DP.dp),
            )
            val refreshLabel = stringResource(Res.string.aicc_connectors_refresh)
            BackofficeTooltip(refreshLabel) {
                IconButton(
                    onClick = viewModel::retry,
                    modifier = Modifier.semantics { contentDescription = refreshLabel },
                ) {
                    // During the first load connectorsLoaded is still false, so the icon stays.
                    // Only a reload of an already-loaded list swaps in the spinner.
                    if (state.connectorsLoading && state.connectorsLoaded) {
                        Spinner(Modifier.size(18.dp))
                    } else {
                        // The icon gets no description because the IconButton already carries the
                        // refresh label in its semantics.
                        Icon(Icons.Rounded.Refresh, null, tint = colors.basicTextSecondary)
                    }
                }
            }
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            KitSearchField(
                value = state.query,
                onValueChange = viewModel::setQuery,
                placeholder = stringResource(Res.string.aicc_connectors_search_placeholder),
                modifier = Modifier.width(SEARCH_WIDTH_DP.dp).focusRequester(searchFocus),
                style = KitSearchFieldStyle.Filled,
            )
            val channel = channelValue
            // Three cases: a channel that cannot be created in gets a disabled button with an
            // explanatory tooltip, no channel gets a plain disabled button, and a creatable
            // channel gets an enabled one.
            if (channel != null && !AiccConnectorChannels.isCreatable(channel)) {
                BackofficeTooltip(stringResource(Res.string.aicc_connectors_create_unsupported)) {
                    // onClick is empty because the button is always disabled in this branch.
                    ButtonPrimary(
                        text = stringResource(Res.string.aicc_connectors_create_button),
                        onClick = {},
                        enabled = false,
                    )
                }
            } else {
                ButtonPrimary(
                    text = stringResource(Res.string.aicc_connectors_create_button),
                    onClick = viewModel::openCreate,
                    // Without a selected channel there is nothing to create in.
                    enabled = channel != null,
                )
            }
        }

        // Only the shortcut hint is desktop-only. The key handler on the root Box is attached on
        // every platform.
        if (isDesktop()) {
            CatalogHint(
                text = stringResource(Res.string.aicc_connectors_shortcuts_hint),
            )
        }

        // Placed above the grid. For the Cards view it draws nothing, and the cards below carry
        // the content.
        AiccListState(state.listView, viewModel::retry)

        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(bottom = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // A card is busy while its id is in busyConnectorIds, which the view model manages
            // around its actions.
            state.visible.forEach { connector ->
                AiccConnectorCard(
                    connector = connector,
                    labels = labels,
                    busy = connector.id in state.busyConnectorIds,
                    onOpen = { viewModel.openConnector(connector.id) },
                    onAction = { action ->
                        when (action) {
                            // EDIT and OPEN both open the connector at its default section, while
                            // EMBED opens it directly at the embed section.
                            AiccConnectorAction.EDIT,
                            AiccConnectorAction.OPEN -> viewModel.openConnector(connector.id)
                            AiccConnectorAction.EMBED ->
                                viewModel.openConnector(connector.id, AiccConnectorSection.EMBED)
                            AiccConnectorAction.SEND -> viewModel.openSend(connector)
                            // Suspending and activating call setState immediately, with no
                            // confirmation, whereas DELETE goes through a dialog first.
                            AiccConnectorAction.SUSPEND ->
                                viewModel.setState(connector, AiccConnectorState.SUSPENDED)
                            AiccConnectorAction.ACTIVATE ->
                                viewModel.setState(connector, AiccConnectorState.ACTIVE)
                            AiccConnectorAction.DELETE -> viewModel.openDelete(connector)
                        }
                    },
                    onExtra = { extra ->
                        when (extra) {
                            // Uses the shared copier, so copying an id shows the same success or
                            // failure notices as copies made inside the dialogs.
                            AiccConnectorExtraAction.COPY_ID ->
                                copier.copy(
                                    connector.id,
                                    AiccConnectorsNotice.IdCopied,
                                    AiccConnectorsNotice.CopyFailed,
                                )
                            AiccConnectorExtraAction.RENAME -> viewModel.openRename(connector)
                        }
                    },
                )
            }
        }
    }
}

// Renders the page-level list state (loading, errors, empty results). The error
// text depends on whether the channel list or the connector list failed.
@Composable
private fun AiccListState(view: AiccConnectorsListView, onRetry: () -> Unit) {
    // The when is exhaustive over the list view. Each non-card state renders one block, and Cards
    // renders nothing here.
    when (view) {
        AiccConnectorsListView.Loading -> Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Spinner(Modifier.size(32.dp))
        }
        is AiccConnectorsListView.Error -> {
            val detail = aiccFailureText(view.failure)
            // A CHANNELS source selects the channel-loading message, and every other source falls
            // back to the connector-loading message. The failure detail is formatted into either
            // one.
            val key = if (view.source == AiccConnectorsListSource.CHANNELS) {
                Res.string.aicc_connectors_load_channels_failed
            } else {
                Res.string.aicc_connectors_load_failed
            }
            // onRetry is viewModel::retry, the same action as the refresh button and the
            // Ctrl/Cmd+R or F5 shortcut.
            AiccGroupsErrorBox(
                text = stringResource(key, detail),
                onRetry = onRetry,
            )
        }
        AiccConnectorsListView.NoChannels -> AiccStateText(stringResource(Res.string.aicc_connectors_no_channels))
        AiccConnectorsListView.EmptyType -> AiccStateText(stringResource(Res.string.aicc_connectors_empty_type))
        AiccConnectorsListView.NotFound -> AiccStateText(stringResource(Res.string.aicc_connectors_not_found))
        AiccConnectorsListView.Cards -> Unit
    }
}

/**
 * Shared style for the text-only list states: secondary color, full width, and 24 dp of vertical
 * padding so the message sits apart from the controls.
 */
@Composable
private fun AiccStateText(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
    )
}
