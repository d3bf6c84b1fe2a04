package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.escapeGoesBack
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.KitSearchFieldStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.services.LkSubScreenHeader
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_search_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agent_voice_default
import torbeto.composeapp.generated.resources.sa_ai_agent_voice_screen_header
import torbeto.composeapp.generated.resources.sa_ai_agents_search_empty
import org.jetbrains.compose.resources.stringResource

// ── Voice picker ─────────────────────────────────────────────────────────────
// Header + filled search field + either an empty state or a scrollable list of
// selectable voice rows, with a "Default voice" row matched against the query too.

@Composable
fun AiAgentVoiceContent(
    voices: List<AiAgentVoice>,
    selectedVoiceId: String?,
    query: String,
    onQueryChange: (String) -> Unit,
    onPick: (AiAgentVoice) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val defaultName = stringResource(Res.string.sa_ai_agent_voice_default)
    val shown = voices.filter { aiAgentNameMatches(it.name, query) }
    // The default row is filtered by its localized label, so searching works on the text the user
    // sees.
    val showsDefaultRow = aiAgentNameMatches(defaultName, query)
    // A hardware back escape navigates like the header back arrow on a routed surface.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding()
            .escapeGoesBack(onBack),
    ) {
        LkSubScreenHeader(screenHeader = stringResource(Res.string.sa_ai_agent_voice_screen_header), onBackClick = onBack)

        KitSearchField(
            query = query,
            onQueryChange = onQueryChange,
            placeholder = stringResource(Res.string.sa_ai_agent_search_placeholder),
            style = KitSearchFieldStyle.Filled,
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
        )

        // The empty state appears only when no voice matches and the default label does not match
        // either. A query matching just the default label still shows a list.
        if (shown.isEmpty() && !showsDefaultRow) {
            EmptyState(
                SoftphoneIcons.headsetMic,
                stringResource(Res.string.sa_ai_agents_search_empty),
                null,
                modifier = Modifier.weight(1f),
            )
        } else {
            // This state is remembered only inside this branch. Switching to the empty state drops
            // it, and the list starts back at the top.
            val listState = rememberLazyListState()
            // weight(1f) gives the list whatever height is left below the header and the search
            // field.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    voiceListItems(
                        showsDefaultRow = showsDefaultRow,
                        voices = shown,
                        defaultVoiceLabel = defaultName,
                        selectedVoiceId = selectedVoiceId,
                        onPick = onPick,
                    )
                }
                // The scrollbar reads the same list state, so it follows the list's scroll
                // position. The Box lets it overlay the list's end edge.
                LkVerticalScrollbar(
                    listState = listState,
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                )
            }
        }
    }
}

private fun LazyListScope.voiceListItems(
    showsDefaultRow: Boolean,
    voices: List<AiAgentVoice>,
    defaultVoiceLabel: String,
    selectedVoiceId: String?,
    onPick: (AiAgentVoice) -> Unit,
) {
    if (showsDefaultRow) {
        // The default voice is represented by a null id. This row is selected when nothing is
        // chosen, and picking it reports a voice with id = null and the localized label.
        item(key = "voice-default") {
            AiAgentVoiceRow(
                name = defaultVoiceLabel,
                selected = selectedVoiceId == null,
                onClick = { onPick(AiAgentVoice(id = null, name = defaultVoiceLabel)) },
            )
        }
    }
    // Keys are positions in the filtered list, not voice ids, so a row's key changes whenever the
    // query changes. These Int keys cannot clash with the String key of the default row.
    items(count = voices.size, key = { it }, contentType = { "voice-row" }) { index ->
        val v = voices[index]
        AiAgentVoiceRow(
            name = v.name,
            selected = selectedVoiceId == v.id,
            onClick = { onPick(v) },
        )
    }
}

@Composable
private fun AiAgentVoiceRow(name: String, selected: Boolean, onClick: () -> Unit) {
    SuperAppCard(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        padding = PaddingValues(horizontal = 20.dp, vertical = 26.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = name,
                style = SuperAppTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                color = SuperAppTheme.colors.textPrimary,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            LkRadioIndicator(selected = selected)
        }
    }
}
