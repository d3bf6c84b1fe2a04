package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_new_title
import org.jetbrains.compose.resources.stringResource

// Editor content screen: the header, a spinner while loading, otherwise the editor and save blocks.
@Composable
fun AiAgentEditorContent(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier = Modifier,
) {
    // Background comes before the system bar and keyboard padding, so it also fills the area
    // behind them while the content is lifted clear of the keyboard.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        // A null title means a new agent, so the fixed new-agent title is shown.
        AiAgentHeader(ui.title ?: stringResource(Res.string.sa_ai_agent_new_title), actions.onBack)
        if (ui.isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Spinner()
            }
        } else {
            // Weight gives the fields box all height left after the header and save block, so the
            // save block stays at the bottom instead of following the fields' height.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                EditorFields(
                    ui = ui,
                    actions = actions,
                    modifier = Modifier.widthIn(max = 760.dp),
                )
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // Same 760dp cap as the fields, so on wide screens the save block lines up with
                // them.
                SaveBlock(ui = ui, actions = actions, modifier = Modifier.widthIn(max = 760.dp))
            }
        }
    }
}
