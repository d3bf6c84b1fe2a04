/*
 * Shows the modal dialogs of the AI agents back-office screen. Which dialog appears depends on
 * BackofficeAiAgentsState.dialog: creating an agent, confirming a token issue, showing an issued
 * token, setting the duty agent, or archiving or purging an agent. Each dialog reads its fields
 * from its AgentsDialog variant and sends every edit and button press to BackofficeAiAgentsVM. The
 * dialogs hold no state of their own beyond the short-lived "copied" label, so what a dialog shows
 * changes only when the VM publishes a new state. Small private composables at the end of the file
 * draw selectable monospace values, warnings and bullet lines.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.BackofficeAiAgentToken
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogBodyText
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialogScaffold
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogEmphasis
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogTextArea
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementSmallButton
import com.norravan.softphone.kmp.presentation.screens.matrix.management.managementFailureText
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_close
import torbeto.composeapp.generated.resources.backoffice_ws_copy
import torbeto.composeapp.generated.resources.bo_agents_access_token
import torbeto.composeapp.generated.resources.bo_agents_already_exists
import torbeto.composeapp.generated.resources.bo_agents_archive_action
import torbeto.composeapp.generated.resources.bo_agents_archive_failed
import torbeto.composeapp.generated.resources.bo_agents_archive_message
import torbeto.composeapp.generated.resources.bo_agents_archive_title
import torbeto.composeapp.generated.resources.bo_agents_col_mxid
import torbeto.composeapp.generated.resources.bo_agents_col_name
import torbeto.composeapp.generated.resources.bo_agents_copied
import torbeto.composeapp.generated.resources.bo_agents_create_confirm
import torbeto.composeapp.generated.resources.bo_agents_create_failed
import torbeto.composeapp.generated.resources.bo_agents_create_open
import torbeto.composeapp.generated.resources.bo_agents_create_submit
import torbeto.composeapp.generated.resources.bo_agents_duty_assign
import torbeto.composeapp.generated.resources.bo_agents_duty_failed
import torbeto.composeapp.generated.resources.bo_agents_duty_hint
import torbeto.composeapp.generated.resources.bo_agents_duty_moves_from
import torbeto.composeapp.generated.resources.bo_agents_duty_policy
import torbeto.composeapp.generated.resources.bo_agents_duty_policy_default
import torbeto.composeapp.generated.resources.bo_agents_duty_policy_hint
import torbeto.composeapp.generated.resources.bo_agents_duty_title
import torbeto.composeapp.generated.resources.bo_agents_field_slug
import torbeto.composeapp.generated.resources.bo_agents_issue_confirm
import torbeto.composeapp.generated.resources.bo_agents_issue_failed
import torbeto.composeapp.generated.resources.bo_agents_issue_token
import torbeto.composeapp.generated.resources.bo_agents_purge
import torbeto.composeapp.generated.resources.bo_agents_purge_message
import torbeto.composeapp.generated.resources.bo_agents_purge_title
import torbeto.composeapp.generated.resources.bo_agents_save
import torbeto.composeapp.generated.resources.bo_agents_setup_autojoin
import torbeto.composeapp.generated.resources.bo_agents_setup_dedicated_room
import torbeto.composeapp.generated.resources.bo_agents_setup_files
import torbeto.composeapp.generated.resources.bo_agents_setup_title
import torbeto.composeapp.generated.resources.bo_agents_setup_version
import torbeto.composeapp.generated.resources.bo_agents_slug_hint
import torbeto.composeapp.generated.resources.bo_agents_slug_invalid
import torbeto.composeapp.generated.resources.bo_agents_token_not_issued
import torbeto.composeapp.generated.resources.bo_agents_token_shown_once
import torbeto.composeapp.generated.resources.bo_agents_token_title
import torbeto.composeapp.generated.resources.bo_mgmt_cancel

import org.jetbrains.compose.resources.stringResource

/**
 * Shown only as placeholder text in the empty slug field; it is never sent as a value.
 */
private const val SLUG_PLACEHOLDER = "support"

/**
 * How long, in milliseconds, a copy button reads "copied" after a click before it goes back to its
 * normal label.
 */
private const val COPIED_VISIBLE_MS = 1_500L

/**
 * Renders the dialog matching [BackofficeAiAgentsState.dialog] (create/confirm-issue/token/duty/archive),
 * each on the [CatalogDialogScaffold].
 */
@Composable
fun AgentsDialogHost(
    state: BackofficeAiAgentsState,
    vm: BackofficeAiAgentsVM,
    ownMatrixUserId: String?,
) {
    // The Token case gets its title name by looking up the agent with the same slug in the loaded
    // list. If no agent matches, it falls back to the slug itself, so a token for an agent missing
    // from state.agents still renders.
    when (val dialog = state.dialog) {
        is AgentsDialog.Create -> CreateAgentDialog(dialog, aiAgentLocalpartPrefix(ownMatrixUserId), vm)
        is AgentsDialog.ConfirmIssue -> ConfirmIssueDialog(dialog, vm)
        is AgentsDialog.Token -> TokenDialog(dialog.token, state.agents.firstOrNull { it.slug == dialog.token.slug }
            ?.displayName ?: dialog.token.slug, vm)

        is AgentsDialog.Duty -> DutyDialog(dialog, vm)
        is AgentsDialog.Archive -> ArchiveDialog(dialog, vm)
        // With no dialog in the state, nothing is composed, so the host can stay in the screen
        // tree at all times.
        null -> Unit
    }
}

/**
 * New agent — a two-step flow in one dialog: FORM (display name + slug) → review (the display name and
 * the Matrix id that will be created) → create.
 */
@Composable
private fun CreateAgentDialog(
    form: AgentsDialog.Create,
    prefix: String?,
    vm: BackofficeAiAgentsVM,
) {
    // Review needs a non-empty slug and a display name with at least one non-whitespace character.
    // For example, a display name of "  " keeps the review button disabled, and so does any
    // request still in flight.
    val canReview = !form.pending && form.slug.isNotEmpty() && form.displayName.isNotBlank()
    // Plain concatenation: with slug "support", the preview is the prefix followed directly by
    // "support".
    val mxidPreview = prefix?.let { it + form.slug } // null ⇒ no prefix derivable from the own Matrix id
    // The same two buttons serve both steps. In review, Cancel goes back to the form and Submit
    // confirms the creation. In the form, Cancel closes the dialog and Submit moves to review, and
    // Submit is gated by canReview instead of only by pending.
    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_agents_create_open),
        onDismiss = vm::closeDialog,
        actions = {
            TextButton(
                text = stringResource(Res.string.bo_mgmt_cancel),
                onClick = if (form.confirming) vm::backToCreateForm else vm::closeDialog,
                enabled = !form.pending,
            )
            ButtonPrimary(
                text = stringResource(Res.string.bo_agents_create_submit),
                onClick = if (form.confirming) vm::confirmCreate else vm::reviewCreate,
                enabled = if (form.confirming) !form.pending else canReview,
                loading = form.pending,
            )
        },
    ) {
        // The review step fills the {name} placeholder with the trimmed display name and the
        // {mxid} placeholder with the preview. When no prefix could be derived, {mxid} gets the
        // bare slug.
        if (form.confirming) {
            CatalogBodyText(
                stringResource(Res.string.bo_agents_create_confirm)
                    .replace("{name}", form.displayName.trim())
                    .replace("{mxid}", mxidPreview ?: form.slug),
            )
            CatalogHint(stringResource(Res.string.bo_agents_slug_hint))
        } else {
            // editCreate takes the display name as its first positional argument. The slug field
            // below passes its value by name instead, so each field updates only its own part of
            // the form.
            TextInput(
                value = form.displayName,
                onValueChange = { vm.editCreate(it) },
                label = stringResource(Res.string.bo_agents_col_name),
                enabled = !form.pending,
                imeAction = ImeAction.Next,
                autoFocus = true,
            )
            // Short error text for the slug: `INVALID` ⇒ re-type, `EXISTS` ⇒ «already exists».
            val slugError = when (form.slugError) {
                null -> null
                AgentSlugError.INVALID -> stringResource(Res.string.bo_agents_slug_invalid)
                AgentSlugError.EXISTS -> stringResource(Res.string.bo_agents_already_exists)
            }
            // Pressing Done on the keyboard checks the same canReview guard as the Submit button,
            // so a keyboard user cannot reach review with an invalid form.
            TextInput(
                value = form.slug,
                onValueChange = { vm.editCreate(slug = it) },
                label = stringResource(Res.string.bo_agents_field_slug),
                placeholder = SLUG_PLACEHOLDER,
                description = slugError,
                enabled = !form.pending,
                isError = slugError != null,
                imeAction = ImeAction.Done,
                onImeAction = { if (canReview) vm.reviewCreate() },
            )
            // The slug hint appears under the field and again in the review step, so the rules
            // stay visible while the user confirms.
            CatalogHint(stringResource(Res.string.bo_agents_slug_hint))
            // Read-only preview of the Matrix id that will be created.
            if (mxidPreview != null && form.slug.isNotEmpty()) {
                CatalogFieldLabel(stringResource(Res.string.bo_agents_col_mxid))
                MonoText(mxidPreview)
            }
        }
        // The failure hint sits after both branches, so a create error stays visible whether the
        // user is on the form or in review.
        form.failure?.let { CatalogHint(managementFailureText(stringResource(Res.string.bo_agents_create_failed), it), isError = true) }
    }
}

/**
 * Confirmation step shown before a token is issued. Cancel is disabled while the request is
 * pending. The confirm button has no enabled flag and only shows its loading state.
 */
@Composable
private fun ConfirmIssueDialog(
    dialog: AgentsDialog.ConfirmIssue,
    vm: BackofficeAiAgentsVM,
) {
    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_agents_issue_token),
        onDismiss = vm::closeDialog,
        actions = {
            TextButton(
                text = stringResource(Res.string.bo_mgmt_cancel),
                onClick = vm::closeDialog,
                enabled = !dialog.pending,
            )
            ButtonPrimary(
                text = stringResource(Res.string.bo_agents_issue_token),
                onClick = vm::confirmIssueToken,
                loading = dialog.pending,
            )
        },
    ) {
        // The display name is inserted as it arrives in the dialog state, without trimming.
        CatalogBodyText(stringResource(Res.string.bo_agents_issue_confirm).replace("{name}", dialog.displayName))
        dialog.failure?.let { CatalogHint(managementFailureText(stringResource(Res.string.bo_agents_issue_failed), it), isError = true) }
    }
}

/**
 * Always shows the agent's Matrix id. The access token, its shown-once warning and the setup steps
 * appear only when the token carries a non-null accessToken. Otherwise the dialog offers to issue
 * one, which goes through vm.askIssueToken with this dialog's slug and display name.
 */
@Composable
private fun TokenDialog(
    token: BackofficeAiAgentToken,
    displayName: String,
    vm: BackofficeAiAgentsVM,
) {
    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_agents_token_title),
        onDismiss = vm::closeDialog,
        actions = {
            ButtonPrimary(
                text = stringResource(Res.string.backoffice_ws_close),
                onClick = vm::closeDialog,
            )
        },
    ) {
        CatalogFieldLabel(stringResource(Res.string.bo_agents_col_mxid))
        CopyableValue(token.matrixUserId)
        // Copying the property into a local val lets the null check below smart-cast it to String.
        val accessToken = token.accessToken
        if (accessToken != null) {
            CatalogFieldLabel(stringResource(Res.string.bo_agents_access_token))
            CopyableValue(accessToken)
            // The setup steps are listed only alongside a freshly shown token, right after the
            // warning that the token will not be shown again.
            WarningText(stringResource(Res.string.bo_agents_token_shown_once))
            CatalogFieldLabel(stringResource(Res.string.bo_agents_setup_title))
            BulletText(stringResource(Res.string.bo_agents_setup_version))
            BulletText(stringResource(Res.string.bo_agents_setup_autojoin))
            BulletText(stringResource(Res.string.bo_agents_setup_files))
            BulletText(stringResource(Res.string.bo_agents_setup_dedicated_room))
        } else {
            WarningText(stringResource(Res.string.bo_agents_token_not_issued))
            ButtonSecondary(
                text = stringResource(Res.string.bo_agents_issue_token),
                // Never issue inline — ask for a confirmation first.
                onClick = {
                    vm.askIssueToken(token.slug, displayName)
                },
            )
        }
    }
}

/**
 * Sets this agent as the duty agent together with a free-text policy. The primary button reads
 * Save when the agent already has duty and Assign when it does not; both call vm.saveDuty.
 */
@Composable
private fun DutyDialog(
    dialog: AgentsDialog.Duty,
    vm: BackofficeAiAgentsVM,
) {
    // Non-null only when some other agent currently holds duty. Example: if agent "sales" has duty
    // and this dialog is for "support", moving is "sales"; if "support" already has duty, moving
    // is null and no warning is shown.
    val moving = dialog.currentDuty?.takeIf { it.slug != dialog.agent.slug }
    // The title is the localized duty title, then ": ", then this agent's display name.
    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_agents_duty_title) + ": " + dialog.agent.displayName,
        onDismiss = vm::closeDialog,
        actions = {
            TextButton(
                text = stringResource(Res.string.bo_mgmt_cancel),
                onClick = vm::closeDialog,
                enabled = !dialog.pending,
            )
            ButtonPrimary(
                text = stringResource(if (dialog.agent.isDuty) Res.string.bo_agents_save else Res.string.bo_agents_duty_assign),
                onClick = vm::saveDuty,
                loading = dialog.pending,
            )
        },
    ) {
        CatalogHint(stringResource(Res.string.bo_agents_duty_hint))
        if (moving != null) {
            WarningText(stringResource(Res.string.bo_agents_duty_moves_from) + " ${moving.displayName}")
        }
        // The policy is capped at 4000 characters. The placeholder shows the default policy text,
        // so an empty field tells the user what applies when nothing is entered.
        CatalogTextArea(
            value = dialog.policy,
            onValueChange = vm::editDutyPolicy,
            label = stringResource(Res.string.bo_agents_duty_policy),
            placeholder = stringResource(Res.string.bo_agents_duty_policy_default),
            enabled = !dialog.pending,
            maxLength = 4000,
        )
        CatalogHint(stringResource(Res.string.bo_agents_duty_policy_hint))
        // An error from saveDuty appears under the policy hint.
        dialog.failure?.let { CatalogHint(managementFailureText(stringResource(Res.string.bo_agents_duty_failed), it), isError = true) }
    }
}

/**
 * A single dialog covers both archive and purge. The purge flag picks the title, the message, the
 * button label and the button tone. Confirming calls vm.confirmArchive in both cases.
 */
@Composable
private fun ArchiveDialog(
    dialog: AgentsDialog.Archive,
    vm: BackofficeAiAgentsVM,
) {
    CatalogDialogScaffold(
        title =
            stringResource(
                if (dialog.purge) {
                    Res.string.bo_agents_purge_title
                } else {
                    Res.string.bo_agents_archive_title
                },
            ),
        onDismiss = vm::closeDialog,
        actions = {
            TextButton(
                text = stringResource(Res.string.bo_mgmt_cancel),
                onClick = vm::closeDialog,
                enabled = !dialog.pending,
            )
            ButtonPrimary(
                text =
                    stringResource(
                        if (dialog.purge) Res.string.bo_agents_purge else Res.string.bo_agents_archive_action,
                    ),
                onClick = vm::confirmArchive,
                loading = dialog.pending,
                // Purge is destructive; the plain archive is not.
                tone = if (dialog.purge) ButtonTone.Cancel else ButtonTone.Accent,
            )
        },
    ) {
        CatalogBodyText(
            stringResource(
                if (dialog.purge) {
                    Res.string.bo_agents_purge_message
                } else {
                    Res.string.bo_agents_archive_message
                },
            ),
        )
        // The agent's display name is set off below the message so the user can see which agent
        // the action targets.
        CatalogEmphasis(dialog.agent.displayName)
        // An error from confirmArchive is shown under the agent name.
        dialog.failure?.let {
            CatalogHint(managementFailureText(stringResource(Res.string.bo_agents_archive_failed), it), isError = true)
        }
    }
}

/**
 * A value with a copy button beside it. Clicking the button puts the value on the clipboard and
 * switches the button label to "copied" for COPIED_VISIBLE_MS.
 */
@Composable
private fun CopyableValue(value: String) {
    val clipboard = LocalClipboardManager.current
    // The flag is keyed on the value, so if a different value is shown in the same place, the
    // label starts out uncopied.
    var copied by remember(value) { mutableStateOf(false) }
    // This effect restarts each time copied changes. When copied becomes true, it waits and then
    // clears the flag. When copied is false, it does nothing. A second click while the label
    // already reads "copied" leaves the key unchanged, so the timer is not extended.
    LaunchedEffect(copied) {
        if (copied) {
            delay(COPIED_VISIBLE_MS)
            copied = false
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the value column take the space left over, so a long token wraps
        // instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) { MonoText(value) }
        ManagementSmallButton(
            text = stringResource(if (copied) Res.string.bo_agents_copied else Res.string.backoffice_ws_copy),
            onClick = {
                clipboard.setText(AnnotatedString(value))
                copied = true
            },
        )
    }
}

/**
 * Selectable monospace text, so ids and tokens can also be highlighted and copied by hand.
 */
@Composable
private fun MonoText(value: String) {
    SelectionContainer {
        Text(
            text = value,
            style =
                TypographyTokens.ds14Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
            color = SuperAppTheme.colors.basicTextPrimary,
        )
    }
}

/**
 * Full-width medium-weight text in the theme's warning color, used for the shown-once, not-issued
 * and duty-move notices.
 */
@Composable
private fun WarningText(text: String) {
    Text(
        text = text,
        style = TypographyTokens.ds14Medium.toTextStyle(),
        color = SuperAppTheme.colors.warning,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Secondary-colored line prefixed with a bullet character, used for the setup steps in the token
 * dialog.
 */
@Composable
private fun BulletText(text: String) {
    Text(
        text = "• $text",
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextSecondary,
        modifier = Modifier.fillMaxWidth(),
    )
}
