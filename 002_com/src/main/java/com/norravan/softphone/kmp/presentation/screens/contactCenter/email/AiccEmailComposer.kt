/*
 * Draws the email composer of the contact-center screen: a column of fields (file drop area,
 * notices, sender connector, recipients, subject, body, attachments), a bottom bar with attach and
 * send controls, and a segmented reply-mode selector. Every composable reads a single
 * AiccEmailComposeUiState and never changes it directly. Each user action is passed to
 * AiccEmailComposeController (takeFiles, onSubject, onPendingTo, commitTo, removeRecipient,
 * removeFile, pickConnector, send), and the new state flows back in on the next recomposition. The
 * only state kept here is local UI state, such as the drag-over flag and the dropdown open flags.
 * The fields and the bottom bar should receive the same controller and state so the send button
 * matches what the fields show.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeFileDrop
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_loading
import torbeto.composeapp.generated.resources.aicc_email_no_connector
import torbeto.composeapp.generated.resources.aicc_email_subject
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.aicc_email_attach
import torbeto.composeapp.generated.resources.aicc_email_send
import torbeto.composeapp.generated.resources.aicc_email_uploading
import org.koin.compose.koinInject
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBorderDefault
import torbeto.composeapp.generated.resources.aicc_email_forward
import torbeto.composeapp.generated.resources.aicc_email_reply
import torbeto.composeapp.generated.resources.aicc_email_reply_all
import torbeto.composeapp.generated.resources.aicc_email_reply_label
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import torbeto.composeapp.generated.resources.aicc_email_connector
import torbeto.composeapp.generated.resources.aicc_email_from
import torbeto.composeapp.generated.resources.aicc_email_to
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.MutableState
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.ui.graphics.SolidColor
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeComposerCircleButton
import com.norravan.superapp.designsystem.components.Spinner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFiles
import torbeto.composeapp.generated.resources.aicc_email_attach_total
import torbeto.composeapp.generated.resources.aicc_email_remove_file
import torbeto.composeapp.generated.resources.aicc_email_remove_recipient

/**
 * Corner radius in dp of the brand-colored outline drawn around the field column while files hover
 * over it.
 */
private const val FIELD_RADIUS_DP = 8

/**
 * Minimum field height in dp; AiccEmailBox applies the same 36dp floor as a literal.
 */
private const val FIELD_MIN_HEIGHT_DP = 36

/**
 * Minimum height in dp for the recipients box once recipients are locked; recipientsFieldBody
 * applies the same 40dp as a literal.
 */
private const val LOCKED_FIELD_MIN_HEIGHT_DP = 40

/**
 * Widest a chip may grow, in dp; AiccChip applies the same 280dp as a literal.
 */
private const val CHIP_MAX_WIDTH_DP = 280

// Composer field layout: the file drop area, the problem and failure notices,
// the subject, the body editor and the attachments inside one column.
@Suppress("LongParameterList")
@Composable
fun AiccEmailComposerFields(
    controller: AiccEmailComposeController,
    state: AiccEmailComposeUiState,
    inline: Boolean,
    modifier: Modifier = Modifier,
) {
    // Local hover flag set only by the drop modifier's onHoverChange callback; it exists only
    // while this composable is in composition.
    var dragging by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(FIELD_RADIUS_DP.dp)
    // While busy, the drop target is disabled, so dropped files never reach controller.takeFiles
    // during that time.
    val busy = state.busy
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .backofficeFileDrop(enabled = !busy, onHoverChange = { dragging = it }, onFiles = controller::takeFiles)
                .then(
                    if (dragging) {
                        // A 2dp brand border in the same rounded shape marks an active drop; the
                        // else branch returns the empty Modifier so the chain is left unchanged.
                        Modifier.border(2.dp, SuperAppTheme.elementBrand, shape)
                    } else {
                        Modifier
                    },
                ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A general problem is shown first, above every other notice, whether or not the message
        // fields are visible.
        state.problem?.let {
            AiccGroupsErrorBox(it.emailProblemText(), Modifier.fillMaxWidth())
        }
        if (state.noConnector) {
            AiccEmailDanger(stringResource(Res.string.aicc_email_no_connector))
        }
        // Fields appear for a new message or once a seed exists. A seed failure can still show
        // above the fields in either case.
        if (state.isNew || state.seed != null) {
            state.seedFailure?.let { AiccEmailDanger(it.emailFailureText()) }
            // The sender connector picker appears only when the state asks for it through
            // showFrom.
            if (state.showFrom) AiccConnectorField(controller, state)
            AiccRecipientsField(controller, state)
            AiccEmailLabeled(stringResource(Res.string.aicc_email_subject)) {
                AiccEmailFieldsBox(state, controller)
            }
            AiccEmailBodyEditor(controller, state, inline)
            // The attachments row, including its total-size caption, is left out entirely when no
            // files are attached.
            if (state.compose.files.isNotEmpty()) AiccAttachmentsRow(controller, state)
        } else {
            // Existing message still loading its seed: show the failure, or a loading hint.
            state.seedFailure?.let { AiccEmailDanger(it.emailFailureText()) }
                ?: AiccEmailMuted(stringResource(Res.string.aicc_email_loading))
        }
    }
}

// Bottom bar of the email composer: status text, optional mode and tool slots, attach and send controls.
@Composable
fun AiccEmailBottomBar(
    controller: AiccEmailComposeController,
    state: AiccEmailComposeUiState,
    inline: Boolean,
    modes: (@Composable () -> Unit)?,
    modifier: Modifier = Modifier,
    tools: (@Composable () -> Unit)? = null,
) {
    // The scope is tied to this composable, so a file pick it launches is cancelled if the bar
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Resolved from Koin each time this composable runs; it is passed down to the attach button.
    val picker = koinInject<FilePickerHelper>()
    // Upload progress outranks a blocked reason. For example, uploading = 1 together with a
    // non-null blocked shows the uploading text. When neither applies, hint is null, the text
    // below shows empty, and the inline tooltip falls back to the send label.
    val hint = when {
        state.compose.uploading > 0 -> stringResource(Res.string.aicc_email_uploading)
        else -> state.blocked?.let { it.emailBlockedText() }
    }
    val sendLabel = stringResource(Res.string.aicc_email_send)

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The optional modes slot sits at the far start, before the hint.
        modes?.invoke()
        // weight(1f) gives the hint all leftover width, which pushes tools, attach and send to the
        // end. Long hints are cut after two lines with an ellipsis.
        Text(
            text = hint.orEmpty(),
            style = TypographyTokens.regular12.toTextStyle(),
            color = SuperAppTheme.colors.textSecondary,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        tools?.invoke()

        val attachLabel = stringResource(Res.string.aicc_email_attach)
        // The tooltip always shows the attach label, even while the spinner replaces the attach
        // button.
        BackofficeTooltip(text = attachLabel) {
            AiccEmailBottomBarContent(state = state, attachLabel = attachLabel, scope = scope, picker = picker, controller = controller)
        }

        when {
            // The inline layout uses a compact circle button inside a tooltip; otherwise a
            // full-width-label primary button is used.
            inline -> {
                // Si hay un aviso (subida en curso o bloqueo), el tooltip del
                // botón lo muestra en lugar de la etiqueta de envío.
                val colors = SuperAppTheme.colors
                BackofficeTooltip(text = hint ?: sendLabel) {
                    BottomBarAction(state = state, controller = controller, colors = colors, sendLabel = sendLabel)
                }
            }
            else -> {
                // remember(controller) keeps one function object for controller::send until the
                // controller changes, instead of a fresh bound reference on every recomposition.
                ButtonPrimary(
                    text = sendLabel,
                    onClick = remember(controller) { controller::send },
                    enabled = state.ready,
                    loading = state.busy,
                )
            }
        }
    }
}

// Segmented row of reply / reply-all / forward choices; all choices are inert until a mode is set.
@Composable
fun AiccEmailReplyModes(
    mode: AiccEmailReplyMode?,
    disabled: Boolean,
    onPick: (AiccEmailReplyMode) -> Unit,
) {
    // Fixed display order: reply, reply-all, forward. Each pairs a mode with its localized label.
    val options = listOf(
        AiccEmailReplyMode.REPLY to stringResource(Res.string.aicc_email_reply),
        AiccEmailReplyMode.REPLY_ALL to stringResource(Res.string.aicc_email_reply_all),
        AiccEmailReplyMode.FORWARD to stringResource(Res.string.aicc_email_forward),
    )
    val label = stringResource(Res.string.aicc_email_reply_label)
    val shape = RoundedCornerShape(8.dp)
    // If no mode is set, every choice is grayed out and unclickable, even when disabled is false.
    val enabled = mode != null && !disabled
    Row(
        modifier = Modifier
            .clip(shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .semantics { contentDescription = label },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each option is compared with the current mode, so at most one segment is selected.
        options.forEach { (value, text) ->
            val selected = value == mode
            // The selected segment is not clickable, so choosing the current mode again never
            // calls onPick.
            Box(
                modifier = Modifier
                    .heightIn(min = 36.dp)
                    .background(if (selected) SuperAppTheme.brandSoft else SuperAppTheme.colors.basicBackgroundPrimary)
                    .clickable(
                        enabled = enabled && !selected,
                        onClickLabel = text,
                        role = Role.Tab,
                    ) { onPick(value) }
                    .padding(horizontal = 8.dp + 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = text,
                    color = when {
                        // Gray for disabled is checked first, so a selected segment in a disabled
                        // row is gray, not brand-colored.
                        !enabled -> SuperAppTheme.elementSub
                        selected -> SuperAppTheme.elementBrand
                        else -> SuperAppTheme.colors.textPrimary
                    },
                    maxLines = 1,
                    style = TypographyTokens.medium12.toTextStyle(),
                )
            }
        }
    }
}

// Caption label stacked above its content.
@Composable
private fun AiccEmailLabeled(label: String, content: @Composable () -> Unit) {
    // The caption is 4dp above the content; the caption uses secondary text color.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = label,
            style = TypographyTokens.medium12.toTextStyle(),
            color = SuperAppTheme.colors.textSecondary,
        )
        content()
    }
}

// Full-width bordered field container with a minimum height.
@Composable
private fun AiccEmailBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    // The caller's modifier comes first, so a caller's clickable wraps the border and padding. A
    // caller's min height of 40 stays in force because the later 36 minimum is clamped into the
    // incoming range.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 36.dp)
            .clip(shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .background(SuperAppTheme.colors.basicBackgroundPrimary)
            .padding(horizontal = 8.dp + 4.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) { content() }
}

/**
 * Danger-colored 12sp caption used for connector, seed and send-related failures.
 */
@Composable
fun AiccEmailDanger(text: String) {
    Text(text, style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.colors.danger)
}

/**
 * Secondary-colored 12sp caption used for the loading hint.
 */
@Composable
fun AiccEmailMuted(text: String) {
    Text(text, style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
}

@Composable
private fun AiccConnectorField(controller: AiccEmailComposeController, state: AiccEmailComposeUiState) {
    // Dropdown open flag, local to this picker.
    var open by remember { mutableStateOf(false) }
    val label = stringResource(Res.string.aicc_email_connector)
    // Matched by id. If connectorId matches no connector, the button falls back to the generic
    // connector label.
    val chosen = state.connectors.firstOrNull { it.id == state.connectorId }
    AiccEmailLabeled(stringResource(Res.string.aicc_email_from)) {
        Box {
            OutlinedButton(onClick = { open = true }) {
                Text(chosen?.name ?: label)
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                // One menu item per connector. Picking an item closes the menu first, then reports
                // the id to the controller.
                state.connectors.forEach { connector ->
                    DropdownMenuItem(
                        text = { Text(connector.name) },
                        onClick = {
                            open = false
                            controller.pickConnector(connector.id)
                        },
                    )
                }
            }
        }
    }
}

// Shows "Name <address>" when a non-empty display name exists, otherwise the bare address.
private fun addressLabel(address: AiccEmailAddress): String =
    address.name?.takeIf { it.isNotEmpty() }?.let { "$it <${address.address}>" } ?: address.address

// A trailing ',' or ';' only counts as a separator when it is outside quotes and angle brackets.
private fun endsWithSeparator(text: String): Boolean {
    // Only the final character is checked, so this reacts to a separator as it is typed. Empty
    // text returns false.
    val last = text.lastOrNull() ?: return false
    if (last != ',' && last != ';') return false
    val body = text.dropLast(1)
    // Example: "\"Doe," has one quote before the comma, which is odd, so the comma stays part of
    // the quoted name and is not a separator.
    val quotesEven = body.count { it == '"' } % 2 == 0
    // Example: "Ann <a@x," has '<' at index 4 and no '>' (index -1), and 4 <= -1 is false, so no
    // split. "a@x;" has neither bracket, and -1 <= -1 is true.
    val angleBalanced = body.lastIndexOf('<') <= body.lastIndexOf('>')
    return quotesEven && angleBalanced
}

@Composable
private fun AiccRecipientsField(controller: AiccEmailComposeController, state: AiccEmailComposeUiState) {
    val label = stringResource(Res.string.aicc_email_to)
    // The uncommitted text typed after the chips, kept in state rather than locally.
    val pending = state.compose.pendingInput.to
    val locked = state.lockedTo != null
    // Any non-null lockedTo makes the recipients read-only: no input field and no remove buttons.
    AiccEmailLabeled(label) {
        recipientsFieldBody(locked, state, controller, pending, label)
    }
}

// Chip and attachments row composables and helpers for the email fields. They rely on these
// members declared elsewhere in this file:
//
// @Composable private fun AiccEmailBox(modifier: Modifier = Modifier, content: @Composable () -> Unit)
// @Composable private fun AiccEmailSubjectField(state: AiccEmailComposeUiState, controller: AiccEmailComposeController)
// private fun modeDescription(label: String): SemanticsPropertyReceiver.() -> Unit
// @Composable private fun FlowRowScope.attachmentsRowContent(state: AiccEmailComposeUiState, controller: AiccEmailComposeController)

@Composable
private fun AiccChip(
    text: String,
    removeLabel: String,
    onRemove: (() -> Unit)?,
    trailing: String? = null,
) {
    // Chip outline: 1dp default border, 6dp corners, tighter padding on the remove side.
    val shape = RoundedCornerShape(6.dp)
    Row(
        modifier = Modifier
            .widthIn(max = 280.dp)
            .clip(shape)
            .border(
                1.dp,
                SuperAppTheme.kitBorderDefault,
                shape,
            )
            .padding(start = 8.dp, end = 4.dp, top = 2.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = false) lets a long label shrink and ellipsize, so the trailing text
        // and the remove mark still fit within the 280dp cap.
        Text(
            text = text,
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.regular12.toTextStyle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f, fill = false),
        )
        // Optional secondary-colored suffix; attachments use it for the file size.
        trailing?.let {
            Text(
                text = it,
                color = SuperAppTheme.colors.textSecondary,
                style = TypographyTokens.regular12.toTextStyle(),
                maxLines = 1,
            )
        }
        // A null onRemove hides the remove mark, which is how locked recipients become read-only.
        if (onRemove != null) {
            // The semantics block sets contentDescription to removeLabel, so assistive tools read
            // that label instead of the bare mark.
            Text(
                text = "×",
                color = SuperAppTheme.colors.textSecondary,
                style = TypographyTokens.medium14.toTextStyle(),
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(role = Role.Button, onClickLabel = removeLabel, onClick = onRemove)
                    .semantics(properties = modeDescription(removeLabel))
                    .padding(horizontal = 4.dp),
            )
        }
    }
}

@Composable
private fun AiccAttachmentsRow(
    controller: AiccEmailComposeController,
    state: AiccEmailComposeUiState,
) {
    // Chips wrap onto new lines as needed, with 6dp gaps both ways; the row content is built by
    // attachmentsRowContent.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        modifier = Modifier.fillMaxWidth(),
    ) { attachmentsRowContent(state, controller) }
}

// Reads the drag-over flag of the email fields.
private fun aiccEmailFieldsDragging(dragging: MutableState<Boolean>): Boolean = dragging.value

// Writes the drag-over flag of the email fields.
private fun setAiccEmailFieldsDragging(dragging: MutableState<Boolean>, value: Boolean) {
    // Writing MutableState triggers recomposition of any reader of the flag.
    dragging.value = value
}

/**
 * Hover-change callback shape; it only delegates to the setter above.
 */
private fun onAiccEmailFieldsDraggingChange(dragging: MutableState<Boolean>, isDragging: Boolean) {
    setAiccEmailFieldsDragging(dragging, isDragging)
}

// Hands the taken files to the controller.
private fun onAiccEmailFieldsFilesTaken(controller: AiccEmailComposeController, files: List<BackofficeLocalFile>) {
    controller.takeFiles(files)
}

@Composable
private fun AiccEmailFieldsBox(
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
) {
    // Puts the subject editor inside the standard bordered field box.
    AiccEmailBox { AiccEmailSubjectField(state, controller) }
}

@Composable
private fun AiccEmailSubjectField(state: AiccEmailComposeUiState, controller: AiccEmailComposeController) {
    // Controlled field: the text shown always comes from state, and edits go to onSubject. If the
    // controller does not store them in compose.subject, typing shows no change.
    val subject = state.compose.subject
    val style = TypographyTokens.regular14.toTextStyle().copy(color = SuperAppTheme.colors.textPrimary)
    val color = SolidColor(SuperAppTheme.elementBrand)
    val modifier = Modifier.fillMaxWidth()
    // singleLine keeps the subject on one line and stops Enter from inserting a newline.
    BasicTextField(
        value = subject,
        onValueChange = controller::onSubject,
        modifier = modifier,
        textStyle = style,
        singleLine = true,
        cursorBrush = color
    )
}

/**
 * Shows an upload spinner while attachments are uploading, otherwise the
 * attach button that opens the file picker.
 */
@Composable
private fun AiccEmailBottomBarContent(
    state: AiccEmailComposeUiState,
    attachLabel: String,
    scope: CoroutineScope,
    picker: FilePickerHelper,
    controller: AiccEmailComposeController
) {
    // Uploading is a count. Any value above zero swaps the attach button for a spinner in a fixed
    // 40dp box.
    when {
        state.compose.uploading > 0 -> {
            Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                Spinner(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            }
        }

        else -> {
            BackofficeComposerCircleButton(
                icon = Icons.Rounded.AttachFile,
                contentDescription = attachLabel,
                onClick = {
                    scope.launch {
                        attachPickedEmailFiles(picker, controller)
                    }
                },
                enabled = !state.busy
            )
        }
    }
}

// Shows a spinner while the mail is being sent, otherwise the send button.
@Composable
private fun BottomBarAction(
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
    colors: SuperAppColors,
    sendLabel: String,
) {
    // While busy, a spinner replaces the send button. Otherwise ready drives enablement, colors
    // and opacity together.
    if (state.busy) {
        Box(Modifier.size(40.dp), contentAlignment = Alignment.Center) {
            Spinner(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        }
    } else {
        BackofficeComposerCircleButton(
            icon = BackofficeIcons.send,
            contentDescription = sendLabel,
            onClick = controller::send,
            enabled = state.ready,
            containerColor = if (state.ready) SuperAppTheme.elementBrand
            else colors.textFieldContainer,
            contentColor =
                if (state.ready) colors.buttonPrimaryContent else colors.textSecondary,
            modifier = Modifier.alpha(if (state.ready) 1f else 0.7f),
        )
    }
}

/**
 * Returns a semantics block that only sets contentDescription; the chip's remove mark uses it.
 */
private fun modeDescription(label: String): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = label
}

// Connector picker: shows the chosen connector and opens a dropdown of all connectors.
@Composable
private fun ConnectorField(
    label: String,
    open: MutableState<Boolean>,
    chosen: AiccConnector?,
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
) {
    // The whole box opens the menu; the box is labeled for assistive tools with the connector
    // caption.
    Box {
        AiccEmailBox(
            modifier = Modifier
                .clickable(role = Role.DropdownList, onClickLabel = label) { open.value = true }
                .semantics { contentDescription = label },
        ) {
            Text(
                text = (chosen?.name ?: "") + " \u25BE",
                style = TypographyTokens.regular14.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Dismissing the menu or picking an item writes false to the caller-owned open flag.
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            state.connectors.forEach { connector ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = connector.name,
                            style = TypographyTokens.regular14.toTextStyle(),
                        )
                    },
                    onClick = {
                        open.value = false
                        controller.pickConnector(connector.id)
                    },
                )
            }
        }
    }
}

// A locked recipients field keeps a minimum height of 40dp.
@Composable
private fun recipientsFieldBody(
    locked: Boolean,
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
    pending: String,
    fieldLabel: String,
) {
    // Overload with locked first; it wraps the chip flow in the field box and delegates to the
    // FlowRow overload below.
    AiccEmailBox(modifier = if (locked) Modifier.heightIn(min = 40.dp) else Modifier) {
        recipientsFieldBody(state, locked, controller, pending, fieldLabel)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun recipientsFieldBody(
    state: AiccEmailComposeUiState,
    locked: Boolean,
    controller: AiccEmailComposeController,
    pendingTo: String,
    recipientsLabel: String,
) {
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // One chip per committed recipient, removed by address. Locked recipients pass a null
        // onRemove, so their chips have no remove mark.
        state.compose.to.forEach { addr ->
            AiccChip(
                addressLabel(addr),
                stringResource(Res.string.aicc_email_remove_recipient, addr.address),
                onRemove = if (locked) null else { { controller.removeRecipient(addr.address) } },
            )
        }
        // No input field at all when the recipients are locked.
        if (!locked) {
            BasicTextField(
                value = pendingTo,
                onValueChange = { value ->
                    if (endsWithSeparator(value)) {
                        controller.onPendingTo(value.dropLast(1))
                        controller.commitTo()
                    } else {
                        controller.onPendingTo(value)
                    }
                },
                singleLine = true,
                textStyle = TypographyTokens.regular14.toTextStyle().copy(
                    color = if (state.pendingToInvalid) SuperAppTheme.colors.danger else SuperAppTheme.colors.textPrimary,
                ),
                cursorBrush = SolidColor(SuperAppTheme.elementBrand),
                modifier = Modifier
                    .widthIn(min = 160.dp)
                    .align(Alignment.CenterVertically)
                    .onFocusChanged { f -> if (!f.isFocused) controller.commitTo() }
                    // Backspace on an empty field removes the last recipient; Enter commits the pending address.
                    .onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (keyEvent.key) {
                            Key.Backspace -> {
                                // Backspace removes the last chip only when nothing is pending.
                                // Returning false otherwise lets the field delete a character as
                                // usual.
                                if (pendingTo.isEmpty() && state.compose.to.isNotEmpty()) {
                                    controller.removeRecipient(state.compose.to.last().address)
                                    true
                                } else {
                                    false
                                }
                            }
                            Key.Enter -> {
                                // Enter always commits and is consumed, so the single-line field
                                // never handles it itself.
                                controller.commitTo()
                                true
                            }
                            else -> false
                        }
                    }
                    .semantics {
                        contentDescription = recipientsLabel
                    },
            )
        }
    }
}

@Composable
private fun FlowRowScope.attachmentsRowContent(state: AiccEmailComposeUiState, controller: AiccEmailComposeController) {
    // One chip per attached file, with its size as trailing text; removal goes by fileId, not by
    // name.
    state.compose.files.forEach { file ->
        AiccChip(
            file.fileName,
            stringResource(Res.string.aicc_email_remove_file, file.fileName),
            onRemove = { controller.removeFile(file.fileId) },
            trailing = AiccStoredFiles.sizeLabel(file.size),
        )
    }
    // Caption shows the current total against the limit. 25 × 1,048,576 = 26,214,400 bytes,
    // formatted by sizeLabel. It turns danger-colored when the state reports tooLarge.
    Text(
        stringResource(
            Res.string.aicc_email_attach_total,
            AiccStoredFiles.sizeLabel(state.attachmentsTotal),
            // 25 MiB attachment limit
            AiccStoredFiles.sizeLabel(26_214_400L),
        ),
        modifier = Modifier.align(Alignment.CenterVertically),
        style = TypographyTokens.regular12.toTextStyle(),
        color = if (state.tooLarge) SuperAppTheme.colors.danger else SuperAppTheme.colors.textSecondary,
    )
}
