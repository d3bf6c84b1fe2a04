package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeFailure
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeBackButton
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeHeaderTitle
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.LkSegmentedTabs
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_knowledge_none
import torbeto.composeapp.generated.resources.aicc_context_knowledge_search
import torbeto.composeapp.generated.resources.aicc_context_knowledge_slice_private
import torbeto.composeapp.generated.resources.aicc_context_knowledge_slice_public
import torbeto.composeapp.generated.resources.aicc_context_knowledge_slice_technical
import torbeto.composeapp.generated.resources.backoffice_knowledge_absent
import torbeto.composeapp.generated.resources.backoffice_knowledge_back
import torbeto.composeapp.generated.resources.backoffice_knowledge_entry_not_found
import torbeto.composeapp.generated.resources.backoffice_knowledge_unavailable
import torbeto.composeapp.generated.resources.matrix_comments_retry

/**
 * The knowledge base search of the context pane: the search field, the slice tabs, then the
 * hits of the committed search or the open article as plain text.
 */
@Composable
internal fun AiccKnowledgeSearch(state: AiccKnowledgeState, actions: AiccKnowledgeSearchActions) {
    val labels = listOf(
        stringResource(Res.string.aicc_context_knowledge_slice_private),
        stringResource(Res.string.aicc_context_knowledge_slice_public),
        stringResource(Res.string.aicc_context_knowledge_slice_technical),
    )
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TextInput(
            value = state.text,
            onValueChange = actions.onText,
            modifier = Modifier.fillMaxWidth(),
            placeholder = stringResource(Res.string.aicc_context_knowledge_search),
            showClearButton = true,
        )
        LkSegmentedTabs(labels, AICC_KNOWLEDGE_SLICES.indexOf(state.slice), { actions.onSlice(AICC_KNOWLEDGE_SLICES[it]) }, Modifier.fillMaxWidth())
        Box(Modifier.fillMaxWidth().heightIn(max = 280.dp)) {
            val open = state.open
            if (open != null) {
                Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    KnowledgeBackButton(stringResource(Res.string.backoffice_knowledge_back), actions.onClose)
                    when (val article = state.article) {
                        is AiccCtxLoad.Ready -> {
                            KnowledgeHeaderTitle(article.value.title)
                            KnowledgeSearchText(aiccKnowledgePlainText(article.value.content), SuperAppTheme.colors.textPrimary)
                        }
                        is AiccCtxLoad.Failed -> KnowledgeSearchFailure(article.failure) { actions.onOpen(open) }
                        else -> KnowledgeSearchProgress()
                    }
                }
            } else {
                when (val search = state.search) {
                    AiccCtxLoad.Idle -> Unit
                    AiccCtxLoad.Loading -> KnowledgeSearchProgress()
                    is AiccCtxLoad.Failed -> KnowledgeSearchFailure(search.failure, actions.onRetry)
                    is AiccCtxLoad.Ready ->
                        if (search.value.isEmpty()) KnowledgeSearchText(stringResource(Res.string.aicc_context_knowledge_none))
                        else LazyColumn {
                            items(search.value, key = { it.id }) { hit ->
                                Text(
                                    hit.label,
                                    modifier = Modifier.fillMaxWidth().clickable { actions.onOpen(hit) }.padding(vertical = 8.dp),
                                    color = SuperAppTheme.elementBrand,
                                    style = TypographyTokens.ds14Regular.toTextStyle(),
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                }
            }
        }
    }
}

@Composable
private fun KnowledgeSearchText(text: String, color: Color = SuperAppTheme.elementSub) =
    Text(text, color = color, style = TypographyTokens.ds14Regular.toTextStyle())

@Composable
private fun KnowledgeSearchProgress() =
    CircularProgressIndicator(Modifier.padding(8.dp).size(20.dp), color = SuperAppTheme.elementBrand, strokeWidth = 2.dp)

/** No access and a missing entry say so; any other failure offers [onRetry]. */
@Composable
private fun KnowledgeSearchFailure(failure: AiccFailure, onRetry: () -> Unit) {
    Column {
        KnowledgeSearchText(
            stringResource(
                when (aiccKnowledgeFailureOf(failure)) {
                    AiccKnowledgeFailure.AUTH, AiccKnowledgeFailure.FORBIDDEN -> Res.string.backoffice_knowledge_absent
                    AiccKnowledgeFailure.MISSING -> Res.string.backoffice_knowledge_entry_not_found
                    AiccKnowledgeFailure.OTHER -> Res.string.backoffice_knowledge_unavailable
                },
            ),
        )
        if (aiccKnowledgeRetryable(failure)) TextButton(stringResource(Res.string.matrix_comments_retry), onRetry)
    }
}
