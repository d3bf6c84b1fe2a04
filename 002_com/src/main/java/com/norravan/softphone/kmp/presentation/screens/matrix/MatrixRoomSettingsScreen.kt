/*
 * Renders one room's settings from MatrixVM state and turns each user action into a MatrixVMEvent
 * sent through obtainEvent. State comes from collecting chatManager.state, so mode, favourite,
 * members, presence and search results all redraw when the view model publishes. The screen itself
 * keeps only local UI state: the invite query, the last invite error and the profile being shown.
 * Invite and leave pass callbacks that take a Result; on success they clear the query or go back,
 * and on an invite failure they store the message.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.OutlinedTextField
import androidx.compose.foundation.layout.size
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.superapp.designsystem.components.LkSegmentedTabs
import com.norravan.superapp.designsystem.components.Spinner
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_back
import torbeto.composeapp.generated.resources.bo_cat_favorite_add
import torbeto.composeapp.generated.resources.bo_cat_favorite_remove
import torbeto.composeapp.generated.resources.bo_cat_members_title
import torbeto.composeapp.generated.resources.bo_cat_members_you
import torbeto.composeapp.generated.resources.bo_cat_members_add_hint
import torbeto.composeapp.generated.resources.bo_cat_members_add_none
import torbeto.composeapp.generated.resources.bo_notif_mode_all
import torbeto.composeapp.generated.resources.bo_notif_mode_mentions
import torbeto.composeapp.generated.resources.bo_notif_mode_muted
import torbeto.composeapp.generated.resources.sa_cf_leave
import torbeto.composeapp.generated.resources.sa_cf_settings

/**
 * Settings of one room: its notification mode (all, mentions only, muted), the favourite toggle,
 * the member list with presence, inviting a member found by search, and leaving the room (which
 * goes back once the server confirms).
 */
@Composable
fun MatrixRoomSettingsScreen(
    roomId: String,
    roomName: String,
    chatManager: MatrixVM,
    onBack: () -> Unit,
) {
    ConfigureSystemBars(LocalIsDarkTheme.current)
    val viewState by chatManager.state.collectAsState()
    // Only members whose membership is "join" are listed and followed, so invited or departed ones
    // are left out; a room with no member entry yields an empty list.
    val members = viewState.membersByRoom[roomId].orEmpty().filter { it.membership == "join" }
    // Marks the "(you)" row and decides which profile sheet a row opens.
    val ownUserId = viewState.userId
    // The room's own setting as soon as it is chosen, else the mode the service resolves.
    val mode = viewState.roomNotificationModes[roomId] ?: chatManager.roomNotificationModeOf(roomId)
    val favorite = roomId in viewState.favorites
    // Keyed on roomId, so opening the screen for another room starts with an empty query, no error
    // and no open profile.
    var inviteQuery by remember(roomId) { mutableStateOf("") }
    var inviteError by remember(roomId) { mutableStateOf<String?>(null) }
    // A member's row opens their profile; the own row opens the own profile (name, photo, status).
    var profileOf by remember(roomId) { mutableStateOf<String?>(null) }
    // Search results live in shared state and count here only when the last search was made for
    // this room, so another room's results never show; search is null otherwise, which hides
    // results, spinner and search notes.
    val search = viewState.takeIf { it.roomUserSearchRoomId == roomId }
    // Presence is followed for every member shown.
    LaunchedEffect(chatManager, members.map { it.userId }) {
        members.forEach { observeMemberPresence(chatManager, it) }
    }
    Column(Modifier.fillMaxSize().background(SuperAppTheme.colors.background)) {
        GradientHeader {
            Row(
                modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp).padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                HeaderIconButton(BackofficeIcons.arrowBack, stringResource(Res.string.backoffice_ws_back), onBack)
                // The weighted column takes the width left after the back button, so a long room
                // name ellipsizes instead of pushing the row wider.
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(Res.string.sa_cf_settings),
                        color = SuperAppTheme.colors.textPrimary,
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                    )
                    Text(roomName, color = SuperAppTheme.elementSub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            item(key = "mode") {
                // Labels must stay in the order of MatrixRoomNotificationMode.entries: the
                // selected tab is the mode's index in entries, and a tapped index maps back
                // through modes[it], so tapping the third tab sends entries[2], shown with the
                // bo_notif_mode_muted label.
                val modes = MatrixRoomNotificationMode.entries
                LkSegmentedTabs(
                    labels = listOf(
                        stringResource(Res.string.bo_notif_mode_all),
                        stringResource(Res.string.bo_notif_mode_mentions),
                        stringResource(Res.string.bo_notif_mode_muted),
                    ),
                    selectedIndex = modes.indexOf(mode),
                    onSelect = { chatManager.obtainEvent(MatrixVMEvent.SetRoomNotificationMode(roomId, modes[it])) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            item(key = "favorite") {
                // The label follows current state, offering removal when the room is in favorites
                // and adding otherwise; the toggle event carries no target value.
                SettingsAction(stringResource(if (favorite) Res.string.bo_cat_favorite_remove else Res.string.bo_cat_favorite_add)) {
                    chatManager.obtainEvent(MatrixVMEvent.ToggleFavorite(roomId))
                }
            }
            item(key = "members") {
                KitRule()
                Text(
                    stringResource(Res.string.bo_cat_members_title),
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
                    color = SuperAppTheme.elementSub,
                    fontSize = 13.sp,
                )
            }
            // Keys get "m:" here and "u:" for search results, so one user id can appear in both
            // lists without clashing keys in the same LazyColumn.
            items(members.size, key = { "m:" + members[it].userId }) { index ->
                val member = members[index]
                val you = stringResource(Res.string.bo_cat_members_you)
                // The name shown and passed to the avatar comes from nombreParaMostrar with the
                // member's id and own display name.
                val name = chatManager.nombreParaMostrar(member.userId, member.displayName)
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { profileOf = member.userId }.padding(horizontal = 16.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    MatrixAvatar(
                        name = name,
                        seedId = member.userId,
                        size = 36.dp,
                        presence = viewState.presenceByUser[member.userId],
                        imageBytes = rememberMatrixUserAvatar(chatManager, member.userId),
                        cacheKey = "user:${member.userId}",
                    )
                    Text(
                        if (member.userId == ownUserId) "$name ($you)" else name,
                        modifier = Modifier.weight(1f),
                        color = SuperAppTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Invite: the directory search lists people not in the room; a click invites one.
            item(key = "invite") {
                OutlinedTextField(
                    value = inviteQuery,
                    onValueChange = {
                        inviteQuery = it
                        inviteError = null
                        chatManager.obtainEvent(MatrixVMEvent.SearchRoomUsers(roomId, it))
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    placeholder = { Text(stringResource(Res.string.bo_cat_members_add_hint)) },
                    singleLine = true,
                    colors = matrixTextFieldColors(),
                )
            }
            // Empty whenever search is null, that is, when the last search belonged to another
            // room.
            val found = search?.roomUserSearchResults.orEmpty()
            items(found.size, key = { "u:" + found[it].userId }) { index ->
                val user = found[index]
                SettingsAction(user.displayName?.let { "$it (${user.userId})" } ?: user.userId) {
                    chatManager.obtainEvent(
                        MatrixVMEvent.InviteToRoom(roomId, user.userId) { result ->
                            result.onSuccess {
                                // On success the field is emptied and an empty search is sent for
                                // this room, as an emptied field would send, so the candidates
                                // reset; on failure the exception message becomes the note below.
                                inviteQuery = ""
                                chatManager.obtainEvent(MatrixVMEvent.SearchRoomUsers(roomId, ""))
                            }.onFailure { inviteError = it.message }
                        },
                    )
                }
            }
            item(key = "invite-state") {
                // Only one note shows: the invite failure first, then a search failure, then "no
                // one found". The last needs a finished search for this room with no results and
                // at least two characters after trimming, so " a " shows nothing while "ana" with
                // no hits shows the note.
                val note = when {
                    inviteError != null -> inviteError
                    search?.roomUserSearchError != null -> search.roomUserSearchError
                    search != null && !search.isSearchingRoomUsers && found.isEmpty() && inviteQuery.trim().length >= 2 ->
                        stringResource(Res.string.bo_cat_members_add_none)
                    else -> null
                }
                // The spinner shows while a search for this room runs, above any note.
                if (search?.isSearchingRoomUsers == true) Spinner(Modifier.padding(horizontal = 16.dp).size(20.dp))
                note?.let { Text(it, modifier = Modifier.padding(horizontal = 16.dp), color = SuperAppTheme.elementSub, fontSize = 13.sp) }
            }
            item(key = "leave") {
                KitRule()
                SettingsAction(stringResource(Res.string.sa_cf_leave), destructive = true) {
                    // The screen goes back only after a successful leave; a failed leave keeps the
                    // screen open and shows nothing here.
                    chatManager.obtainEvent(
                        MatrixVMEvent.LeaveRoom(roomId) { result -> if (result.isSuccess) onBack() },
                    )
                }
            }
        }
    }
    // The sheet is composed after the Column so it draws over it, and dismissing either sheet
    // clears profileOf.
    profileOf?.let { userId ->
        if (userId == ownUserId) MatrixOwnProfileSheet(chatManager, onDismiss = { profileOf = null })
        else MatrixUserProfileSheet(userId, chatManager, onDismiss = { profileOf = null })
    }
}

/**
 * A full-width tappable text row; destructive rows use the danger colour, others the brand colour.
 */
@Composable
private fun SettingsAction(label: String, destructive: Boolean = false, onClick: () -> Unit) {
    Text(
        label,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        color = if (destructive) SuperAppTheme.colors.danger else SuperAppTheme.elementBrand,
        fontSize = 15.sp,
    )
}
