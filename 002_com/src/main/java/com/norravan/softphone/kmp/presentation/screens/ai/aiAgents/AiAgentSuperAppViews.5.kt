package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.lk.presentation.components.LkSectionHeader
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_description_label
import torbeto.composeapp.generated.resources.sa_ai_agent_description_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_title
import torbeto.composeapp.generated.resources.sa_ai_agent_name_label
import torbeto.composeapp.generated.resources.sa_ai_agent_name_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agent_no_numbers
import torbeto.composeapp.generated.resources.sa_ai_agent_number_title
import torbeto.composeapp.generated.resources.sa_ai_agent_select_number
import torbeto.composeapp.generated.resources.sa_ai_agent_voice_default
import torbeto.composeapp.generated.resources.sa_ai_agent_voice_label
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiAgentHeader(
    title: String,
    onBack: () -> Unit,
) {
    LkSectionHeader(title = title, onBack = onBack)
}

/**
 * Stateless form: every value comes from ui and every edit or picker request goes through actions.
 */
@Composable
private fun EditorFields(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier = Modifier,
) {
    // The placeholder tells the user why the number field is empty: nothing picked yet, or no
    // numbers to pick from.
    val numberPlaceholder = if (ui.hasNumbers) {
        Res.string.sa_ai_agent_select_number
    } else {
        Res.string.sa_ai_agent_no_numbers
    }
    // Labels are resolved here because stringResource is composable and the summary lambda is not.
    // Mapping every entry means getValue cannot miss a mode.
    val modeLabels = AiAgentCallModes.entries.associateWith { stringResource(it.labelRes) }
    // Padding comes after verticalScroll, so the inset scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Without numbers, null is passed instead of a handler, so there is no picker to open.
        AiAgentSelectorField(
            label = stringResource(Res.string.sa_ai_agent_number_title),
            value = ui.numberText,
            onClick = if (ui.hasNumbers) actions.onOpenNumbers else null,
            placeholder = stringResource(numberPlaceholder),
        )
        AiAgentSelectorField(
            label = stringResource(Res.string.sa_ai_agent_mode_title),
            // An empty summary falls back to the placeholder
            value = aiAgentModesSummary(
                ui.modes,
                remember(modeLabels) { { mode: AiAgentCallModes -> modeLabels.getValue(mode) } },
            ).ifEmpty { null },
            onClick = actions.onOpenModes,
            placeholder = stringResource(Res.string.sa_ai_agent_mode_title),
        )
        TextInput(
            value = ui.name,
            onValueChange = actions.onNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.sa_ai_agent_name_label),
            placeholder = stringResource(Res.string.sa_ai_agent_name_placeholder),
        )
        // The description is the last text input, so its keyboard action is Done.
        TextInput(
            value = ui.description,
            onValueChange = actions.onDescriptionChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.sa_ai_agent_description_label),
            placeholder = stringResource(Res.string.sa_ai_agent_description_placeholder),
            imeAction = ImeAction.Done,
        )
        AiAgentSelectorField(
            label = stringResource(Res.string.sa_ai_agent_voice_label),
            value = ui.voiceName ?: stringResource(Res.string.sa_ai_agent_voice_default),
            onClick = actions.onOpenVoices,
        )
        AiAgentPromptArea(
            instructions = ui.instructions,
            onClick = actions.onOpenPrompt,
        )
    }
}
