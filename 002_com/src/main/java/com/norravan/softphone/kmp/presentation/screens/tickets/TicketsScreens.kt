/*
 * Two Compose screens for support tickets, both driven by a `TicketsVM` obtained through Koin: a
 * list of the user's tickets and a form for filing a new one. Each screen collects the view
 * model's state flow, renders from it, and reports user actions back only as `TicketsVMEvents`.
 * The list screen asks for `Init` whenever `initState` is `DEFAULT` or `NEED_UPDATE`. It then
 * shows an empty view, the ticket list or a server error. The form keeps its two texts locally,
 * sends them with `AddNewTicket`, and leaves when the state raises `isNeedGoBack`. The small
 * composables at the end supply spacers, labels and per-item wrappers.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultAlert
import com.norravan.softphone.core_ui.views.DefaultHeader
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextArea
import com.norravan.softphone.core_ui.views.ServerError
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultFab
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket
import com.norravan.softphone.kmp.presentation.screens.tickets.views.NoTickets
import com.norravan.softphone.kmp.presentation.screens.tickets.views.TicketCard
import com.norravan.softphone.kmp.presentation.screens.tickets.views.Attachment as AttachmentView
import kotlinx.collections.immutable.toImmutableList
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_composer_attach
import torbeto.composeapp.generated.resources.aicc_composer_send
import torbeto.composeapp.generated.resources.new_ticket_screen_about_problem_input_label
import torbeto.composeapp.generated.resources.new_ticket_screen_about_problem_input_placeholder
import torbeto.composeapp.generated.resources.new_ticket_screen_description_input_placeholder
import torbeto.composeapp.generated.resources.new_ticket_screen_file_extension_not_support_alert_title
import torbeto.composeapp.generated.resources.new_ticket_screen_header_title
import torbeto.composeapp.generated.resources.new_ticket_screen_supported_file_extensions_alert_desc
import torbeto.composeapp.generated.resources.ok_btn
import torbeto.composeapp.generated.resources.tickets_screen_description_label
import torbeto.composeapp.generated.resources.tickets_screen_header
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Upper limit on the summary field's characters. Only the summary `DefaultTextArea` receives it;
 * the description field is given no `maxCharacters`.
 */
private const val MAX_LENGTH_TEXT = 255

@Composable
internal fun Tickets(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    viewModel: TicketsVM = koinViewModel(),
    isFirstScreen: Boolean = false,
    onCloseModule: () -> Unit = {},
    onNavigateToNewTicket: (() -> Unit)? = null
) {
    // Every branch below reads this snapshot, so any state the view model emits recomposes the
    // whole screen.
    val viewState by viewModel.state.collectAsState()
    var refreshing by remember {
        mutableStateOf(false)
    }
    val pullRefreshState = rememberPullToRefreshState()

    // The effect is keyed on `initState`, so it reruns on each change of that value, not on every
    // recomposition. `Init` is sent only for `DEFAULT` and `NEED_UPDATE`. For example, a change to
    // `ERROR` or `INIT` reruns the effect but sends nothing.
    LaunchedEffect(viewState.initState) {
        if (viewState.initState == InitStates.DEFAULT || viewState.initState == InitStates.NEED_UPDATE) {
            viewModel.obtainEvent(TicketsVMEvents.Init)
        }
    }

    // With `Unit` as key, the effect is set up once. Its dispose block runs only when this screen
    // leaves the composition, sending `ResetInit` and then `ResetNotification`.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.obtainEvent(TicketsVMEvents.ResetInit)
            viewModel.obtainEvent(TicketsVMEvents.ResetNotification)
        }
    }

    // Shows `viewState.toastNotification`. The callback lets the resolver send `ResetNotification`
    // to the view model.
    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = { viewModel.obtainEvent(TicketsVMEvents.ResetNotification) }
    )

    // Back handling depends on how the screen was opened. As the module's first screen it calls
    // `onCloseModule`; otherwise it pops the navigation stack.
    fun onBackPressed() {
        if (isFirstScreen) {
            onCloseModule.invoke()
        } else {
            navController.navigateUp()
        }
    }

    // The two loading flags cannot both be true. `isScreenLoading` needs `initState == DEFAULT`
    // and the transparent overlay needs `initState != DEFAULT`. The first load therefore uses the
    // full loader, and later loads use the overlay over existing content.
    DefaultScreen(
        bottomNavPaddings = bottomNavigationPadding,
        isScreenLoading = viewState.initState == InitStates.DEFAULT,
        isScreenLoadingWithTransparency = viewState.loadingState == LoadingStates.LOADING && viewState.initState != InitStates.DEFAULT,
        header = {
            DefaultHeader(
                isNeedBackBtn = true,
                title = stringResource(Res.string.tickets_screen_header),
                backAction = {
                    onBackPressed()
                    true
                },
                isDarkTheme = LocalIsDarkTheme.current
            )
        },
        fab = {
            AnimatedVisibility(
                visible = viewState.initState == InitStates.INIT && viewState.loadingState == LoadingStates.LOADED,
                enter = scaleIn(),
                exit = scaleOut()
            ) {
                // `onNavigateToNewTicket` is nullable. When it is null, tapping the FAB does
                // nothing. The FAB is only visible while `initState` is `INIT` and `loadingState`
                // is `LOADED`.
                DefaultFab(
                    isDarkTeme = LocalIsDarkTheme.current,
                    onClick = { onNavigateToNewTicket?.invoke() },
                    content = { fabIcon() },
                )
            }
        },
        content = {
            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = {
                    refreshing = true
                    viewModel.obtainEvent(TicketsVMEvents.Refresh)
                    refreshing = false
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(Theme.colors.primaryBackgroundColor),
                state = pullRefreshState
            ) {
                // The first branch that matches wins. With `initState == DEFAULT` no branch
                // matches, so the box stays empty while `DefaultScreen` gets its loading flag.
                // With `ERROR`, the error view shows whether or not tickets are present.
                when {
                    viewState.tickets.isEmpty() && (viewState.initState == InitStates.INIT || viewState.initState == InitStates.NEED_UPDATE) -> {
                        // `NoTickets` receives the pull state so its own content can respond to
                        // the pull gesture.
                        NoTickets(
                            pullRefreshState = pullRefreshState
                        )
                    }

                    viewState.tickets.isNotEmpty() && (viewState.initState == InitStates.INIT || viewState.initState == InitStates.NEED_UPDATE) -> {
                        // `spacedBy(16.dp)` also puts gaps around the header and footer spacers.
                        // The first card therefore starts 4 + 16 = 20dp down, and the list ends 16
                        // + 96 = 112dp past the last card.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            item {
                                ticketsListHeader()
                            }

                            // No `key` is given, so each item's identity is its position in
                            // `viewState.tickets`.
                            items(count = viewState.tickets.size) {
                                val ticket = viewState.tickets[it]

                                TicketItemContent(
                                    ticket = ticket,
                                    viewModel = viewModel
                                )

                            }

                            item {
                                ticketsListFooter()
                            }
                        }
                    }

                    viewState.initState == InitStates.ERROR -> {
                        // The retry button sends `ResetInit`. Any reload after a retry depends on
                        // how the view model answers that event and on the `initState` effect
                        // above.
                        ServerError(
                            isDarkTheme = LocalIsDarkTheme.current,
                            onClick = { viewModel.obtainEvent(TicketsVMEvents.ResetInit) }
                        )
                    }
                }
            }
        }
    )
}

/**
 * This composable has its own `koinViewModel()` default, separate from the list screen's
 * parameter. It shares state with the list only if Koin resolves the same instance.
 */
@Composable
internal fun NewTicket(
    navController: NavController,
    viewModel: TicketsVM = koinViewModel()
) {
    val viewState by viewModel.state.collectAsState()
    var isInvalidAlertVisible by remember { mutableStateOf(false) }

    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = { viewModel.obtainEvent(TicketsVMEvents.ResetNotification) }
    )

    // On `isNeedGoBack`, the effect sends `Refresh` and `ResetGoBack` before `navigateUp`. Because
    // the effect is keyed on the value, a flag left `true` would fire again the next time this
    // screen entered the composition with it.
    LaunchedEffect(viewState.isNeedGoBack) {
        if (viewState.isNeedGoBack) {
            viewModel.obtainEvent(TicketsVMEvents.Refresh)
            viewModel.obtainEvent(TicketsVMEvents.ResetGoBack)
            navController.navigateUp()
        }
    }

    // The view-model flag is copied into a local one. Closing the alert clears only the local
    // flag. The effect fires again only after `isInvalidFormatError` changes to `false` and back
    // to `true`.
    LaunchedEffect(viewState.isInvalidFormatError) {
        if (viewState.isInvalidFormatError) {
            isInvalidAlertVisible = true
        }
    }

    if (isInvalidAlertVisible) {
        DefaultAlert(
            title = stringResource(Res.string.new_ticket_screen_file_extension_not_support_alert_title),
            description = stringResource(Res.string.new_ticket_screen_supported_file_extensions_alert_desc),
            confirmBtnTitle = stringResource(Res.string.ok_btn),
            onConfirm = { isInvalidAlertVisible = false },
            onDismiss = { isInvalidAlertVisible = false }
        )
    }

    // The attachment list is converted to an immutable list on each recomposition before it is
    // passed down.
    NewTicketView(
        isDarkTheme = LocalIsDarkTheme.current,
        loadingState = viewState.loadingState,
        attachments = viewState.attachments.toImmutableList(),
        onAddNewIssue = { summary, description ->
            viewModel.obtainEvent(TicketsVMEvents.AddNewTicket(summary, description))
        },
        onRemoveAttachmentUri = { attachment ->
            val attachmentsList = viewState.attachments.filter { it.platformFile.name != attachment.platformFile.name }
            viewModel.obtainEvent(TicketsVMEvents.SetAttachments(attachmentsList))
        },
        onGoBack = { navController.navigateUp() },
        onSetAttachments = { viewModel.obtainEvent(TicketsVMEvents.PickAttachments(true)) }
    )
}

/**
 * Stateless towards the view model: it only raises callbacks. The summary and description text
 * live here until submit.
 */
@Composable
private fun NewTicketView(
    isDarkTheme: Boolean,
    attachments: List<Attachment>,
    onAddNewIssue: (String, String) -> Unit,
    onRemoveAttachmentUri: (Attachment) -> Unit,
    onGoBack: () -> Boolean,
    onSetAttachments: () -> Unit,
    loadingState: LoadingStates
) {
    // `rememberSaveable` keeps the typed text across configuration changes. The text areas are
    // given only change callbacks, not these values, so these states mirror what is typed.
    val summaryText = rememberSaveable { mutableStateOf("") }
    val descriptionText = rememberSaveable { mutableStateOf("") }
    // Submit is enabled only when both texts are non-empty. Whitespace counts as content, so a
    // summary of a single space and any description enables it. `derivedStateOf` reads both states
    // and only recomputes when one of them changes.
    val isEnabled by remember { derivedStateOf { summaryText.value.isNotEmpty() && descriptionText.value.isNotEmpty() } }

    DefaultScreen(
        isNeedBottomInset = true,
        isScreenLoadingWithTransparency = loadingState == LoadingStates.LOADING,
        header = {
            DefaultHeader(
                title = stringResource(Res.string.new_ticket_screen_header_title),
                isNeedBackBtn = true,
                backAction = onGoBack,
                isDarkTheme = isDarkTheme
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Theme.colors.primaryBackgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                // The bottom padding of 96dp lets the last field scroll clear of the submit
                // column, which is overlaid at the bottom of the same `Box`.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 96.dp)
                ) {
                    Spacer(Modifier.fillMaxWidth().height(20.dp))

                    // The summary field is 70dp high and capped at `MAX_LENGTH_TEXT` characters.
                    // Each change is copied into `summaryText`.
                    DefaultTextArea(
                        modifier = Modifier.padding(horizontal = Defaults.primaryScreenHorizontalPadding),
                        label = stringResource(Res.string.new_ticket_screen_about_problem_input_label),
                        height = 70.dp,
                        maxCharacters = MAX_LENGTH_TEXT,
                        onChangeValue = { summaryText.value = it },
                        placeholderText = stringResource(Res.string.new_ticket_screen_about_problem_input_placeholder)
                    )

                    DefaultSpacer()
                    DefaultTextArea(
                        modifier = Modifier.padding(horizontal = Defaults.primaryScreenHorizontalPadding),
                        label = stringResource(Res.string.tickets_screen_description_label),
                        height = 200.dp,
                        onChangeValue = { descriptionText.value = it },
                        placeholderText = stringResource(Res.string.new_ticket_screen_description_input_placeholder)
                    )

                    DefaultSpacer()
                    // The button does not pick files itself. It sends `PickAttachments(true)`
                    // through `onSetAttachments`, and the result arrives back as `attachments`.
                    DefaultOutlineButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
                        onClick = onSetAttachments,
                        content = {
                            attachmentsButtonLabel()
                        }
                    )

                    // The row and its spacer are omitted entirely when there are no attachments,
                    // so no empty gap appears above the submit area.
                    if (attachments.isNotEmpty()) {
                        DefaultSpacer()
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            item {
                                attachmentsListHeader()
                            }

                            // Compose requires keys in a lazy list to be unique, so each
                            // attachment's `name` must appear only once in `attachments`.
                            items(
                                count = attachments.size,
                                key = { attachments[it].name }
                            ) {
                                val attachment = attachments[it]

                                AttachmentItemContent(
                                    attachment = attachment,
                                    onRemoveAttachmentUri = onRemoveAttachmentUri
                                )
                            }

                            item {
                                attachmentsListFooter()
                            }
                        }
                    }
                }

                // This column is drawn after the scrolling one, so it sits on top. Its opaque
                // background hides fields scrolled beneath the submit button.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Theme.colors.primaryBackgroundColor)
                        .padding(horizontal = Defaults.primaryScreenHorizontalPadding)
                ) {
                    DefaultSpacer()

                    // The theme only chooses the button style: outlined in dark theme, filled
                    // otherwise. `enabled` and the submitted values are the same in both.
                    if (isDarkTheme) {
                        DefaultOutlineButton(
                            modifier = Modifier
                                .fillMaxWidth(),
                            enabled = isEnabled,
                            onClick = { onAddNewIssue(summaryText.value, descriptionText.value) },
                            content = { submitLabel() }
                        )
                    } else {
                        DefaultButton(
                            modifier = Modifier
                                .fillMaxWidth(),
                            enabled = isEnabled,
                            onClick = { onAddNewIssue(summaryText.value, descriptionText.value) },
                            content = { submitLabel() }
                        )
                    }

                    Spacer(Modifier.fillMaxWidth().height(20.dp))
                }
            }
        }
    )
}

// The pieces of the two screens' lists, buttons and FAB.

@Composable
private fun fabIcon() {
    // A null `contentDescription` leaves the icon without its own accessibility label.
    Icon(Icons.Rounded.Add, contentDescription = null, tint = Theme.colors.primaryTextColor)
}

// The list opens and closes with a gap, so the first and last cards keep clear of the edges.
@Composable
private fun ticketsListHeader() {
    Spacer(Modifier.fillMaxWidth().height(4.dp))
}

@Composable
private fun ticketsListFooter() {
    Spacer(Modifier.fillMaxWidth().height(96.dp))
}

// A ticket card whose two actions send the ticket's events to the view model.
@Composable
private fun TicketItemContent(ticket: Ticket, viewModel: TicketsVM) {
    // The `remember` keys make both action objects be rebuilt only when the view model or the
    // ticket changes. `TicketCard` therefore gets the same instances across unrelated
    // recompositions.
    Box(Modifier.padding(horizontal = Defaults.primaryScreenHorizontalPadding)) {
        TicketCard(
            ticket = ticket,
            isDarkTheme = LocalIsDarkTheme.current,
            getBackToWork = remember(viewModel, ticket) { BackToWorkAction(viewModel, ticket) },
            onProblemSolved = remember(viewModel, ticket) { ProblemSolvedAction(viewModel, ticket) },
        )
    }
}

@Composable
private fun attachmentsButtonLabel() {
    Text(text = stringResource(Res.string.aicc_composer_attach))
}

@Composable
private fun attachmentsListHeader() {
    // The width is the screen padding minus the row's 12dp `spacedBy` gap. The spacer plus one gap
    // then equal the padding. For example, with a padding of P, the spacer is P − 12 and the first
    // attachment starts exactly at P.
    Spacer(Modifier.width(Defaults.primaryScreenHorizontalPadding - 12.dp))
}

@Composable
private fun attachmentsListFooter() {
    // Mirrors the header at the end of the row, so the last attachment can scroll to the same
    // inset as the first.
    Spacer(Modifier.width(Defaults.primaryScreenHorizontalPadding - 12.dp))
}

@Composable
private fun AttachmentItemContent(attachment: Attachment, onRemoveAttachmentUri: (Attachment) -> Unit) {
    // The wrapping lambda is remembered per callback and attachment. Each item's remove action
    // stays the same object until either of them changes.
    AttachmentView(
        attachment = attachment,
        onRemoveAttachment = remember(onRemoveAttachmentUri, attachment) { { onRemoveAttachmentUri(attachment) } },
    )
}

@Composable
private fun submitLabel() {
    // Shared by both submit-button variants, so the light and dark themes show the same label.
    Text(text = stringResource(Res.string.aicc_composer_send))
}
