package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcasePhoneNumbersRoute
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.rememberOpenInShellSection
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.services.LkSubScreenHeader
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sim_numbers_buy
import torbeto.composeapp.generated.resources.sa_sim_numbers_buy_number
import torbeto.composeapp.generated.resources.sa_sim_numbers_cancel
import torbeto.composeapp.generated.resources.sa_sim_numbers_empty_subtitle
import torbeto.composeapp.generated.resources.sa_sim_numbers_empty_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_none_esim_message
import torbeto.composeapp.generated.resources.sa_sim_numbers_none_sim_message
import torbeto.composeapp.generated.resources.sa_sim_numbers_none_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_message
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_no
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_title
import torbeto.composeapp.generated.resources.sa_sim_numbers_unlink_yes
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Screen listing numbers with their SIM / eSIM links. The picker and unlink dialogs are drawn
 * after the Column, so they overlay the content.
 */
@Composable
fun SimEsimSettings(
    navController: NavController,
    viewModel: SimEsimSettingsVM = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. The state catches up on resume.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    // Opens destinations in another shell section (used for the Shop)
    val openInSection = rememberOpenInShellSection(navController)

    // Re-runs whenever initState changes, but fetches only from DEFAULT or NEED_UPDATE. Once the
    // fetch moves the state elsewhere, this effect does nothing, so it cannot loop. From ERROR
    // there is no automatic refetch; only the retry buttons start one.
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
    var pickerRequest by remember { mutableStateOf<SimPickerRequest?>(null) }
    // Pending unlink confirmation (holds the sim card id; null = hidden)
    var unlinkingSimCardId by remember { mutableStateOf<String?>(null) }
    // Only LOADING counts as busy. The list uses this to block actions while a request runs.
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
        LkSubScreenHeader(
            stringResource(Res.string.sa_sim_numbers_title),
            { navController.navigateUp() },
        )

        // Read inside the Column so the content width follows the current window class.
        val simWindowLayout = LocalWindowLayout.current
        val isCompact = simWindowLayout == WindowLayout.Compact
        // Content box full-width; wrap column capped on wide windows.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // On compact windows the column fills the width. Elsewhere it is capped at 760dp and
        // centred by the parent Box's TopCenter alignment.
        Column(
            modifier = if (isCompact) Modifier.fillMaxSize()
                       else Modifier.widthIn(max = 760.dp).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Skipped in the ERROR state, because that branch already shows its own FailureBlock.
            // This keeps two failure blocks from stacking.
            if (
                viewState.toastNotification != null &&
                viewState.initState != InitStates.ERROR
            ) {
                // The notification is reset before the refetch, so the block disappears at once
                // and a new failure can set it again.
                FailureBlock(
                    onRetry = {
                        viewModel.obtainEvent(SimEsimSettingsVMEvent.ResetNotification)
                        viewModel.obtainEvent(SimEsimSettingsVMEvent.FetchSimCardDidsWithSimCards)
                    },
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }

            when {
                // The first fetch is started by the LaunchedEffect above, so the spinner shows
                // until initState leaves DEFAULT.
                viewState.initState == InitStates.DEFAULT -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Spinner()
                    }
                }

                viewState.initState == InitStates.ERROR -> {
                    FailureBlock(
                        onRetry = {
                            viewModel.obtainEvent(SimEsimSettingsVMEvent.FetchSimCardDidsWithSimCards)
                        },
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                }

                // Checked only after the DEFAULT and ERROR states. An empty list that comes with a
                // failed load shows the failure, not the empty state.
                viewState.simCardDids.isEmpty() -> {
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
                    // Toggling adds the id to the set or removes it. expandedIds uses plain
                    // remember, so it is lost on configuration change, while the query survives.
                    NumberList(
                        simCardDids = viewState.simCardDids,
                        query = query,
                        onQueryChange = { query = it },
                        expandedIds = expandedIds,
                        isBusy = isBusy,
                        isEsimAddingEnabled = viewState.isEsimAddingEnabled,
                        onToggle = { id ->
                            expandedIds = if (id in expandedIds) expandedIds - id else expandedIds + id
                        },
                        onPick = { number, kind -> pickerRequest = SimPickerRequest(number = number, kind = kind) },
                        onUnlink = { simCardId -> unlinkingSimCardId = simCardId },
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
        // No cards of the requested kind. The dialog offers the Shop, and confirming clears the
        // request before navigating, so the dialog does not reappear on return.
        if (options.isEmpty()) {
            ConfirmDialog(
                title = stringResource(Res.string.sa_sim_numbers_none_title),
                message = stringResource(
                    if (req.kind == SimTypes.ESIM) Res.string.sa_sim_numbers_none_esim_message
                    else Res.string.sa_sim_numbers_none_sim_message,
                ),
                confirmLabel = stringResource(Res.string.sa_sim_numbers_buy),
                onConfirm = {
                    pickerRequest = null
                    openInSection(ShellSection.SHOP, ShowcasePhoneNumbersRoute)
                },
                onDismiss = { pickerRequest = null },
                dismissLabel = stringResource(Res.string.sa_sim_numbers_cancel),
            )
        } else {
            // The sheet clears the request both on dismiss and when SimPickerContent reports
            // completion.
            AdaptiveSheet(onDismiss = { pickerRequest = null }) {
                SimPickerContent(req, options, viewModel) { pickerRequest = null }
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
