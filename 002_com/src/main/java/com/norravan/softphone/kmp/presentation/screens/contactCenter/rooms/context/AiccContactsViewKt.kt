/*
 * Renders the contacts section of a room context panel with Compose. AiccContactsList derives rows
 * from the page and search text. It fills a LazyColumn through aiccContactsListContent, and the
 * column shares one LazyListState with an overlaid scrollbar. AiccContactSourceLine draws one
 * contact source as a single annotated line, muted and struck through once it is gone.
 * AiccRelationsCard shows a card with one label and value row per relation, and onAddressPicked
 * turns a picked address into an AiccWriting for the selected room.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccContactRelation
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsPage
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.norravan.softphone.core.model.aicc.rooms.AiccContactSource
import com.norravan.superapp.designsystem.SuperAppSpacing
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_called_before
import torbeto.composeapp.generated.resources.aicc_context_contacts_directory
import torbeto.composeapp.generated.resources.aicc_context_contacts_no_name
import torbeto.composeapp.generated.resources.aicc_context_contacts_own
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun AiccContactsList(
    page: AiccContactsPage,
    contacts: AiccContactsState,
    actions: AiccContactsActions,
    listState: LazyListState,
    onWrite: (String) -> Unit,
) {
    // Rows are rebuilt only when the page or the search text changes.
    val rows = remember(page, contacts.search) {
        // If aiccContactsRows ever reads anything beyond page and search, that value has to join
        // the remember keys, or the list keeps showing stale rows.
        aiccContactsRows(page, contacts.search)
    }
    // The Box lets the scrollbar sit over the list's right edge instead of taking layout width
    // from it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The caller owns listState, and the scrollbar reads the same state, so both follow one
        // scroll position.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Passing the LazyListScope explicitly lets the item-building code live in a plain
            // function outside this composable.
            aiccContactsListContent(rows, page, contacts, actions, onWrite, this)
        }
        // Scrollbar overlaid on the right edge of the list.
        BackofficeVerticalScrollbar(
            state = listState,
            modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
        )
    }
}

@Composable
internal fun AiccRelationsCard(relations: List<AiccContactRelation>) = AiccCard {
    // With an empty relations list, the card is still shown but holds no field rows.
    AiccRelationsCardContent(relations)
}

@Composable
internal fun AiccContactSourceLine(source: AiccContactSource) {
    // Only the presence of goneAt matters here; its value is not read.
    val gone = source.goneAt != null
    val muted = SuperAppTheme.elementSub
    val name = aiccContactLabel(
        aiccContactSourceRes(source.source),
        source.source,
    )
    // This is null when kind is null or when aiccContactKindRes gives null, and then the " · kind"
    // segment is left out.
    val kindLabel = source.kind?.let { kind -> aiccContactKindRes(kind) }?.let { stringResource(it) }
    val text = buildAnnotatedString {
        append(name)
        // Node, kind and note follow the name in the muted colour.
        withStyle(SpanStyle(color = muted)) {
            // Empty node and note strings are skipped like null ones, so no stray space or empty
            // quotes appear; node "A", kind label "X" and an empty note give name + " A · X".
            source.node?.takeIf(String::isNotEmpty)?.let { append(" $it") }
            if (kindLabel != null) append(" · $kindLabel")
            source.note?.takeIf(String::isNotEmpty)?.let { append(" «$it»") }
        }
    }
    // For a live source, the name uses the primary text colour while the tail stays muted; a gone
    // source is muted and struck through as a whole.
    Text(
        text = text,
        color = if (gone) muted else SuperAppTheme.colors.textPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle().copy(
            textDecoration = if (gone) TextDecoration.LineThrough else null,
        ),
    )
}

private fun onAddressPicked(
    state: AiccContextState,
    writing: MutableState<AiccWriting?>,
    address: String,
) {
    // Without a selected room, the function returns and writing keeps its previous value.
    val roomId = state.selection?.roomId ?: return
    // The new AiccWriting replaces any pending one and carries the currently viewed contragent id
    // along with the room and address.
    writing.value = AiccWriting(
        roomId,
        address,
        state.viewContragentId,
    )
}

/** Adds one lazy item per contacts row, keyed by the row key, into [scope]. */
internal fun aiccContactsListContent(
    rows: List<AiccContactsRow>,
    page: AiccContactsPage,
    contacts: AiccContactsState,
    actions: AiccContactsActions,
    onWrite: (String) -> Unit,
    scope: LazyListScope,
) {
    // Rows are keyed by their key, so keys must be unique within rows because the lazy list
    // throws on duplicates.
    val content = AiccContactsItemContent(rows, page, contacts, actions, onWrite)
    // The item count equals rows.size, and each item body gets its LazyItemScope and index from
    // content.
    scope.items(rows.size, key = { rows[it].key }) { index -> content(this, index) }
}

// Content of the relations card: one field row per relation.
@Composable
private fun AiccRelationsCardContent(relations: List<AiccContactRelation>) {
    // A relation whose person has no name shows the no-name string instead.
    relations.forEach { relation ->
        AiccFieldRow(
            label = aiccContactLabel(
                aiccContactRoleRes(relation.role),
                relation.role,
            ),
            value = relation.person.name ?: stringResource(
                Res.string.aicc_context_contacts_no_name,
            ),
        )
    }
}
