/*
 * Renders the related-contacts section of a contact-center room's context panel. It draws nothing
 * unless the room value, the current session and a `Found` lookup are all present. Otherwise it
 * shows a scrollable list with the conversation address, one card per related party and an
 * optional muted "more" line. Each card asks `AiccRelatedContacts.partyView` which title, pills
 * and actions apply. The card's make-main and move-here links call `AiccRelatedActions` with the
 * party id and a display label. Links are disabled and shown at half opacity while the related
 * state is busy. The list and its scrollbar share the `LazyListState` supplied by the caller.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedParty
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_no_name
import torbeto.composeapp.generated.resources.aicc_context_related_current
import torbeto.composeapp.generated.resources.aicc_context_related_main
import torbeto.composeapp.generated.resources.aicc_context_related_make_main
import torbeto.composeapp.generated.resources.aicc_context_related_make_main_party
import torbeto.composeapp.generated.resources.aicc_context_related_more
import torbeto.composeapp.generated.resources.aicc_context_related_move_here
import torbeto.composeapp.generated.resources.aicc_context_related_move_here_party
import torbeto.composeapp.generated.resources.aicc_context_related_party_id
import torbeto.composeapp.generated.resources.aicc_context_related_sessions_here
import torbeto.composeapp.generated.resources.aicc_context_related_since

import org.jetbrains.compose.resources.stringResource

/**
 * Компоненты раздела «Связанные»: адрес разговора, найденное связанное лицо, несколько и «ещё N».
 */
@Composable
fun AiccRelatedView(
    state: AiccContextState,
    actions: AiccRelatedActions,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // Each of these early returns leaves the section empty: a missing room value here, a null
    // session below, or any lookup that is not `Found`.
    val room = state.room.valueOrNull() ?: return
    val related = state.related
    val session = related.session ?: return
    val found = (related.lookup as? AiccRelatedLookup.Found)?.related ?: return
    // The count of parties not listed comes from `AiccRelatedContacts`, and only a value above
    // zero adds the trailing "more" item.
    val rest = AiccRelatedContacts.rest(found)
    // The address shown at the top is chosen from the room by the session's participant key and
    // then turned into display text.
    val addressParty = AiccRelatedContacts.addressOf(room, session.participantKey)
    val address = aiccAddressLabelText(addressParty)
    Box(
        modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The same `listState` drives the scrollbar below, so the scrollbar follows this list's
        // position.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A fixed key keeps the address row stable when the party list above or below it
            // changes.
            item(key = "address") { AiccRelatedAddress(address, found.sessions) }
            // Keys combine index and party id, so equal ids still give distinct keys: two parties
            // with id 7 at positions 0 and 1 become `party:0:7` and `party:1:7`. `LazyColumn`
            // rejects duplicate keys.
            itemsIndexed(
                items = found.parties,
                key = { index, party -> "party:$index:${party.partyId}" },
            ) { _, party ->
                AiccRelatedPartyCard(
                    party = party,
                    roomContragentId = room.contragentId,
                    groupRoom = room.group != null,
                    sessionClientKey = session.clientKey,
                    busy = related.busy,
                    actions = actions,
                )
            }
            // `rest` is passed both as the quantity and as the format argument of the "more"
            // string.
            if (rest > 0) item(key = "rest") { AiccMutedText(stringResource(Res.string.aicc_context_related_more, rest)) }
        }
        // Inside the `Box` the scrollbar is drawn over the list's right edge and stretched to the
        // full height.
        BackofficeVerticalScrollbar(
            state = listState,
            modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
        )
    }
}

/** Адрес разговора и число разговоров с этим собеседником. */
@Composable
private fun AiccRelatedAddress(address: String, sessions: Int) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Wrapping the address in a `SelectionContainer` lets the user select and copy it.
        SelectionContainer {
            Text(
                text = address,
                color = SuperAppTheme.colors.textPrimary,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
            )
        }
        // The muted count of sessions is centred vertically against the address, which may be
        // taller.
        AiccMutedText(
            text = stringResource(Res.string.aicc_context_related_sessions_here, sessions),
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}

/** Карточка найденного лица: лейбл, pill, поля, заметка, «Сделать основным»/«Перенести сюда». */
@Composable
internal fun AiccRelatedPartyCard(
    party: AiccRelatedParty,
    roomContragentId: String?,
    groupRoom: Boolean,
    sessionClientKey: String,
    busy: Boolean,
    actions: AiccRelatedActions,
) {
    // `partyView` works out the title, number flag, main and current flags, person names, link
    // date and allowed actions. It bases these on the party, the room's contragent, the session's
    // client key and whether the room has a group.
    val view =
        AiccRelatedContacts.partyView(
            party = party,
            roomContragentId = roomContragentId,
            sessionClientKey = sessionClientKey,
            groupRoom = groupRoom,
        )
    // The number label exists only when `view.numbered` is true; otherwise it stays null and
    // nothing is drawn for it.
    val numberLabel =
        if (view.numbered) {
            stringResource(Res.string.aicc_context_related_party_id, view.partyId)
        } else {
            null
        }
    val noName = stringResource(Res.string.aicc_context_contacts_no_name)
    val note = aiccRelatedNote(party)
    // The label used for callbacks and accessibility text is the title, followed by the number
    // label when there is one. For example, title "Acme" with label "N" gives "Acme N", and
    // without a label it is just "Acme".
    val partyLabel = numberLabel?.let { "${view.title} $it" } ?: view.title
    AiccCard {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            SelectionContainer {
                Text(
                    text = view.title,
                    color = SuperAppTheme.colors.textPrimary,
                    style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
                )
            }
            // The number label sits beside the title, centred vertically.
            numberLabel?.let { AiccMutedText(it, modifier = Modifier.align(Alignment.CenterVertically)) }
            // The "main" pill uses the accent tone and the "current" pill the default tone. Both
            // can appear on the same card.
            if (view.main) AiccPill(stringResource(Res.string.aicc_context_related_main), tone = AiccPillTone.ACCENT)
            if (view.current) AiccPill(stringResource(Res.string.aicc_context_related_current))
        }
        if (view.persons.isNotEmpty()) {
            // Null person names are replaced by the localized no-name text, so `["Ann", null]`
            // becomes "Ann, " followed by that text.
            Text(
                text = view.persons.joinToString(", ") { it ?: noName },
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
        }
        // An empty note produces no line at all.
        if (note.isNotEmpty()) AiccMutedText(note)
        // The link date is shown only when present and is formatted as a day.
        view.linkedAt?.let { AiccMutedText(stringResource(Res.string.aicc_context_related_since, AiccContractsFormat.formatDay(it))) }
        // The action row is created only when at least one action is allowed, so cards without
        // actions have no empty row.
        if (view.makeMain || view.move) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (view.makeMain) {
                    // While `busy` is true the link cannot be clicked. Its description includes
                    // the party label, so screen readers can tell the links on different cards
                    // apart.
                    AiccRelatedLink(
                        text = stringResource(Res.string.aicc_context_related_make_main),
                        enabled = !busy,
                        onClick = { actions.onMakeMain(view.partyId, partyLabel) },
                        description = stringResource(Res.string.aicc_context_related_make_main_party, partyLabel),
                    )
                }
                if (view.move) {
                    // Same rules as the make-main link: disabled while busy, with a party-specific
                    // description.
                    AiccRelatedLink(
                        text = stringResource(Res.string.aicc_context_related_move_here),
                        enabled = !busy,
                        onClick = { actions.onMove(view.partyId, partyLabel) },
                        description = stringResource(Res.string.aicc_context_related_move_here_party, partyLabel),
                    )
                }
            }
        }
    }
}

/** Ссылка с подчёркиванием при наведении; без доступа полупрозрачная. */
@Composable
private fun AiccRelatedLink(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    description: String? = null,
) {
    // Remembering the interaction source keeps one instance across recompositions, so the hover
    // state collected from it survives.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // A content description is added only when one is given; otherwise an empty `Modifier` is
    // chained.
    val semantics =
        if (description != null) Modifier.semantics { contentDescription = description } else Modifier
    // Hover is tracked and clicks are accepted only when enabled. The underline appears only when
    // the link is both hovered and enabled.
    Text(
        text = text,
        modifier =
            Modifier
                .alpha(if (enabled) 1f else LINK_DISABLED_ALPHA)
                .hoverable(interaction, enabled = enabled)
                .clickable(
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                ).then(semantics),
        color = SuperAppTheme.elementBrand,
        style =
            TypographyTokens.ds14Regular
                .toTextStyle()
                .copy(textDecoration = if (hovered && enabled) TextDecoration.Underline else null),
    )
}

/**
 * Opacity applied to links that are disabled.
 */
private const val LINK_DISABLED_ALPHA = 0.5f
