/*
 * Renders the contacts pane of a contact-center room context in Compose. The top-level view picks
 * a room failure note, loading placeholders or the contacts body, and holds the email target being
 * written to as local state that opens the new-email dialog. The body reads the contacts load
 * state: for a found page it shows the open/all toggle and a search field, and otherwise a ghost,
 * note or muted text for each lookup outcome. aiccContactsRows flattens a page into keyed rows
 * (notes, relations, contacts) narrowed by the search text. Each contact card combines a clickable
 * email address, a call action and labelled field rows, and clicking an address feeds back into
 * the writing state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import com.norravan.softphone.kmp.presentation.screens.contactCenter.email.AiccNewEmailDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccQueueSearchField
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_failed
import torbeto.composeapp.generated.resources.aicc_context_contacts_no_counterparty
import torbeto.composeapp.generated.resources.aicc_context_contacts_not_collected
import torbeto.composeapp.generated.resources.aicc_context_contacts_search
import torbeto.composeapp.generated.resources.aicc_context_contacts_unavailable
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.aicc_context_loading
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.aicc_context_contacts_all
import torbeto.composeapp.generated.resources.aicc_context_contacts_filter
import torbeto.composeapp.generated.resources.aicc_context_contacts_only_open
import torbeto.composeapp.generated.resources.aicc_context_contacts_total
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsPage
import com.norravan.superapp.designsystem.getElementBrand
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Call
import androidx.compose.ui.text.font.FontWeight
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContact
import com.norravan.softphone.core.model.aicc.rooms.AiccContactAction
import com.norravan.softphone.core.model.aicc.rooms.AiccContactGroup
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import torbeto.composeapp.generated.resources.aicc_context_contacts_call
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis
import torbeto.composeapp.generated.resources.aicc_context_contacts_from
import torbeto.composeapp.generated.resources.aicc_context_contacts_lk_user
import torbeto.composeapp.generated.resources.aicc_context_contacts_period
import torbeto.composeapp.generated.resources.aicc_context_contacts_person
import torbeto.composeapp.generated.resources.aicc_context_contacts_since
import torbeto.composeapp.generated.resources.aicc_context_contacts_sources
import torbeto.composeapp.generated.resources.aicc_context_contacts_validity
import torbeto.composeapp.generated.resources.aicc_context_contacts_validity_value
import torbeto.composeapp.generated.resources.aicc_context_contacts_was
import torbeto.composeapp.generated.resources.aicc_context_contacts_who
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.rounded.Email
import torbeto.composeapp.generated.resources.aicc_context_contacts_write
import torbeto.composeapp.generated.resources.aicc_email_no_connector
import androidx.compose.foundation.layout.FlowRowScope
import torbeto.composeapp.generated.resources.aicc_context_contacts_extension
import torbeto.composeapp.generated.resources.aicc_context_contacts_official
import torbeto.composeapp.generated.resources.aicc_context_contacts_shared

// Contacts view of the room context: shows the failure note, the ghost
// placeholders or the contacts body, and the new-email dialog for the
// address currently being written to.
@Composable
fun AiccContactsView(
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // Keyed on clientKey, so onShown runs on first composition and again on every change to a
    // non-null key. A change to null restarts the effect without calling it.
    LaunchedEffect(state.clientKey) {
        if (state.clientKey != null) actions.contacts.onShown()
    }
    // The pending email target. It is non-null only while the dialog below is open, and remember
    // keeps it across recompositions but not after this view leaves composition.
    var writing by remember { mutableStateOf<AiccWriting?>(null) }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // SPINNER_DP doubles as the padding for the room-level note and ghosts, which is 16 dp.
        val noteModifier = Modifier.padding(SPINNER_DP.dp)
        val room = state.room
        when {
            // A failed room wins over everything else: the note with retry shows even if a client
            // key is already known.
            room is AiccCtxLoad.Failed ->
                AiccStateNote(
                    aiccFailureLine(aiccFailureText(room.failure)),
                    noteModifier,
                    error = true,
                    onRetry = actions.onRetryRoom,
                )
            // Until a client key exists the body is never composed, so the contacts load state is
            // not read yet.
            state.clientKey == null -> AiccContactGhosts(noteModifier)
            else -> {
                // Keyed on state, so the lambda is rebuilt whenever the state value changes and
                // always reads the current selection and viewContragentId.
                val onWrite = remember(state) {
                    { address: String ->
                        // Without a selected room the pick is dropped.
                        val roomId = state.selection?.roomId
                        // With no selected room the click leaves writing null, so the dialog never
                        // opens for that address.
                        if (roomId != null) {
                            writing = AiccWriting(
                                roomId = roomId,
                                address = address,
                                contragentId = state.viewContragentId,
                            )
                        }
                    }
                }
                AiccContactsBody(state, actions.contacts, listState, onWrite)
            }
        }
    }

    // Composed outside the Box, so an open dialog stays up even if the when above switches branch,
    // for example to the room failure note.
    writing?.let { current ->
        val close = remember { { writing = null } }
        val send = remember { { _: String, _: String -> } }
        AiccNewEmailDialog(
            onDismiss = close,
            onSent = send,
            roomId = current.roomId,
            lockedTo = AiccEmailAddress(current.address),
            contragentId = current.contragentId,
        )
    }
}

private const val GHOST_HEIGHT_DP = 96

/**
 * Side in dp of the square box that holds the dialing spinner in AiccCallAction.
 */
private const val ACTION_DP = 32

/**
 * Used both as the spinner diameter and as the padding of the room-level note and ghosts.
 */
private const val SPINNER_DP = 16

private const val CLOSED_ALPHA = 0.55f

private const val SEGMENT_HEIGHT_DP = 32

// Body of the contacts pane: the bar and search field for a found page, then the load state
// or the contact list below it.
@Composable
private fun AiccContactsBody(
    state: AiccContextState,
    actions: AiccContactsActions,
    listState: LazyListState,
    onWrite: (String) -> Unit,
) {
    val contacts = state.contacts
    // page stays null unless the load holds a Found lookup. In that case the bar and search field
    // are not drawn, and only the load area below shows.
    val page = (contacts.load.valueOrNull() as? AiccContactsLookup.Found)?.page
    // Remembered so the same requester is handed to the search field on every recomposition.
    val searchFocus = remember { FocusRequester() }
    Column(Modifier.fillMaxSize()) {
        if (page != null) {
            Column(
                Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The bar shows page.total, the count for the whole page, which is not narrowed by
                // the search text.
                AiccContactsBar(page.total, contacts.all, contacts.fetching, onAll = actions.onAll)
                // With zero contacts there is nothing to search, so the field is hidden and only
                // the bar remains.
                if (page.total > 0) {
                    AiccQueueSearchField(
                        query = contacts.search,
                        placeholder = stringResource(Res.string.aicc_context_contacts_search),
                        onQueryChange = actions.onSearch,
                        focusRequester = searchFocus,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
        // weight(1f) gives the load area all height left below the bar, or the whole column when
        // no page is found.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            val inner = Modifier.padding(16.dp)
            when (val load = contacts.load) {
                // Idle and Loading look the same: both show the ghost cards.
                AiccCtxLoad.Idle, AiccCtxLoad.Loading -> AiccContactGhosts(inner)
                is AiccCtxLoad.Failed -> AiccStateNote(
                    stringResource(Res.string.aicc_context_contacts_failed, aiccFailureLine(aiccFailureText(load.failure))),
                    inner,
                    error = true,
                    onRetry = actions.onRetry,
                )
                is AiccCtxLoad.Ready -> when (val result = load.value) {
                    // No counterparty: plain muted text with no retry.
                    AiccContactsLookup.None -> AiccMutedText(
                        stringResource(Res.string.aicc_context_contacts_no_counterparty),
                        inner,
                    )
                    // Contacts were not collected: muted text, likewise without retry.
                    AiccContactsLookup.NotCollected -> AiccMutedText(
                        stringResource(Res.string.aicc_context_contacts_not_collected),
                        inner,
                    )
                    // Unavailable offers retry but omits error = true, unlike the failed branch
                    // above.
                    AiccContactsLookup.Unavailable -> AiccStateNote(
                        stringResource(Res.string.aicc_context_contacts_unavailable),
                        inner,
                        onRetry = actions.onRetry,
                    )
                    is AiccContactsLookup.Found -> AiccContactsList(
                        page = result.page,
                        contacts = contacts,
                        actions = actions,
                        listState = listState,
                        onWrite = onWrite,
                    )
                }
            }
        }
    }
}

// Placeholder ("ghost") cards drawn while the AICC contact context is loading.
@Composable
private fun AiccContactGhosts(
    modifier: Modifier = Modifier,
) {
    // Read once and attached to the column's semantics, so accessibility announces loading instead
    // of two empty boxes.
    val loadingDescription = stringResource(Res.string.aicc_context_loading)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { contentDescription = loadingDescription },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Exactly two placeholder cards, each 96 dp high with 8 dp between them.
        repeat(2) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(SuperAppTheme.colors.chipContainer),
            )
        }
    }
}

// Bar with the open-only / all toggle for the contacts list and the muted total count.
@Composable
private fun AiccContactsBar(
    total: Int,
    all: Boolean,
    fetching: Boolean,
    onAll: (Boolean) -> Unit,
) {
    val filterA11y = stringResource(Res.string.aicc_context_contacts_filter)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A bordered segmented control: two segments split by a 1 dp brand-coloured divider.
        Row(
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, SuperAppTheme.elementBrand, RoundedCornerShape(8.dp))
                .semantics {
                    contentDescription = filterA11y
                    // A selectable group together with the group description lets accessibility
                    // services announce the two segments as one exclusive choice.
                    selectableGroup()
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // "Only open" is selected when all is false. Both segments are disabled while
            // fetching, so the filter cannot be toggled again mid-fetch.
            AiccContactsSegment(
                label = stringResource(Res.string.aicc_context_contacts_only_open),
                selected = !all,
                enabled = !fetching,
                onClick = { onAll(false) },
            )
            Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(SuperAppTheme.elementBrand))
            AiccContactsSegment(
                label = stringResource(Res.string.aicc_context_contacts_all),
                selected = all,
                enabled = !fetching,
                onClick = { onAll(true) },
            )
        }
        // The weighted spacer pushes the total count to the row's end.
        Box(modifier = Modifier.weight(1f))
        AiccMutedText(text = stringResource(Res.string.aicc_context_contacts_total, total))
    }
}

@Composable
private fun AiccContactsSegment(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val theme = SuperAppTheme
    val brand = theme.getElementBrand()
    // The selected segment is filled with the brand colour, and a disabled one drops to 0.5 alpha.
    // It is clickable only when enabled and not already selected, so tapping the current choice
    // never calls onAll.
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
        // The text colour flips with selection: background colour on the brand fill, brand colour
        // on a transparent segment.
        Text(
            label,
            style = TextStyle(fontSize = 13.sp),
            color = if (selected) theme.colors.background else brand,
            maxLines = 1,
        )
    }
}

// ── row builder ───────────────────────
internal fun aiccContactsRows(page: AiccContactsPage, search: String): List<AiccContactsRow> {
    // A null q means no search applies, and both groups and relations then come straight from the
    // page.
    val q = AiccClientContacts.query(search)
    // A null search result also falls back to the full list, so null means unfiltered rather than
    // empty.
    val groups = q?.let { AiccClientContacts.searchGroups(page.groups, it) ?: page.groups } ?: page.groups
    val relations = q?.let { AiccClientContacts.searchRelations(page.relations, it) ?: page.relations }
        ?: page.relations
    // directCount counts the unfiltered groups and visibleCount the searched ones. Only the first
    // drives the SHOWN note, so searching never adds or removes it.
    val directCount = AiccClientContacts.contactsCount(page.groups)
    val visibleCount = AiccClientContacts.contactsCount(groups)
    val out = mutableListOf<AiccContactsRow>()

    // The reseller-candidate note, when present, is always the first row.
    if (AiccClientContacts.resellerCandidate(page)) {
        out.add(AiccContactsRow.Note("candidate", NoteKind.CANDIDATE))
    }
    if (relations.isNotEmpty()) {
        out.add(AiccContactsRow.Relations(relations))
    }
    // An empty page gets NONE when all contacts were requested, and NONE_OPEN when only open ones
    // were.
    if (page.total == 0) {
        out.add(
            AiccContactsRow.Note(
                "none",
                if (page.all) NoteKind.NONE else NoteKind.NONE_OPEN,
            ),
        )
    }
    // Shown only when a search hides everything on a non-empty page. For example, total 5 with a
    // query that leaves 0 contacts and no relations adds this note; if one relation still matches,
    // no note is added.
    if (q != null && page.total > 0 && visibleCount == 0 && relations.isEmpty()) {
        out.add(AiccContactsRow.Note("search-none", NoteKind.SEARCH_NONE))
    }

    // Counts repeats of a contact id so each row key stays unique.
    val seen = mutableMapOf<String?, Int>()
    groups.forEach { group ->
        group.contacts.forEach { contact ->
            val dup = seen[contact.id] ?: 0
            seen[contact.id] = dup + 1
            out.add(
                AiccContactsRow.Contact(
                    key = "${"contact:"}${contact.id}:$dup",
                    contact = contact,
                    group = group,
                ),
            )
        }
    }
    // Added when the page reports more contacts than its groups carry. For example, total 30 with
    // 20 contacts across the groups adds it, while total 20 does not.
    if (page.total > directCount) {
        out.add(AiccContactsRow.Note("shown", NoteKind.SHOWN))
    }
    // Row order is the candidate note, relations, the empty-page note, the search-none note, the
    // contacts in group order, then the SHOWN note.
    return out
}

// A contact card; a closed contact is dimmed.
@Composable
internal fun AiccContactCard(
    contact: AiccClientContact,
    group: AiccContactGroup,
    contacts: AiccContactsState,
    actions: AiccContactsActions,
    onWrite: (String) -> Unit,
) {
    // The action decides which affordances the card gets: an email address to write to, or a call
    // button.
    val action = AiccClientContacts.actionOf(contact)
    // The clickable address of an email contact: the first valid recipient, or null when there is none.
    val writeTo = (if (action == AiccContactAction.EMAIL) contact.value ?: "" else null)
        ?.let { AiccEmailCompose.parseRecipients(it).valid }?.firstOrNull()?.address
    // When false, the address is shown as plain selectable text and the email button is disabled
    // with the no-connector label.
    val canWrite = contacts.emailWritable
    val extension = AiccClientContacts.extensionOf(contact)
    // An open contact is drawn at full alpha and a closed one at 0.55.
    AiccCard(Modifier.alpha(if (contact.open) 1f else 0.55f)) {
        AiccContactCardContent(contact, group, writeTo, canWrite, onWrite, action, contacts, actions, extension)
    }
}

/**
 * The contact address: click-to-write when an email is a valid recipient. Otherwise the value
 * stays selectable.
 */
@Composable
private fun AiccContactAddress(
    value: String,
    writeTo: String?,
    onWrite: (String) -> Unit,
) {
    val style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    // A valid recipient becomes brand-coloured clickable text that is not selectable. Every other
    // value goes in a SelectionContainer so it can be copied.
    if (writeTo != null) {
        Text(
            text = writeTo,
            color = SuperAppTheme.elementBrand,
            style = style,
            modifier = Modifier.clickable(role = Role.Button) { onWrite(writeTo) },
        )
    } else {
        SelectionContainer { AiccContactAddressText(value, style) }
    }
}

/**
 * The call action: a spinner while this number dials, otherwise a call button. The button is
 * disabled when the number is not dialable, another call is dialing, or the number is resting.
 */
@Composable
private fun AiccCallAction(
    number: String,
    contacts: AiccContactsState,
    onCall: (String) -> Unit,
) {
    val label = stringResource(Res.string.aicc_context_contacts_call, number)
    // While this exact number is dialing, the tooltip wraps a spinner sized like the action, and
    // the early return skips the button.
    if (contacts.dialing == number) {
        BackofficeTooltip(label) {
            Box(Modifier.size(ACTION_DP.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.size(SPINNER_DP.dp), strokeWidth = 2.dp)
            }
        }
        return
    }
    AiccIconAction(
        Icons.Rounded.Call,
        label,
        onClick = { onCall(number) },
        enabled = AiccClientContacts.dialable(number) != null && contacts.dialing == null &&
            number !in contacts.resting,
    )
}

@Composable
private fun AiccContactFields(
    contact: AiccClientContact,
    group: AiccContactGroup,
) {
    val person = group.person
    // lk_user и шаг строятся, только если они известны для группы.
    val lkUser = person?.let { AiccClientContacts.lkUserOf(it.id) }
    // A null step leaves out the person row.
    val step = AiccClientContacts.stepOf(group)
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The who row is always present, unlike the lk_user and person rows.
        AiccFieldRow(
            label = stringResource(Res.string.aicc_context_contacts_who),
            value = aiccContactWhoText(AiccClientContacts.whoOf(group)),
        )
        if (lkUser != null) {
            AiccFieldRow(
                label = stringResource(Res.string.aicc_context_contacts_lk_user),
                value = lkUser,
            )
        }
        if (step != null) {
            AiccFieldRow(
                label = stringResource(Res.string.aicc_context_contacts_person),
                value = stringResource(aiccContactStepRes(step)),
            )
        }
        AiccFieldRow(
            label = stringResource(Res.string.aicc_context_contacts_basis),
            value = aiccContactLabel(aiccContactBasisRes(contact.basis), contact.basis),
        )
        // One row combines the validity text and the grade label in the validity_value template.
        AiccFieldRow(
            label = stringResource(Res.string.aicc_context_contacts_validity),
            value = stringResource(
                Res.string.aicc_context_contacts_validity_value,
                AiccClientContacts.validityText(contact.validity),
                aiccContactLabel(aiccContactGradeRes(contact.grade), contact.grade),
            ),
        )
        // Период действия: «с … по …», если дата окончания есть, иначе только «с …».
        val validFrom = AiccContractsFormat.formatDay(contact.validFrom)
        // Copied to a local so the null check below smart-casts it for formatDay.
        val validTo = contact.validTo
        // The label reads "since" for an open contact and "was" for a closed one.
        AiccFieldRow(
            label = stringResource(
                if (contact.open) Res.string.aicc_context_contacts_since
                else Res.string.aicc_context_contacts_was,
            ),
            value = if (validTo != null) {
                stringResource(
                    Res.string.aicc_context_contacts_period,
                    validFrom,
                    AiccContractsFormat.formatDay(validTo),
                )
            } else {
                stringResource(Res.string.aicc_context_contacts_from, validFrom)
            },
        )
        // The sources list goes in a slot instead of a plain value, since it can hold many lines.
        AiccFieldSlot(
            label = stringResource(Res.string.aicc_context_contacts_sources),
        ) {
            AiccContactFieldSources(contact)
        }
    }
}

// Contact card content: a row with the channel label, the contact's chips and the write or
// email action, plus the call action when one is allowed, followed by the contact fields.
@Composable
private fun AiccContactCardContent(
    contact: AiccClientContact,
    group: AiccContactGroup,
    address: String?,
    canWrite: Boolean,
    onWrite: (String) -> Unit,
    action: AiccContactAction?,
    contacts: AiccContactsState,
    actions: AiccContactsActions,
    extension: String?,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            AiccMutedText(
                contact.channel?.let { aiccContactLabel(aiccContactChannelRes(it), it) } ?: "\u2014"
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                AiccContactCardTags(contact, address, onWrite, extension, canWrite)
            }
        }
        // address is non-null only for an email contact with a valid recipient. The email button
        // then shows even without a writable connector, disabled and labelled with the
        // no-connector text.
        if (address != null) {
            val label = if (canWrite) {
                stringResource(Res.string.aicc_context_contacts_write, address)
            } else {
                stringResource(Res.string.aicc_email_no_connector)
            }
            AiccIconAction(
                Icons.Rounded.Email,
                label,
                remember(onWrite, address) { { onWrite(address) } },
                enabled = canWrite,
            )
        }
        val number = contact.value
        // The call action needs three things: a CALL action, a non-null value and
        // contacts.canCall. Otherwise no call control is drawn at all.
        if (action == AiccContactAction.CALL && number != null && contacts.canCall) {
            AiccCallAction(number, contacts, actions.onCall)
        }
    }
    AiccContactFields(contact, group)
}

@Composable
private fun FlowRowScope.AiccContactCardTags(
    contact: AiccClientContact,
    address: String?,
    onWrite: (String) -> Unit,
    extension: String?,
    canWrite: Boolean,
) {
    // A missing value shows an em dash in the address slot.
    val value = contact.value ?: "—"
    AiccContactAddress(
        value = value,
        writeTo = address.takeIf { canWrite },
        onWrite = onWrite,
    )
    // The extension appears only when extensionOf returned one.
    extension?.let {
        AiccMutedText(
            stringResource(Res.string.aicc_context_contacts_extension, it),
        )
    }
    // Official and shared are independent flags, so a contact can show both pills; only the
    // official one uses the accent tone.
    if (contact.official) {
        AiccPill(stringResource(Res.string.aicc_context_contacts_official), tone = AiccPillTone.ACCENT)
    }
    if (contact.shared) {
        AiccPill(stringResource(Res.string.aicc_context_contacts_shared))
    }
}

@Composable
private fun AiccContactAddressText(
    value: String,
    style: TextStyle,
) {
    val colors = SuperAppTheme.colors
    Text(
        text = value,
        style = style,
        color = colors.textPrimary,
    )
}

@Composable
private fun AiccContactFieldSources(contact: AiccClientContact) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // One line per source in list order. An empty list leaves an empty column under the label.
        contact.sources.forEach { source -> AiccContactSourceLine(source) }
    }
}
