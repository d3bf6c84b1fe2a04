package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views.AiAgentNotConnectedCanPurchase
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views.AiAgentNotConnectedUnavailable
import com.norravan.softphone.lk.presentation.components.LkSectionHeader
import com.norravan.softphone.lk.presentation.components.LkTooltipAction
import com.norravan.softphone.lk.presentation.components.desktopRefreshShortcut
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.default_error
import torbeto.composeapp.generated.resources.dialogs_action_refresh
import torbeto.composeapp.generated.resources.sa_ai_agents_title
import torbeto.composeapp.generated.resources.sa_cc_retry
import org.jetbrains.compose.resources.stringResource

/** Width of the list column in the two-pane layout. */
private const val AGENT_LIST_WIDTH_DP = 400

/** Size of the inline refresh spinner in the list title. */
private const val REFRESH_SPINNER_DP = 24

/** Key of the opened pane while a new agent is being created (no persisted agent yet). */
private const val CREATING_AGENT_KEY = "__new__"

/**
 * AI Agents host.
 *
 * - **Compact**: the list is shown full-screen; a non-null [onClose] exposes a back action.
 *   Tapping a row or the create button navigates via [onNavigateToAgent] /
 *   [onNavigateToCreateAgent].
 * - **Medium / Expanded**: two-pane [ListDetailScaffold]. Tapping a row — or the create button —
 *   opens [AiAgentEditorPane] in the right column; closing it returns to list-only.
 */
@Composable
fun AiAgentsScreen(
    vm: AiAgentsVM,
    bottomNavigationPadding: PaddingValues,
    onNavigateToAgent: (AiAgent) -> Unit,
    onNavigateToCreateAgent: () -> Unit,
    onClose: (() -> Unit)?,
) {
    val viewState by vm.getState().collectAsStateWithLifecycle()
    val twoPane = LocalWindowLayout.current != WindowLayout.Compact
    var query by rememberSaveable { mutableStateOf("") }
    var selectedAgentId by rememberSaveable { mutableStateOf<String?>(null) }
    // Start loading the agents while the state is still DEFAULT.
    val initState = viewState.initStates
    // Keyed on the init state, so the effect runs again whenever it changes. It only sends Init
    // while the state is still DEFAULT, so reaching INIT or ERROR never triggers a reload by
    // itself.
    LaunchedEffect(initState) {
        if (viewState.initStates == InitStates.DEFAULT) {
            vm.obtainEvent(AiAgentsVMEvent.Init)
        }
    }
    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = remember(vm) { { vm.obtainEvent(AiAgentsVMEvent.ResetNotification) } },
    )

    // A null agent means "create a new one"; two-pane opens it inline, compact navigates.
    val onOpenAgent: (AiAgent?) -> Unit = remember(vm, twoPane, onNavigateToAgent, onNavigateToCreateAgent) {
        { agent: AiAgent? ->
            if (agent == null) {
                vm.obtainEvent(AiAgentsVMEvent.CreateNewAgent)
                // The placeholder key makes hasSelection true before any agent exists. Because the
                // detail pane is keyed on it, creating an agent gets a fresh editor pane rather
                // than reusing one opened for an existing agent.
                if (twoPane) { selectedAgentId = CREATING_AGENT_KEY } else { onNavigateToCreateAgent() }
            } else {
                vm.obtainEvent(AiAgentsVMEvent.SelectAgent(agent))
                // The VM event is sent before the pane opens or navigation happens, so the editor
                // starts from the agent that was just tapped.
                if (twoPane) { selectedAgentId = agent.id } else { onNavigateToAgent(agent) }
            }
        }
    }
    val onQueryChange = remember { { v: String -> query = v } }
    // Retry, the header refresh action and the desktop refresh shortcut all send Init directly.
    // This is the only way to reload after the first load, because the launch effect only fires in
    // DEFAULT.
    val onRetry = remember(vm) { { vm.obtainEvent(AiAgentsVMEvent.Init) } }
    val onOpenShowcase = remember(vm) { { vm.obtainEvent(AiAgentsVMEvent.LaunchShowcase) } }

    // Shared list pane: compact renders it full-screen; the two-pane layout shows the same
    // content in the left column.
    val listPane = @Composable {
        AiAgentsListPane(
            state = viewState,
            query = query,
            onQueryChange = onQueryChange,
            onOpenAgent = onOpenAgent,
            onRetry = onRetry,
            onOpenShowcase = onOpenShowcase,
            onClose = onClose,
            selectedAgentId = if (twoPane) selectedAgentId else null,
            modifier = Modifier.padding(bottomNavigationPadding),
        )
    }

    // Compact mode returns before the scaffold, so the editor pane is never composed here. Opening
    // an agent goes through the navigation callbacks instead.
    if (!twoPane) {
        listPane()
        return
    }

    ListDetailScaffold(
        showDetail = selectedAgentId != null,
        list = listPane,
        detail = {
            key(selectedAgentId) {
                // Because the pane sits under key(selectedAgentId), every change of selection
                // discards the previous editor's remembered state. Closing the pane sets the
                // selection to null, which leaves only the list.
                AiAgentEditorPane(
                    vm = vm,
                    onClose = remember(selectedAgentId) { { selectedAgentId = null } },
                )
            }
        },
        emptyDetail = {},
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
        listWidth = AGENT_LIST_WIDTH_DP.dp,
    )
}

/**
 * Left-column list content: section header with an optional refresh action, followed by the body
 * for the current state. [AiAgentsScreen] hosts it either full-screen (compact) or inside the
 * `ListDetailScaffold` list pane.
 */
@Composable
private fun AiAgentsListPane(
    state: AiAgentsVMState,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenAgent: (AiAgent?) -> Unit,
    onRetry: () -> Unit,
    onOpenShowcase: () -> Unit,
    onClose: (() -> Unit)?,
    selectedAgentId: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        // The refresh shortcut re-runs [onRetry]; it is only enabled when a service is connected.
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding()
            .desktopRefreshShortcut(if (state.hasConnectedAiAgentService) onRetry else null),
    ) {
        // The inline refresh is offered only on desktop, after a successful first load, and when a
        // service is connected. Otherwise the header has no title action.
        LkSectionHeader(
            title = stringResource(Res.string.sa_ai_agents_title),
            onClose = onClose,
            titleAction = if (
                isDesktop() &&
                state.initStates == InitStates.INIT &&
                state.hasConnectedAiAgentService
            ) {
                {
                    // Inline refresh — re-runs [onRetry] (`AiAgentsVMEvent.Init`). While loading,
                    // a small spinner is shown in place of the refresh action.
                    if (state.loadingStates == LoadingStates.LOADING) {
                        // While loading, the spinner takes the place of the refresh button, so a
                        // second reload cannot be started from the header.
                        Spinner(
                            Modifier.size(REFRESH_SPINNER_DP.dp),
                        )
                    } else {
                        LkTooltipAction(
                            icon = Icons.Outlined.Refresh,
                            contentDescription = stringResource(Res.string.dialogs_action_refresh),
                            onClick = onRetry,
                        )
                    }
                }
            } else null,
        )

        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The order of these checks matters. DEFAULT and ERROR are tested before the service
            // flags, so those flags are not used until the first load has succeeded. A connected
            // service is tested before the showcase flag, so it wins when both are set.
            when {
                state.initStates == InitStates.DEFAULT -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) { Spinner() }

                state.initStates == InitStates.ERROR -> EmptyState(
                    SoftphoneIcons.headsetMic,
                    stringResource(Res.string.default_error),
                    null,
                    actionLabel = stringResource(Res.string.sa_cc_retry),
                    onAction = onRetry,
                )

                // Creating from the list body is turned off while a load is in progress.
                state.hasConnectedAiAgentService -> AiAgentsListBody(
                    agents = state.agents,
                    query = query,
                    onQueryChange = onQueryChange,
                    onOpenAgent = onOpenAgent,
                    canCreate = state.loadingStates != LoadingStates.LOADING,
                    selectedAgentId = selectedAgentId,
                )

                state.isShowcaseAiAgentVisible -> AiAgentNotConnectedCanPurchase(
                    onOpenShowcaseAgent = onOpenShowcase,
                )

                else -> AiAgentNotConnectedUnavailable(
                    isDarkTheme = LocalIsDarkTheme.current,
                )
            }
        }
    }
}
