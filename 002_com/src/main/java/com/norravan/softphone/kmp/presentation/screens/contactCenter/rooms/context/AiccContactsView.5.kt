package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsPage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.getElementBrand

@Composable
private fun AiccContactsSegment(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val theme = SuperAppTheme
    val brand = theme.getElementBrand()
    Box(
        Modifier
            .fillMaxHeight()
            .background(if (selected) brand else Color.Transparent)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(
                enabled = enabled && !selected,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            style = TextStyle(fontSize = 13.sp),
            color = if (selected) theme.colors.background else brand,
            maxLines = 1,
        )
    }
}

// ── row builder ───────────────────────
private fun aiccContactsRows(page: AiccContactsPage, search: String): List<AiccContactsRow> {
    val q = AiccClientContacts.query(search)
    // A null query means no search is applied, and a null search result also falls back to the
    // full lists, so filtering never yields fewer rows by failing.
    val groups = q?.let { AiccClientContacts.searchGroups(page.groups, it) ?: page.groups } ?: page.groups
    val relations = q?.let { AiccClientContacts.searchRelations(page.relations, it) ?: page.relations }
        ?: page.relations
    // Counted on the unfiltered groups, so the "shown" note depends only on what the page loaded,
    // not on the search.
    val directCount = AiccClientContacts.contactsCount(page.groups)
    val visibleCount = AiccClientContacts.contactsCount(groups)
    val out = mutableListOf<AiccContactsRow>()

    if (AiccClientContacts.resellerCandidate(page)) {
        out.add(AiccContactsRow.Note("candidate", NoteKind.CANDIDATE))
    }
    if (relations.isNotEmpty()) {
        out.add(AiccContactsRow.Relations(relations))
    }
    if (page.total == 0) {
        out.add(
            AiccContactsRow.Note(
                "none",
                if (page.all) NoteKind.NONE else NoteKind.NONE_OPEN,
            ),
        )
    }
    // Only when the page has contacts but the search hides every contact and relation, so it never
    // doubles the empty-page note.
    if (q != null && page.total > 0 && visibleCount == 0 && relations.isEmpty()) {
        out.add(AiccContactsRow.Note("search-none", NoteKind.SEARCH_NONE))
    }

    // Counts repeats of a contact id so each row key stays unique.
    val seen = mutableMapOf<Long?, Int>()
    groups.forEach { group ->
        group.contacts.forEach { contact ->
            val dup = seen[contact.id] ?: 0
            seen[contact.id] = dup + 1
            // Repeated ids get increasing suffixes: id 5 seen twice gives "contact:5:0" then
            // "contact:5:1"; all null ids share one counter.
            out.add(
                AiccContactsRow.Contact(
                    key = "${"contact:"}${contact.id}:$dup",
                    contact = contact,
                    group = group,
                ),
            )
        }
    }
    if (page.total > directCount) {
        out.add(AiccContactsRow.Note("shown", NoteKind.SHOWN))
    }
    return out
}
