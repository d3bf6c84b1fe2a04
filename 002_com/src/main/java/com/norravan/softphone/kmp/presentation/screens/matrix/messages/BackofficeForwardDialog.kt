/*
 * Renders the forward dialog for a backoffice message, along with the italic "forwarded from" line
 * shown in a bubble. The dialog builds the forwarded JSON content once per message and orders the
 * candidate rooms by the search query and the user's recent forward rooms. It keeps checkbox
 * choices and per-room send states in two snapshot maps keyed by Matrix room id. The send button
 * and a tap on a failed mark both call send. send marks the rooms SENDING, stores them as recent,
 * then forwards to them one by one in the view model's scope, writing SENT or FAILED back into the
 * shared map. While any room is SENDING, dismissing, selecting and sending are all disabled.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeBubbleInk
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_cancel
import torbeto.composeapp.generated.resources.bo_msg_forward_failed
import torbeto.composeapp.generated.resources.bo_msg_forward_no_rooms
import torbeto.composeapp.generated.resources.bo_msg_forward_search
import torbeto.composeapp.generated.resources.bo_msg_forward_send
import torbeto.composeapp.generated.resources.bo_msg_forward_title
import torbeto.composeapp.generated.resources.bo_msg_forwarded
import torbeto.composeapp.generated.resources.bo_msg_forwarded_from
import org.jetbrains.compose.resources.stringResource

/** Ширина диалога пересылки — не растягивать на весь экран. */
private const val DIALOG_MAX_WIDTH_DP = 460

/** Высота списка целей — чтобы диалог оставался компактным. */
private const val LIST_MAX_HEIGHT_DP = 320

/** Строка «переслано от X» (курсив) с необязательным названием комнаты. */
@Composable
internal fun BackofficeForwardedLine(
    senderName: String,
    roomName: String?,
    isOwn: Boolean,
) {
    // The prefix comes from resources, so this line has to be built during composition.
    val from = stringResource(Res.string.bo_msg_forwarded_from)
    // A null or blank room name gives an empty tail. For example, the room "Support" gives " ·
    // «Support»", so the text reads "<prefix> Alice · «Support»".
    val tail = roomName?.takeIf { it.isNotBlank() }?.let { " · «$it»" }.orEmpty()
    Text(
        text = "$from $senderName$tail",
        style = TypographyTokens.regular12.toTextStyle().copy(fontStyle = FontStyle.Italic),
        color = BackofficeBubbleInk.meta(isOwn),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.padding(bottom = 4.dp),
    )
}

/**
 * Диалог пересылки: превью → поиск комнаты → множественный выбор → отправка во все
 * выбранные. На каждой цели свой статус (⏳/✅/❌), по завершении — итоговое сообщение.
 * Повтор «Переслать» не дублирует уже отправленным (SENT помечены и не уходят повторно).
 */
@Composable
fun BackofficeForwardDialog(
    viewModel: MatrixVM,
    message: MatrixMessage,
    senderName: String,
    sourceRoomId: String,
    sourceRoomName: String?,
    targets: List<BackofficeForwardTarget>,
    userId: String,
    onDismiss: () -> Unit,
) {
    // The feature object is used three ways: to load recent rooms, to store newly chosen rooms,
    // and to perform each forward.
    val feature = viewModel.messagesFeature
    val notice = LocalMatrixCopyNotice.current
    var query by remember { mutableStateOf("") }
    var recent by remember { mutableStateOf<List<String>>(emptyList()) }
    // This is keyed on userId, so the recent list reloads when the user changes. Until the load
    // finishes, recent is empty and ordering depends on the query alone.
    LaunchedEffect(userId) { recent = feature.recentForwardRooms(userId) }
    // Checkbox state per room id. A missing key counts as unchecked, and unchecking stores false
    // rather than removing the key.
    val selected = remember { mutableStateMapOf<String, Boolean>() }
    // Per-room outcome of forwarding. A missing key means the room was never attempted. The map is
    // written from send's coroutine, and because it is snapshot state, those writes recompose the
    // rows.
    val results = remember { mutableStateMapOf<String, ForwardState>() }
    // This is recomputed on every recomposition by reading the snapshot map. It stays true from
    // the moment send marks rooms SENDING until the last of them gets a result.
    val sending = results.values.any { it == ForwardState.SENDING }
    // Порядок целей с учётом запроса и недавних комнат.
    val ordered = remember(targets, query, recent) {
        // With these remember keys, the order is recomputed only when the targets, the query or
        // the recent list change, not on every selection.
        orderForwardTargets(targets, query, recent, { it.matrixRoomId }, { it.name })
    }
    // The strings are resolved here because send runs outside composition and cannot call
    // stringResource itself.
    val sentText = stringResource(Res.string.bo_msg_forwarded)
    val failedText = stringResource(Res.string.bo_msg_forward_failed)
    // Only message is a key, so later changes to senderName or the source room do not rebuild the
    // content. The mark records the original sender, room and event id.
    val content = remember(message) {
        buildBackofficeForwardContent(
            message = message,
            extras = backofficeExtrasOf(message),
            mark = BackofficeForwardMark(
                senderId = message.senderId,
                senderName = senderName,
                roomId = sourceRoomId,
                roomName = sourceRoomName,
                eventId = message.id,
            ),
        )
    }
    val colors = SuperAppTheme.colors
    val searchFocus = remember { FocusRequester() }
    // runCatching keeps startup from failing, because requestFocus can throw if the requester is
    // not yet attached to a node.
    LaunchedEffect(Unit) { runCatching { searchFocus.requestFocus() } }
    // While a send is running, taps outside the dialog and the back gesture are ignored, so the
    // coroutine's result is never lost behind a closed dialog.
    Dialog(onDismissRequest = { if (!sending) onDismiss() }) {
        Card(
            modifier = Modifier.widthIn(max = DIALOG_MAX_WIDTH_DP.dp).fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = colors.background),
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = stringResource(Res.string.bo_msg_forward_title),
                    style = TypographyTokens.medium16.toTextStyle(),
                    color = colors.textPrimary,
                )

                // Превью пересылаемого (только чтение).
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colors.textFieldContainer, RoundedCornerShape(8.dp))
                        .padding(12.dp),
                ) {
                    Text(
                        senderName,
                        style = TypographyTokens.semibold13.toTextStyle(),
                        color = SuperAppTheme.elementBrand,
                        maxLines = 1,
                    )
                    Text(
                        forwardPreviewText(message),
                        style = TypographyTokens.regular14.toTextStyle(),
                        color = colors.textPrimary,
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // Поиск целей.
                val searchHint = stringResource(Res.string.bo_msg_forward_search)
                val searchShape = RoundedCornerShape(8.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(searchShape)
                        .background(colors.textFieldContainer)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The hint is drawn in the same Box underneath the field, and only while the
                    // query is empty. It acts as a placeholder for a BasicTextField that has none
                    // of its own.
                    if (query.isEmpty()) {
                        Text(
                            searchHint,
                            style = TypographyTokens.regular14.toTextStyle(),
                            color = colors.textSecondary,
                        )
                    }
                    BasicTextField(
                        value = query,
                        onValueChange = { query = it },
                        singleLine = true,
                        textStyle = TypographyTokens.regular14.toTextStyle()
                            .copy(color = colors.textPrimary),
                        cursorBrush = SolidColor(colors.textFieldFocusBorder),
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(searchFocus)
                            .onPreviewKeyEvent { event ->
                                // Esc закрывает диалог, пока нет активной отправки.
                                if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                                    // Escape is consumed even while sending. At that point it
                                    // closes nothing and is not passed on to other handlers.
                                    if (!sending) onDismiss()
                                    true
                                } else {
                                    // All other keys fall through so typing works normally.
                                    false
                                }
                            },
                    )
                }

                // An empty list, for example when no room matches the query, shows a message
                // instead of an empty LazyColumn.
                if (ordered.isEmpty()) {
                    Text(
                        stringResource(Res.string.bo_msg_forward_no_rooms),
                        style = TypographyTokens.regular14.toTextStyle(),
                        color = colors.textSecondary,
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = LIST_MAX_HEIGHT_DP.dp),
                    ) {
                        // Keying rows by room id keeps each row's identity stable when the order
                        // changes as the user types.
                        items(ordered, key = { it.matrixRoomId }) { target ->
                            val roomId = target.matrixRoomId
                            val state = results[roomId]
                            // Only an explicit true counts, so an absent key and a stored false
                            // both show as unchecked.
                            val checked = selected[roomId] == true
                            // The whole row toggles selection, not just the checkbox. It is
                            // disabled during sending so the set of chosen rooms cannot change
                            // mid-run.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(enabled = !sending) { selected[roomId] = !checked }
                                    .padding(vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Checkbox(
                                    checked = checked,
                                    onCheckedChange = { selected[roomId] = it },
                                    enabled = !sending,
                                )
                                Text(
                                    target.name,
                                    modifier = Modifier.weight(1f),
                                    style = TypographyTokens.regular14.toTextStyle(),
                                    color = colors.textPrimary,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // A null state means the room was never attempted, so the row
                                // shows no status mark.
                                when (state) {
                                    ForwardState.SENDING -> Text("⏳")
                                    ForwardState.SENT -> Text("✅")
                                    // Повтор отправки в комнату, где пересылка не удалась.
                                    ForwardState.FAILED -> Text(
                                        "❌",
                                        modifier = Modifier.clickable(enabled = !sending) {
                                            // A retry sends to this single room only, ignoring
                                            // other selections. It goes through the same send
                                            // path, so on success with no failures in this run the
                                            // dialog closes.
                                            send(
                                                targets, feature, userId, viewModel, results, notice,
                                                sentText, onDismiss, failedText, content, listOf(roomId),
                                            )
                                        },
                                    )
                                    null -> Unit
                                }
                            }
                        }
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(
                        text = stringResource(Res.string.bo_msg_cancel),
                        onClick = onDismiss,
                        enabled = !sending,
                    )
                    Spacer(Modifier.width(8.dp))
                    // Rooms are sent to when they are checked and not already SENT, so both failed
                    // rooms and new choices are included. Example: A, B and C are checked, A is
                    // SENT and B is FAILED, so toSend is [B, C].
                    val toSend = selected.filterValues { it }.keys.filter { results[it] != ForwardState.SENT }
                    // The button is disabled when nothing is left to send, which also covers the
                    // case where every checked room is already SENT.
                    TextButton(
                        text = stringResource(Res.string.bo_msg_forward_send),
                        onClick = {
                            send(
                                targets, feature, userId, viewModel, results, notice,
                                sentText, onDismiss, failedText, content, toSend,
                            )
                        },
                        enabled = !sending && toSend.isNotEmpty(),
                    )
                }
            }
        }
    }
}

/**
 * Forwards content to each listed room and records its outcome in results. This function is shared
 * by the send button and the per-room retry, so all state it needs arrives as parameters.
 */
private fun send(
    targets: List<BackofficeForwardTarget>,
    feature: BackofficeMessagesFeature,
    userId: String,
    viewModel: MatrixVM,
    results: SnapshotStateMap<String, ForwardState>,
    notice: MatrixCopyNotice?,
    sentText: String,
    onDismiss: () -> Unit,
    failedText: String,
    content: JsonObject,
    toSend: List<String>,
) {
    // With nothing to send, nothing is marked, stored or launched.
    if (toSend.isEmpty()) return
    // Looks up targets by room id. Ids that are missing from targets are skipped inside the loop.
    val byId = targets.associateBy { it.matrixRoomId }
    // Rooms are marked SENDING before launching, so the sending flag and disabled controls take
    // effect before any network call starts.
    toSend.forEach { results[it] = ForwardState.SENDING }
    // Rooms are stored as recent before any outcome is known, so rooms that then fail are
    // remembered too.
    feature.rememberForwardRooms(userId, toSend)
    // Отправка в комнаты — последовательно, со статусом на каждую.
    viewModel.viewModelScope.launch {
        // Rooms are sent one at a time. Each forwardTo finishes before the next begins, so the
        // marks turn from SENDING to a result in list order.
        toSend.forEach { id ->
            val target = byId[id] ?: return@forEach
            // Only the success of the returned Result matters here. Any error detail is dropped.
            val ok = feature.forwardTo(target.matrixRoomId, target.needsEntry, content).isSuccess
            results[id] = if (ok) ForwardState.SENT else ForwardState.FAILED
        }
        // Only rooms in this run are counted. A failure left over from an earlier run, outside
        // toSend, does not block closing.
        val failed = toSend.count { results[it] == ForwardState.FAILED }
        // The success notice appears and the dialog closes only when every room in this run
        // succeeded. If no notice holder is provided, nothing is shown, but the dialog still
        // closes.
        if (failed == 0) {
            notice?.show(sentText)
            onDismiss()
        } else {
            // On any failure the dialog stays open, so the ❌ rows remain visible and can be
            // retried.
            notice?.show(failedText, isSuccess = false)
        }
    }
}
