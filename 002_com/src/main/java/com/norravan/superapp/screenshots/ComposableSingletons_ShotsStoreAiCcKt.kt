/*
 * Each value here is a composable scene that renders one screen's content composable with fixed
 * sample data and empty callbacks, so user actions in a scene do nothing. The scenes share no
 * state. Several of them call the same builders, agents(), editorUi(), editorActions(), ccState(),
 * ccThread() and ccThreadActions(), so a change to one builder changes every scene that calls it.
 * The catalog grid scene is an extension on BoxWithConstraintsScope because it reads maxWidth from
 * that scope to choose its column count.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.socket.SocketConnectionState
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsListBody
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentEditorContent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentPromptContent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentVoiceContent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentModesSheetBody
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadContent
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterTab
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterTabUiState
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterThreadUiState
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterUiState
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseServiceCard
import com.norravan.softphone.kmp.presentation.screens.showcase.showcaseCatalogColumns
import com.norravan.softphone.kmp.presentation.screens.showcase.all.ShowcaseServiceItems
import org.jetbrains.compose.resources.stringResource

// Screenshot scenes for the store catalog, AI agents and contact center screens.

internal val lambda_1010696756: @Composable BoxWithConstraintsScope.() -> Unit = {
    LazyVerticalGrid(
        columns = GridCells.Fixed(showcaseCatalogColumns(maxWidth)),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Each card is keyed by its enum entry's name. Enum names cannot repeat, so every key in
        // the lazy grid is distinct, and the cards appear in the order of the enum's entries.
        items(
            items = ShowcaseServiceItems.entries,
            key = { it.name },
        ) {
            // Title and description are looked up with stringResource from each entry's resource
            // ids, so the text follows the resources that are active when the scene is rendered.
            ShowcaseServiceCard(
                icon = it.icon,
                title = stringResource(it.titleResId),
                description = stringResource(it.descriptionResId),
                onClick = {},
            )
        }
    }
}

/**
 * StoreCatalog is called with no arguments, so anything it shows comes from its own defaults.
 */
internal val lambda_1783052247: @Composable () -> Unit = {
    StoreCatalog()
}

/**
 * Unlike the next scene, this one passes a selected agent id alongside the sample agents.
 */
internal val lambda_1435361640: @Composable () -> Unit = {
    AiAgentsListBody(
        agents = agents(),
        query = "",
        onQueryChange = {},
        onOpenAgent = {},
        canCreate = true,
        selectedAgentId = "a1",
    )
}

/**
 * With an empty agent list, creating allowed and no selected agent, this scene shows the list
 * body's empty state.
 */
internal val lambda_358808231: @Composable () -> Unit = {
    AiAgentsListBody(
        agents = emptyList(),
        query = "",
        onQueryChange = {},
        onOpenAgent = {},
        canCreate = true,
        selectedAgentId = null,
    )
}

/**
 * The agent list stays non-empty here while the query is set and creating is off, unlike the
 * empty-list scene above that has no agents at all.
 */
internal val lambda_717745178: @Composable () -> Unit = {
    AiAgentsListBody(
        agents = agents(),
        query = "несуществующий",
        onQueryChange = {},
        onOpenAgent = {},
        canCreate = false,
        selectedAgentId = null,
    )
}

/**
 * This default editor scene and the two editor scenes below all start from editorUi(). The other
 * two change only the fields they pass to copy, so a change to editorUi() also shows up in them.
 */
internal val lambda_1794298587: @Composable () -> Unit = {
    AiAgentEditorContent(
        ui = editorUi(),
        actions = editorActions(),
    )
}

/**
 * Blank-editor scene: copy keeps every other field from editorUi() and clears only the listed
 * ones, including the title, voice and modes, with nothing to save.
 */
internal val lambda_1424115300: @Composable () -> Unit = {
    AiAgentEditorContent(
        ui = editorUi().copy(
            title = null,
            modes = emptySet(),
            instructions = "",
            voiceName = null,
            description = "",
            canSave = false,
        ),
        actions = editorActions(),
    )
}

/**
 * Save enabled and saving are set together on purpose, so this scene differs from the default
 * editor only in those two flags.
 */
internal val lambda_347561891: @Composable () -> Unit = {
    AiAgentEditorContent(
        ui = editorUi().copy(canSave = true, isSaving = true),
        actions = editorActions(),
    )
}

/**
 * The prompt text is read from a fresh editorUi() call. The cleared instructions of the
 * blank-editor scene do not carry over, and this screen shows the default sample instructions.
 */
internal val lambda_728991518: @Composable () -> Unit = {
    AiAgentPromptContent(
        text = editorUi().instructions,
        onTextChange = {},
        onBack = {},
    )
}

/**
 * The three voices use the ids v1 to v3, and the third differs from the others in its boolean
 * argument. selectedVoiceId "v1" matches the first voice, so one listed voice is the selected one.
 */
internal val lambda_1805544927: @Composable () -> Unit = {
    AiAgentVoiceContent(
        voices = listOf(
            AiAgentVoice("v1", "Алёна", true),
            AiAgentVoice("v2", "Филипп", true),
            AiAgentVoice("v3", "Марина", false),
        ),
        selectedVoiceId = "v1",
        query = "",
        onQueryChange = {},
        onPick = {},
        onBack = {},
    )
}

/**
 * Two call modes are passed as selected. onToggle does nothing, so the sheet keeps showing exactly
 * these two.
 */
internal val lambda_1412868960: @Composable () -> Unit = {
    AiAgentModesSheetBody(
        selected = setOf(
            AiAgentCallModes.NO_ANSWER,
            AiAgentCallModes.BUSY,
        ),
        onToggle = {},
    )
}

/**
 * This scene and the next two pass the same ccState() to CcList and differ only in the tab, so any
 * difference between them comes from the QUEUE, CURRENT or MISSED data in that one state.
 */
internal val lambda_1917867376: @Composable () -> Unit = {
    CcList(
        state = ccState(),
        tab = ContactCenterTab.QUEUE,
    )
}

/**
 * This scene renders the CURRENT tab of the shared sample state.
 */
internal val lambda_841313967: @Composable () -> Unit = {
    CcList(
        state = ccState(),
        tab = ContactCenterTab.CURRENT,
    )
}

/**
 * This scene renders the MISSED tab of the shared sample state.
 */
internal val lambda_235239442: @Composable () -> Unit = {
    CcList(
        state = ccState(),
        tab = ContactCenterTab.MISSED,
    )
}

/**
 * Only the queue tab state is given, with isLoading true, and every other field keeps its
 * ContactCenterUiState default. The scene shows QUEUE, so the loading tab is the one on screen,
 * and CcList uses its own default for connection.
 */
internal val lambda_1311792851: @Composable () -> Unit = {
    CcList(
        state = ContactCenterUiState(queue = ContactCenterTabUiState(isLoading = true)),
        tab = ContactCenterTab.QUEUE,
    )
}

/**
 * This is the only list scene that passes connection. It pairs a queue error with
 * SocketConnectionState.Disconnected.
 */
internal val lambda_1906621036: @Composable () -> Unit = {
    CcList(
        state = ContactCenterUiState(queue = ContactCenterTabUiState(isError = true)),
        tab = ContactCenterTab.QUEUE,
        connection = SocketConnectionState.Disconnected,
    )
}

/**
 * A non-empty draft together with isSending true captures the composer mid-send on an open thread.
 */
internal val lambda_830067627: @Composable () -> Unit = {
    ContactCenterThreadContent(
        thread = ccThread(canTake = false).copy(isSending = true),
        draft = "Проверил, платёж прошёл",
        canWrite = true,
        actions = ccThreadActions(),
    )
}

/**
 * The thread comes from ccThread(canTake = false) with an empty draft and canWrite false, so the
 * composer gets neither text nor permission to write.
 */
internal val lambda_246485782: @Composable () -> Unit = {
    ContactCenterThreadContent(
        thread = ccThread(canTake = false),
        draft = "",
        canWrite = false,
        actions = ccThreadActions(),
    )
}

/**
 * The thread is built directly instead of through ccThread, with a null title and no rows, to
 * cover that minimal state.
 */
internal val lambda_1323039191: @Composable () -> Unit = {
    ContactCenterThreadContent(
        thread = ContactCenterThreadUiState(
            subdialogId = 1,
            title = null,
            canTake = false,
        ),
        draft = "",
        canWrite = true,
        actions = ccThreadActions(),
    )
}
