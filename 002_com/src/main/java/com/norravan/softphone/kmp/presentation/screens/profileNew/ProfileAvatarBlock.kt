/*
 * Renders the profile avatar with a tap-to-open action sheet, a delete confirmation, a "deleting"
 * caption and modal notices for failed picks. ProfileAvatarBlock keeps three UI-only flags
 * (actionsShown, deleteConfirmShown, deleting) that the caller never sees; it reports only through
 * onPick, onDelete and onDismissNotice. Control runs from a tap on the avatar to the sheet, then
 * either to onPick or to the confirm dialog and on to onDelete. Notices come from state.notice:
 * SAVED, REMOVED and LOAD_FAILED are dismissed at once, while TOO_LARGE, UNSUPPORTED_FORMAT and
 * FAILED stay up as dialogs until the caller clears them.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppChoiceSurface
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.components.ProfileAvatar
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.profile_avatar_failed
import torbeto.composeapp.generated.resources.sa_profile_avatar
import torbeto.composeapp.generated.resources.sa_profile_avatar_delete
import torbeto.composeapp.generated.resources.sa_profile_avatar_delete_confirm
import torbeto.composeapp.generated.resources.sa_profile_avatar_delete_dismiss
import torbeto.composeapp.generated.resources.sa_profile_avatar_delete_message
import torbeto.composeapp.generated.resources.sa_profile_avatar_delete_title
import torbeto.composeapp.generated.resources.sa_profile_avatar_deleting
import torbeto.composeapp.generated.resources.sa_profile_avatar_edit
import torbeto.composeapp.generated.resources.sa_profile_avatar_failed_title
import torbeto.composeapp.generated.resources.sa_profile_avatar_format_message
import torbeto.composeapp.generated.resources.sa_profile_avatar_format_title
import torbeto.composeapp.generated.resources.sa_profile_avatar_mib
import torbeto.composeapp.generated.resources.sa_profile_avatar_notice_ok
import torbeto.composeapp.generated.resources.sa_profile_avatar_pick
import torbeto.composeapp.generated.resources.sa_profile_avatar_too_large_message
import torbeto.composeapp.generated.resources.sa_profile_avatar_too_large_title

import org.jetbrains.compose.resources.stringResource

/** Bottom inset of the avatar block. */
internal const val AVATAR_BLOCK_BOTTOM_DP = 16

/**
 * Equals 1024 × 1024 bytes.
 */
private const val BYTES_IN_MIB = 1_048_576

/**
 * The tappable avatar with its localized action menu, delete confirmation and pick/validation
 * notices.
 */
@Composable
fun ProfileAvatarBlock(
    state: ProfileAvatarState,
    fullName: String?,
    onPick: () -> Unit,
    onDelete: () -> Unit,
    onDismissNotice: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // These flags live only in this composition and change only through the lambdas below and the
    // isBusy effect.
    var actionsShown by remember { mutableStateOf(false) }
    var deleteConfirmShown by remember { mutableStateOf(false) }
    var deleting by remember { mutableStateOf(false) }

    // Decoding is keyed on state.bytes, and ByteArray equality is reference identity, so it runs
    // again only when a new array arrives. Null bytes give a null image, which lets the monogram
    // placeholder show.
    val image = remember(state.bytes) { state.bytes?.let { decodeImageBitmap(it) } }

    // Clears the deleting flag once the avatar is no longer busy.
    LaunchedEffect(state.isBusy) {
        // The effect re-runs only when isBusy changes, so a busy-to-idle transition after a delete
        // clears the caption.
        if (!state.isBusy) {
            deleting = false
        }
    }
    // The saved/removed/load-failed notices are dismissed right away — one-shot events.
    LaunchedEffect(state.notice) {
        // The effect is keyed on the notice value, so a notice that stays the same does not fire
        // twice. Null and every other kind fall to else and are left for AvatarNotice to display.
        when (state.notice) {
            ProfileAvatarNotice.SAVED,
            ProfileAvatarNotice.REMOVED,
            ProfileAvatarNotice.LOAD_FAILED,
            -> onDismissNotice()
            else -> Unit
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = AVATAR_BLOCK_BOTTOM_DP.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Initials appear only when there is no decoded image and nothing is loading; while
        // loading, the spinner shows without them. The onClick is null while busy, so the sheet
        // cannot open during a save or delete.
        ProfileAvatar(
            bitmap = image,
            contentDescription = stringResource(Res.string.sa_profile_avatar),
            placeholderInitials = if (image == null && !state.isLoading) {
                profileMonogram(fullName)
            } else {
                null
            },
            showLoading = state.isLoading || state.isBusy,
            editAction = stringResource(Res.string.sa_profile_avatar_edit),
            onClick = if (state.isBusy) null else remember { { actionsShown = true } },
        )

        // The caption is driven by the local deleting flag, not by state.isBusy, so a busy state
        // from a pick does not show it.
        if (deleting) {
            // Caption shown while a delete is in progress.
            Text(
                text = stringResource(Res.string.sa_profile_avatar_deleting),
                modifier = Modifier.padding(top = 4.dp),
                style = TypographyTokens.Regular12.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
            )
        }
    }

    // The sheet's dismiss only hides it; no callback reaches the caller.
    if (actionsShown) {
        SuperAppChoiceSurface(
            onDismiss = { actionsShown = false },
        ) {
            Text(
                text = stringResource(Res.string.sa_profile_avatar),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                style = TypographyTokens.Medium16.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
            ListCell(
                title = stringResource(Res.string.sa_profile_avatar_pick),
                onClick = remember(onPick) {
                    {
                        // The sheet is hidden before either action runs, so only one overlay shows
                        // at a time. remember(onPick) rebuilds the lambda when the caller passes a
                        // new callback.
                        actionsShown = false
                        onPick()
                    }
                },
            )
            ListCell(
                title = stringResource(Res.string.sa_profile_avatar_delete),
                onClick = remember {
                    {
                        // Choosing delete does not call onDelete; it only swaps the sheet for the
                        // confirmation dialog.
                        actionsShown = false
                        deleteConfirmShown = true
                    }
                },
            )
        }
    }

    if (deleteConfirmShown) {
        ConfirmDialog(
            title = stringResource(Res.string.sa_profile_avatar_delete_title),
            message = stringResource(Res.string.sa_profile_avatar_delete_message),
            confirmLabel = stringResource(Res.string.sa_profile_avatar_delete_confirm),
            onConfirm = remember(onDelete) {
                {
                    // The dialog closes and the caption turns on before onDelete runs. The caption
                    // stays up until isBusy goes from true to false.
                    deleteConfirmShown = false
                    deleting = true
                    onDelete()
                }
            },
            onDismiss = remember { { deleteConfirmShown = false } },
            dismissLabel = stringResource(Res.string.sa_profile_avatar_delete_dismiss),
        )
    }

    // This is composed on every pass; it draws nothing for null or for the kinds dismissed above.
    AvatarNotice(notice = state.notice, onDismiss = onDismissNotice)
}

@Composable
private fun AvatarNotice(
    notice: ProfileAvatarNotice?,
    onDismiss: () -> Unit,
) {
    // Maps each notice kind to a title and message pair. Any other value returns early from the
    // composable, so no dialog is drawn.
    val content = when (notice) {
        ProfileAvatarNotice.TOO_LARGE -> stringResource(
            Res.string.sa_profile_avatar_too_large_title,
        ) to stringResource(
            Res.string.sa_profile_avatar_too_large_message,
            stringResource(Res.string.sa_profile_avatar_mib, (BYTES_IN_MIB / BYTES_IN_MIB).toString()),
        )
        ProfileAvatarNotice.UNSUPPORTED_FORMAT -> stringResource(
            Res.string.sa_profile_avatar_format_title,
        ) to stringResource(Res.string.sa_profile_avatar_format_message)
        ProfileAvatarNotice.FAILED -> stringResource(
            Res.string.sa_profile_avatar_failed_title,
        ) to stringResource(Res.string.profile_avatar_failed)
        else -> return
    }
    // Both the OK button and an outside dismiss call onDismiss. The dialog therefore stays until
    // the caller clears state.notice.
    ConfirmDialog(
        title = content.first,
        message = content.second,
        confirmLabel = stringResource(Res.string.sa_profile_avatar_notice_ok),
        onConfirm = onDismiss,
        onDismiss = onDismiss,
    )
}
