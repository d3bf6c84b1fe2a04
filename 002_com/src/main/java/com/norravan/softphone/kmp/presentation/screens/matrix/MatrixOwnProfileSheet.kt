/*
 * Shows a modal bottom sheet in which the signed-in account views and edits its own avatar,
 * display name and presence, and can log out. All data comes from the view model's state flow, and
 * every user action goes back to it as a MatrixVMEvent through obtainEvent. The sheet never
 * changes the profile itself, so the display reflects a change only once the view model publishes
 * new state. The only local state is the text buffer for the name, which is re-seeded whenever the
 * stored display name changes. The private PresenceChoice renders each of the two status buttons.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_profile_change_photo
import torbeto.composeapp.generated.resources.matrix_profile_logout
import torbeto.composeapp.generated.resources.matrix_profile_save
import torbeto.composeapp.generated.resources.matrix_profile_status_offline
import torbeto.composeapp.generated.resources.matrix_profile_status_online
import torbeto.composeapp.generated.resources.matrix_profile_title
import org.jetbrains.compose.resources.stringResource

/**
 * The logged-in account's own profile: avatar, display name, presence and
 * logout.
 *
 * @param viewModel the Matrix screen view model.
 * @param onDismiss close the sheet.
 */
@Composable
fun MatrixOwnProfileSheet(
    viewModel: MatrixVM,
    onDismiss: () -> Unit,
) {
    // Collecting the flow here makes the whole sheet recompose on every state emission, which is
    // how saving and loading flags and presence updates reach the controls below.
    val state by viewModel.state.collectAsState()
    // Skipping the partially expanded state makes the sheet open straight to full height, so the
    // buttons further down are visible without dragging.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A null userId becomes an empty string, which the presence effect below treats as "not known
    // yet".
    val myId = state.userId.orEmpty()
    // Keying remember on ownDisplayName resets the buffer whenever the stored name changes, for
    // example after a save completes, and discards any unsaved typing; a null name starts the
    // field empty.
    var name by remember(state.ownDisplayName) { mutableStateOf(state.ownDisplayName.orEmpty()) }
    val avatarBytes = rememberMatrixMedia(viewModel, state.ownAvatarMxc)
    // A missing entry for our id counts as ONLINE, so the Online choice is highlighted until a
    // presence value for myId arrives.
    val ownPresence = state.presenceByUser[myId] ?: MatrixPresence.ONLINE

    // Subscribe to our own presence to know the current status.
    LaunchedEffect(myId) {
        // The effect is keyed on myId, so it runs again when the id changes from blank to a real
        // value; the blank check keeps it from observing presence for an empty id.
        if (myId.isNotBlank()) viewModel.obtainEvent(MatrixVMEvent.ObservePresence(myId))
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Theme.colors.primaryBackgroundColor,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(Res.string.matrix_profile_title),
                color = Theme.colors.primaryTextColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )

            // Tappable avatar: picks and sets a new avatar.
            Box(
                modifier = Modifier.clickable { viewModel.obtainEvent(MatrixVMEvent.PickAndSetAvatar) },
                contentAlignment = Alignment.TopStart,
            ) {
                // The name follows the unsaved text field as it is typed and falls back to myId
                // while the field is blank, so the avatar reflects edits before they are saved.
                MatrixAvatar(
                    name = name.ifBlank { myId },
                    seedId = myId,
                    size = 96.dp,
                    imageBytes = avatarBytes,
                    cacheKey = state.ownAvatarMxc,
                )
            }
            // This is a second tap target that sends the same avatar-picking event as the avatar
            // box above.
            Text(
                text = stringResource(Res.string.matrix_profile_change_photo),
                color = Theme.colors.focusAccentColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.clickable { viewModel.obtainEvent(MatrixVMEvent.PickAndSetAvatar) },
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Tapping only sends SetOwnPresence; the highlight moves only after the view model
                // updates presenceByUser for myId.
                PresenceChoice(
                    label = stringResource(Res.string.matrix_profile_status_online),
                    selected = ownPresence == MatrixPresence.ONLINE,
                    online = true,
                    modifier = Modifier.weight(1f),
                    onClick = { viewModel.obtainEvent(MatrixVMEvent.SetOwnPresence(true)) },
                )
                PresenceChoice(
                    label = stringResource(Res.string.matrix_profile_status_offline),
                    selected = ownPresence == MatrixPresence.OFFLINE,
                    online = false,
                    modifier = Modifier.weight(1f),
                    onClick = { viewModel.obtainEvent(MatrixVMEvent.SetOwnPresence(false)) },
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, Theme.colors.borderColorPrimary, RoundedCornerShape(10.dp))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
            ) {
                // Edits change only the local buffer; nothing is sent to the view model until Save
                // is tapped.
                BasicTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = Theme.typography.regular14.copy(color = Theme.colors.primaryTextColor),
                    singleLine = true,
                    cursorBrush = SolidColor(Theme.colors.focusAccentColor),
                )
            }
            // The account id is shown read-only, and this text is empty while userId is null.
            Text(
                text = myId,
                color = Theme.colors.secondaryTextColor,
                fontSize = 12.sp,
            )

            // Save is disabled while a save is in progress or the name is blank. For example, a
            // name of "   " fails isNotBlank, so the button does nothing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Theme.colors.focusAccentColor)
                    .clickable(enabled = !state.savingProfile && name.isNotBlank()) {
                        // The name is sent exactly as typed, with no trimming, so leading or
                        // trailing spaces are passed on.
                        viewModel.obtainEvent(MatrixVMEvent.SetDisplayName(name))
                    }
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                // While savingProfile is true the spinner replaces the label, matching the
                // disabled click above.
                if (state.savingProfile) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text(stringResource(Res.string.matrix_profile_save), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            // Logout is disabled while isLoading is true.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, Theme.colors.errorAccentColor, RoundedCornerShape(12.dp))
                    .clickable(enabled = !state.isLoading) {
                        // The event is sent first and the sheet is then closed right away, without
                        // waiting for logout to finish.
                        viewModel.obtainEvent(MatrixVMEvent.Logout)
                        onDismiss()
                    }
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(stringResource(Res.string.matrix_profile_logout), color = Theme.colors.errorAccentColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
            // This empty box adds space below the logout button: 12dp of padding on top of the
            // column's 12dp item gap.
            Box(modifier = Modifier.padding(bottom = 12.dp))
        }
    }
}

/**
 * One presence-status choice, with a dot coloured by the online state.
 */
@Composable
private fun PresenceChoice(
    label: String,
    selected: Boolean,
    online: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // A selected choice gets the accent colour at 12% alpha as its background; an unselected one
    // uses the secondary background.
    val background = if (selected) {
        Theme.colors.focusAccentColor.copy(alpha = 0.12f)
    } else {
        Theme.colors.secondaryBackgroundColor
    }
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(background)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot's colour depends only on online, not on selected, so the online choice always
        // has the success colour and the offline one the secondary border colour.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(RoundedCornerShape(50))
                .background(if (online) Theme.colors.successAccentColor else Theme.colors.borderColorSecondary),
        )
        // Text colour and weight follow selected, and maxLines = 1 keeps each label on a single
        // line inside its equally weighted half of the row.
        Text(
            text = label,
            color = if (selected) Theme.colors.focusAccentColor else Theme.colors.secondaryTextColor,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            maxLines = 1,
        )
    }
}
