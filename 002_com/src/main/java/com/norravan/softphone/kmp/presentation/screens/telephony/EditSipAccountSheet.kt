/*
 * Shows a modal bottom sheet for editing a SIP account's display name and seeing or changing its
 * incoming and outgoing ringtones. The typed name lives only in this sheet's local state until
 * Save, which passes a copy of the account to onSave, hides the sheet, and then calls onDismiss.
 * The two ringtone rows do not change the account themselves; they hand the account as received,
 * plus a localized picker title, to the caller's callbacks. Each row shows a short name taken from
 * the stored URI or path, or the system ringtone label when none is set.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import androidx.compose.foundation.layout.RowScope
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextInput
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton

import kotlinx.coroutines.launch

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.*

import org.jetbrains.compose.resources.stringResource

/**
 * The caller owns the account, so new ringtone values only appear after the caller passes in an
 * updated editingAccount.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditSipAccountSheet(
    editingAccount: SipAccount,
    onDismiss: () -> Unit,
    onSave: (SipAccount) -> Unit,
    onSelectIncomingRingtone: (SipAccount, title: String) -> Unit,
    onSelectOutgoingRingtone: (SipAccount, title: String) -> Unit,
) {
    // Skipping the partial state makes the sheet open fully, and makes hide() go straight to
    // hidden.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Keyed on the account id, so the field resets when another account is edited but keeps its
    // typed text while the same id is shown. A null displayName starts the field from
    // uiDisplayName instead.
    var displayName by remember(editingAccount.id) { mutableStateOf(editingAccount.displayName ?: editingAccount.uiDisplayName) }
    ModalBottomSheet(
        sheetState = bottomSheetState,
        scrimColor = Theme.colors.backDropColor,
        containerColor = Theme.colors.primaryBackgroundColor,
        onDismissRequest = onDismiss
    ) {
        DefaultBottomSheetContent(title = stringResource(Res.string.telephony_screen_edit_account)) {
            // These strings are read here because stringResource is composable and cannot be
            // called inside the onClick lambdas below.
            val systemRingtoneLabel = stringResource(Res.string.telephony_screen_system_ringtone)
            val selectRingtoneTitle = stringResource(Res.string.telephony_screen_select_ringtone)
            val selectRbtTitle = stringResource(Res.string.telephony_screen_select_rbt)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = Defaults.primaryScreenHorizontalPadding,
                        vertical = Defaults.primaryScreenVerticalPadding
                    ),
            ) {
                // The second onChangeValue argument is ignored; only the text is kept.
                DefaultTextInput(
                    label = stringResource(Res.string.telephony_screen_name),
                    value = displayName,
                    onChangeValue = { value, _ -> displayName = value },
                )
                DefaultSpacer()
                Text(
                    text = stringResource(Res.string.telephony_screen_ringtone),
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.regular14,
                )
                DefaultSpacer(size = SpacerSizes.TERTIARY)
                // The account is passed as received, so a name typed but not yet saved is not part
                // of it.
                TelephonySheetButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onSelectIncomingRingtone(editingAccount, selectRingtoneTitle) }
                ) {
                    Text(
                        text = editingAccount.ringtoneUri?.let(::formatRingtoneLabel) ?: systemRingtoneLabel,
                        modifier = Modifier.weight(weight = 1f),
                        color = Theme.colors.primaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.regular14,
                    )
                }
                DefaultSpacer()
                Text(
                    text = stringResource(Res.string.telephony_screen_outgoing_ringtone),
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.regular14,
                )
                DefaultSpacer(size = SpacerSizes.TERTIARY)
                // This uses rbtUri and its own picker title, but otherwise mirrors the incoming
                // ringtone row.
                TelephonySheetButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onSelectOutgoingRingtone(editingAccount, selectRbtTitle) }
                ) {
                    Text(
                        text = editingAccount.rbtUri?.let(::formatRingtoneLabel) ?: systemRingtoneLabel,
                        modifier = Modifier.weight(weight = 1f),
                        color = Theme.colors.primaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.regular14,
                    )
                }
                HorizontalDivider(color = Theme.colors.borderColorPrimary)
                DefaultSpacer(size = SpacerSizes.PRIMARY)
                // A blank name such as "   " is saved as null, while any other text is kept
                // exactly as typed. onDismiss runs in invokeOnCompletion, so it fires after the
                // hide animation finishes, and also if that coroutine is cancelled.
                DefaultButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        onSave(editingAccount.copy(displayName = displayName.takeIf { it.isNotBlank() }))
                        scope.launch { bottomSheetState.hide() }.invokeOnCompletion { onDismiss() }
                    }
                ) {
                    Text(text = stringResource(Res.string.telephony_screen_save))
                }
            }
        }
    }
}

/**
 * Drops the query and fragment and keeps the last path segment ('/' or '\'),
 * falling back to the whole input when that segment is blank.
 */
private fun formatRingtoneLabel(uriOrPath: String): String {
    // For example, "a/b\\Tone.mp3#x" gives "Tone.mp3". An input ending in '/' such as "dir/"
    // leaves a blank segment and so returns "dir/" unchanged.
    return uriOrPath.substringBefore('?').substringBefore('#').substringAfterLast('/').substringAfterLast('\\').ifBlank { uriOrPath }
}

// A ringtone choice in the sheet: an outlined button whose row holds the current ringtone's name.
@Composable
private fun TelephonySheetButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // isSecondary is fixed to true, so both ringtone rows look the same; the row content goes
    // straight to the outline button.
    DefaultOutlineButton(modifier = modifier, isSecondary = true, onClick = onClick, content = content)
}
