package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import com.norravan.softphone.core.model.aicc.tags.AiccTagsListView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.aiccFailureText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsSearchField
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_add
import torbeto.composeapp.generated.resources.aicc_tags_delete
import torbeto.composeapp.generated.resources.aicc_tags_empty
import torbeto.composeapp.generated.resources.aicc_tags_load_failed
import torbeto.composeapp.generated.resources.aicc_tags_not_found
import torbeto.composeapp.generated.resources.aicc_tags_search_placeholder
import torbeto.composeapp.generated.resources.aicc_tags_title

import org.jetbrains.compose.resources.stringResource

/**
 * Renders the tags page from state alone and forwards every user action to actions; the create and
 * delete dialogs are emitted outside the Box, each only while its state is non-null.
 */
@Composable
fun AiccTagsContent(
    state: AiccTagsState,
    actions: AiccTagsActions,
    modifier: Modifier = Modifier,
) {
    // The whole page scrolls; the scrollbar below follows the same state.
    val scroll = rememberScrollState()
    val all = state.tags
    val query = state.query
    // The filtered list is recomputed only when the tag list or the query changes, not on other
    // state updates such as selection or toasts.
    val visible = remember(all, query) { AiccTagsLib.filterTags(all, state.query) }
    // A failure is passed on only while catalog.tags is null, so a failed refresh after tags have
    // loaded does not replace the list with the error view.
    val view = AiccTagsLib.listView(
        state.catalog.tags == null,
        state.catalog.failure?.takeIf { state.catalog.tags == null },
        all.size,
        visible.size,
    )
    // The outer Box lets the scrollbar and toast overlay the scrolling column; being declared
    // after it, they draw on top and stay fixed while the page scrolls.
    Box(modifier.fillMaxSize().background(SuperAppTheme.colors.background)) {
    Column(
        Modifier.fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Text(stringResource(Res.string.aicc_tags_title), color = SuperAppTheme.colors.basicTextPrimary, style = TypographyTokens.ds24Semibold.toTextStyle())

        // Search (left) + Add/Delete (right).
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // Search takes spare width (shrinking first), capped at 300 dp.
            AiccGroupsSearchField(
                query = state.query,
                onQueryChange = actions::onQueryChange,
                placeholder = stringResource(Res.string.aicc_tags_search_placeholder),
                modifier = Modifier.widthIn(max = 300.dp).weight(1f, fill = false),
                fillWidth = true,
            )
            // Delete stays disabled until at least one tag is selected.
            ButtonPrimary(text = stringResource(Res.string.aicc_tags_add), onClick = actions::openCreate)
            ButtonSecondary(
                text = stringResource(Res.string.aicc_tags_delete),
                onClick = actions::openDelete,
                enabled = state.selected.isNotEmpty(),
                tone = ButtonTone.Cancel,
            )
        }

        // Loading, error, empty, not found, or the table itself.
        when (view) {
            AiccTagsListView.Loading -> Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) { Spinner() }
            is AiccTagsListView.Error ->
                AiccGroupsErrorBox(
                    message = stringResource(Res.string.aicc_tags_load_failed, aiccFailureText(view.failure)),
                    modifier = Modifier.fillMaxWidth(),
                    onRetry = actions::refresh,
                )
            AiccTagsListView.Empty -> StateText(stringResource(Res.string.aicc_tags_empty))
            AiccTagsListView.NotFound -> StateText(stringResource(Res.string.aicc_tags_not_found))
            // The table gets the filtered list, not the full one, while selection and callbacks
            // still come from the whole state.
            AiccTagsListView.Content ->
                TagsTable(
                    tags = visible,
                    state = state,
                    actions = actions,
                )

        }
    }
    // Scrollbar for the page scroll, along the right edge.
    SoftphoneScrollbar(
        scroll = scroll,
        modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
    )
    // Transient toast at the bottom centre.
    TagsToastHost(
        toast = state.toast,
        serial = state.toastSerial,
        onDismiss = actions::dismissToast,
        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp),
    )
    }

    // Create-tag dialog, shown while a creation is open.
    state.create?.let { create ->
        TagCreateDialog(create, actions)
    }

    // Confirm-deletion dialog, shown while a deletion is open.
    state.deletion?.let { deletion ->
        TagsDeleteDialog(deletion, actions)
    }
}
