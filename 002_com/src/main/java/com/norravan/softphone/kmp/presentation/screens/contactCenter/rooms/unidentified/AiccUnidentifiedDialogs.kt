/*
 * Shows the operator dialogs for an unidentified contact: binding a contact or a session to an
 * existing contragent, creating a new account, and confirming a repeat identification. The host
 * chooses one dialog from the dialog value and reads the search results and the busy set from the
 * shared state. It hands each dialog's submit to the matching callback in actions, together with
 * onClose. Bind and Rebind share one search-and-select dialog, and Create and SessionCreate share
 * one form. Busy is looked up by participantKey for contact-level dialogs and by sessionId for
 * session-level ones, and while busy the bind and create dialogs refuse dismissal and submit.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.unidentified.AiccCandidateDetailKind
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentMatch
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccSegmentedControl
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsSearchField
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialogScaffold
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Width caps passed as maxWidth to the frames of the bind and create dialogs.
 */
private val BIND_DIALOG_DP = 480.dp
private val CREATE_DIALOG_DP = 420.dp
/**
 * Height bounds in dp for the candidate list: it grows with its rows from 120 up to 320, and then
 * scrolls.
 */
private const val OPTIONS_MIN_DP = 120
private const val OPTIONS_MAX_DP = 320
/**
 * The same radius is used for the clip and the border, so the border follows the clipped corners.
 */
private const val OPTIONS_RADIUS_DP = 12
private const val ROW_H_PADDING_DP = 12
private const val SPINNER_DP = 24

/** Runs whichever operator dialog is open. */
@Composable
fun AiccUnidentifiedDialogHost(
    dialog: AiccUnidentifiedDialog?,
    state: AiccUnidentifiedState,
    actions: AiccUnidentifiedDialogActions,
    onClose: () -> Unit,
) {
    // Rebind differs from Bind in keying busy by sessionId and in passing the label on to
    // onRebind. SessionCreate differs from Create in keying busy by sessionId and in dropping the
    // owner name.
    when (dialog) {
        // With no dialog open, nothing is composed.
        null -> Unit

        is AiccUnidentifiedDialog.Bind -> {
            // Bind keys busy by the contact's participantKey and discards the label, because
            // onBind takes only the contragent id.
            val contact = dialog.contact
            BindDialog(
                contact = contact,
                search = state.search,
                busy = contact.participantKey in state.busy,
                actions = actions,
                onSubmit = { contragentId, _ -> actions.onBind(dialog.contact, contragentId, onClose) },
                onClose = onClose,
            )
        }

        is AiccUnidentifiedDialog.Rebind -> BindDialog(
            contact = dialog.contact,
            search = state.search,
            busy = dialog.sessionId in state.busy,
            actions = actions,
            onSubmit = { contragentId, label ->
                actions.onRebind(dialog.roomId, dialog.sessionId, contragentId, label, onClose)
            },
            onClose = onClose,
        )

        is AiccUnidentifiedDialog.Create -> CreateDialog(
            contact = dialog.contact,
            busy = dialog.contact.participantKey in state.busy,
            onSubmit = { legalType, name, ownerName ->
                actions.onCreate(dialog.contact, legalType, name, ownerName, dialog.anonymous, onClose)
            },
            onClose = onClose,
        )

        is AiccUnidentifiedDialog.SessionCreate -> CreateDialog(
            contact = dialog.contact,
            busy = dialog.sessionId in state.busy,
            onSubmit = { legalType, name, _ ->
                actions.onSessionCreate(dialog.roomId, dialog.sessionId, dialog.contact, legalType, name, onClose)
            },
            onClose = onClose,
        )

        is AiccUnidentifiedDialog.IdentifyAgain -> IdentifyAgainConfirm(dialog.contact, actions, onClose)
    }
}

/**
 * An exhaustive when over the match kinds, so every match needs an explicit entry here.
 * UNRECOGNIZED maps to null, so callers show no reason for it.
 */
private fun matchRes(match: AiccContragentMatch): StringResource? = when (match) {
    AiccContragentMatch.INN -> Res.string.aicc_unidentified_bind_by_inn
    AiccContragentMatch.ACCOUNT -> Res.string.aicc_unidentified_bind_by_account
    AiccContragentMatch.CONTRAGENT -> Res.string.aicc_unidentified_bind_by_contragent
    AiccContragentMatch.NAME -> Res.string.aicc_unidentified_bind_by_name
    AiccContragentMatch.UNRECOGNIZED -> null
}

/** The label a [match] carries, null for the unmatched bucket. */
fun aiccContragentMatchRes(match: AiccContragentMatch): StringResource? = matchRes(match)

/** Candidate search, selection and bind. */
@Composable
private fun BindDialog(
    contact: AiccDialogContact,
    search: AiccContragentSearch,
    busy: Boolean,
    actions: AiccUnidentifiedDialogActions,
    onSubmit: (contragentId: String, label: String) -> Unit,
    onClose: () -> Unit,
) {
    // Holds the chosen id rather than the candidate, and resets when the participant changes. If a
    // new search drops that id from shown, chosenCandidate becomes null and submit disables, but
    // the id is kept, so the row is selected again if it returns.
    var selected by remember(contact.participantKey) { mutableStateOf<String?>(null) }
    val shown = search.shown
    val chosenCandidate = selected?.let { id -> shown.firstOrNull { it.contragentId == id } }
    val chosen = chosenCandidate?.contragentId
    // The formatted id label, used as the bind label when the candidate has no usable name.
    val chosenNumber = chosen?.let { stringResource(Res.string.aicc_context_related_party_id, it) }

    // Re-checks busy and the candidate because bind is also reached by the Enter key. The label is
    // the name when it is non-empty, otherwise the id label; for example, a name of "" becomes
    // null through ifEmpty and falls through to chosenNumber.
    val bind = {
        val candidate = chosenCandidate
        if (candidate != null && !busy) {
            onSubmit(candidate.contragentId, candidate.name?.ifEmpty { null } ?: chosenNumber ?: "")
        }
    }
    // The order of the cases matters. Before the search asks, the hint shows. While searching, no
    // note shows, because the spinner covers that case. A failure wins over an empty result: with
    // failed set and nothing shown, the failed note appears, not the none note.
    val description = when {
        !search.asks -> Res.string.aicc_unidentified_bind_hint
        search.searching -> null
        search.failed -> Res.string.aicc_unidentified_bind_failed
        shown.isEmpty() -> Res.string.aicc_unidentified_bind_none
        else -> null
    }
    val resultsLabel = stringResource(Res.string.aicc_unidentified_bind_search)
    val searchingLabel = stringResource(Res.string.aicc_unidentified_bind_searching)

    // Remembered once per dialog; the LaunchedEffect keyed on it below runs once when the dialog
    // enters composition, putting focus in the search field.
    val requester = remember { FocusRequester() }

    // Outside dismissal and Cancel both do nothing while busy, so a running bind cannot lose its
    // dialog.
    AiccGroupsDialogFrame(
        title = stringResource(Res.string.aicc_unidentified_bind),
        maxWidth = BIND_DIALOG_DP,
        onDismiss = { if (!busy) onClose() },
        footer = {
            TextButton(
                text = stringResource(Res.string.aicc_unidentified_cancel),
                enabled = !busy,
                onClick = onClose,
            )
            ButtonPrimary(
                text = stringResource(Res.string.aicc_unidentified_bind_submit),
                enabled = chosen != null && !busy,
                loading = busy,
                onClick = { bind() },
            )
        },
        // Enter (main or numpad) binds the chosen candidate.
        modifier = Modifier.onPreviewKeyEvent { event ->
            val enter = event.key == Key.Enter || event.key == Key.NumPadEnter
            // Reacts only on KeyDown, so a single press binds once and not again on key up. The
            // event is consumed whenever a candidate is chosen, even when bind itself then
            // declines because of busy. Without a chosen candidate, Enter passes on to the
            // children.
            if (event.type == KeyEventType.KeyDown && enter && chosen != null) {
                bind()
                true
            } else {
                false
            }
        },
    ) {
        // Typed text goes to actions.onQuery, and results come back as search.shown on the next
        // recomposition; this dialog does no searching itself.
        AiccGroupsSearchField(
            value = search.typed,
            onValueChange = actions.onQuery,
            placeholder = resultsLabel,
            modifier = Modifier.fillMaxWidth(),
            focusRequester = requester,
        )
        LaunchedEffect(requester) { requester.requestFocus() }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(OPTIONS_RADIUS_DP.dp))
                .border(1.dp, SuperAppTheme.colors.basicBorderPrimary, RoundedCornerShape(OPTIONS_RADIUS_DP.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = OPTIONS_MIN_DP.dp, max = OPTIONS_MAX_DP.dp),
            ) {
                // The spinner shows only while searching with an empty list. Results from the
                // previous query stay visible during a new search, without the spinner.
                if (search.searching && shown.isEmpty()) {
                    item(key = "searching") {
                        CircularProgressIndicator(
                            modifier = Modifier.size(SPINNER_DP.dp),
                            color = SuperAppTheme.elementBrand,
                            strokeWidth = 2.dp,
                        )
                    }
                    item(key = "searching-label") {
                        NoteText(searchingLabel)
                    }
                }
                // The status note, when there is one, sits above the candidate rows.
                description?.let { line ->
                    item(key = "note") {
                        NoteText(stringResource(line))
                    }
                }
                // Rows are keyed by contragentId, which must be unique within shown because
                // LazyColumn requires distinct keys.
                items(shown, key = { it.contragentId }) { candidate ->
                    CandidateRow(
                        candidate = candidate,
                        selected = candidate.contragentId == chosen,
                        enabled = !busy,
                        onSelect = { selected = candidate.contragentId },
                    )
                }
            }
        }
    }
}

/**
 * A centered, muted status line that fills the list width.
 */
@Composable
private fun NoteText(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = SuperAppTheme.elementSub,
        textAlign = TextAlign.Center,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

/**
 * Exhaustive over the detail kinds, so each kind must have a label resource here.
 */
private fun detailLabelRes(kind: AiccCandidateDetailKind): StringResource = when (kind) {
    AiccCandidateDetailKind.CONTRAGENT -> Res.string.aicc_unidentified_bind_label_contragent
    AiccCandidateDetailKind.INN -> Res.string.aicc_unidentified_bind_label_inn
    AiccCandidateDetailKind.ACCOUNTS -> Res.string.aicc_unidentified_bind_label_accounts
}

/**
 * One candidate. Lead line is the contragent name (falling back to its id),
 * followed by its detail attributes. A matched attribute is emphasized and
 * carries why it matched as a tooltip; the bare reason shows below only when
 * no attribute is matched.
 */
@Composable
internal fun CandidateRow(
    candidate: AiccContragentCandidate,
    selected: Boolean,
    enabled: Boolean,
    onSelect: () -> Unit,
) {
    // The lead line falls back to this when the name is null or empty.
    val fallbackId = stringResource(Res.string.aicc_context_related_party_id, candidate.contragentId)
    val reason = matchRes(candidate.matchedBy)?.let { stringResource(it) }
    val name = candidate.name?.ifEmpty { null }
    val details = AiccUnidentified.candidateDetails(candidate)
    // The reason is shown on its own only when no detail is flagged matched. Otherwise it travels
    // as the tooltip and accessibility text of the matched detail. For example, a candidate whose
    // details all have matched false, with a non-null reason, gets the reason as a line under its
    // details.
    val bareReason = reason?.takeIf { details.none { it.matched } }

    Column {
        // The whole row is the selectable target and carries the radio-button role; KitRadio only
        // mirrors the selected flag.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onSelect)
                .padding(horizontal = ROW_H_PADDING_DP.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KitRadio(selected)
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    name ?: fallbackId,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = SuperAppTheme.colors.basicTextPrimary,
                )
                details.forEach { detail ->
                    CandidateDetailRow(stringResource(detailLabelRes(detail.kind)), detail.value, detail.matched, reason)
                }
                bareReason?.let {
                    Text(it, style = TypographyTokens.ds12Regular.toTextStyle(), color = SuperAppTheme.elementSub)
                }
            }
        }
        // Each candidate ends with a divider, including the last one.
        HorizontalDivider(color = SuperAppTheme.rowDivider)
    }
}

@Composable
private fun CandidateDetailRow(label: String, value: String, matched: Boolean, reason: String?) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, style = TypographyTokens.ds12Regular.toTextStyle(), color = SuperAppTheme.elementSub)
        val style = TypographyTokens.ds12Regular.toTextStyle()
        // Wrapped in a lambda so the same text can render either inside the tooltip or on its own.
        // A matched value with a reason also gets a content description that joins the value and
        // the reason, so accessibility services read both.
        val shown: @Composable () -> Unit = {
            Text(
                value,
                style = if (matched) style.copy(fontWeight = FontWeight.SemiBold) else style,
                color = if (matched) SuperAppTheme.elementBrand else SuperAppTheme.colors.basicTextPrimary,
                modifier = if (matched && reason != null) Modifier.semantics { contentDescription = "$value, $reason" } else Modifier,
            )
        }
        // The tooltip is used only when the value is matched and a reason exists; a matched value
        // with a null reason is emphasized but has no tooltip.
        if (matched && reason != null) BackofficeTooltip(text = reason) { shown() } else shown()
    }
}

/** Legal type, name and, where needed, the owner's name for a new account. */
@Composable
private fun CreateDialog(
    contact: AiccDialogContact,
    busy: Boolean,
    onSubmit: (
        legalType: AiccLegalType,
        name: String,
        ownerName: String,
    ) -> Unit,
    onClose: () -> Unit,
) {
    // Built from the contact and the channel derived from its participantKey. It becomes the
    // starting value of both the name field and the owner field.
    val defaultName = remember(contact) {
        AiccUnidentified.createDefaultName(contact, AiccUnidentified.createChannel(contact.participantKey))
    }

    // The form state is keyed by participantKey, so opening the dialog for another participant
    // resets it to the legal type and the default name.
    var legalType by remember(contact.participantKey) { mutableStateOf(AiccLegalType.LEGAL) }
    var accountName by remember(contact.participantKey) { mutableStateOf(defaultName) }
    var referentName by remember(contact.participantKey) { mutableStateOf(defaultName) }

    // Recomputed on each recomposition, so switching the legal type can show or hide the owner
    // field at once.
    val showReferent = AiccUnidentified.createWithOwner(legalType, contact.participantKey)
    // Checked by both the submit button and the keyboard Done action, so neither can submit while
    // it is true.
    val blocked = AiccUnidentified.createBlank(contact.participantKey, accountName)

    // When the owner field is hidden, "" is sent instead of its remembered text, so a value typed
    // before switching type is not submitted.
    val submit = {
        if (!busy && !blocked) onSubmit(legalType, accountName, if (showReferent) referentName else "")
    }
    // All labels are resolved here, in composable scope, because the segmented control's label
    // lambda is a plain function.
    val legalLabel = stringResource(Res.string.aicc_unidentified_create_legal)
    val personLabel = stringResource(Res.string.aicc_unidentified_create_person)
    val nameLabel = stringResource(
        if (legalType == AiccLegalType.LEGAL) Res.string.aicc_unidentified_create_name
        else Res.string.aicc_unidentified_create_full_name,
    )
    val referentLabel = stringResource(Res.string.aicc_unidentified_create_owner_name)

    AiccGroupsDialogFrame(
        title = stringResource(Res.string.aicc_unidentified_create),
        maxWidth = CREATE_DIALOG_DP,
        onDismiss = { if (!busy) onClose() },
        footer = {
            TextButton(
                text = stringResource(Res.string.aicc_unidentified_cancel),
                enabled = !busy,
                onClick = onClose,
            )
            ButtonPrimary(
                text = stringResource(Res.string.aicc_unidentified_create_submit),
                enabled = !busy && !blocked,
                loading = busy,
                onClick = { submit() },
            )
        },
    ) {
        // Offers every legal type; any type other than LEGAL is labeled as a person.
        AiccSegmentedControl(
            options = AiccLegalType.entries,
            selected = legalType,
            label = { if (it == AiccLegalType.LEGAL) legalLabel else personLabel },
            onSelect = { legalType = it },
            description = stringResource(Res.string.aicc_unidentified_create_legal_type),
            enabled = !busy,
            role = Role.RadioButton,
        )
        // Input is cut to 400 characters, and edits are ignored while busy. Done submits through
        // the same guarded submit as the button.
        TextInput(
            value = accountName,
            onValueChange = { if (!busy) accountName = it.take(400) },
            label = nameLabel,
            placeholder = nameLabel,
            imeAction = ImeAction.Done,
            onImeAction = { submit() },
            autoFocus = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The owner field appears only when createWithOwner allows it for this type and
        // participant.
        if (showReferent) {
            TextInput(
                value = referentName,
                onValueChange = { if (!busy) referentName = it.take(400) },
                label = referentLabel,
                placeholder = referentLabel,
                imeAction = ImeAction.Done,
                onImeAction = { submit() },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/** Asks before identifying [contact] again. */
@Composable
private fun IdentifyAgainConfirm(
    contact: AiccUnidentifiedContact,
    actions: AiccUnidentifiedDialogActions,
    onClose: () -> Unit,
) {
    // This confirmation has no busy state: it calls onIdentifyAgain and closes right away, without
    // waiting for any result.
    CatalogDialogScaffold(
        title = stringResource(
            Res.string.aicc_unidentified_identify_again_title,
            AiccUnidentified.contactTitle(contact),
        ),
        onDismiss = onClose,
        actions = {
            ButtonSecondary(
                text = stringResource(Res.string.aicc_unidentified_cancel),
                onClick = onClose,
            )
            ButtonPrimary(
                text = stringResource(Res.string.aicc_unidentified_identify_again),
                onClick = {
                    actions.onIdentifyAgain(contact)
                    onClose()
                },
            )
        },
    ) {
        Text(
            text = stringResource(Res.string.aicc_unidentified_identify_again_confirm),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.basicTextPrimary,
        )
    }
}
