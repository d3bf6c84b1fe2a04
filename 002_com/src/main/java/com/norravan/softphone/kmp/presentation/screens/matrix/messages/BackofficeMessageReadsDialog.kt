/*
 * Shows a modal listing who has read a backoffice message and who has not. The dialog composable
 * owns a three-state load model: it shows cached reads first, then always fetches fresh reads, and
 * re-runs the fetch when the room, event or retry counter changes. Once data is loaded, ReadsBody
 * renders it through the shared Section, PersonRow, StatusLine and Dot helpers. Status texts are
 * collected once per composition into a label bundle and passed down to both the body and the
 * copy-to-clipboard text builder.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.norravan.softphone.core.model.matrix.BackofficeLkStatus
import com.norravan.softphone.core.model.matrix.BackofficeMessageReads
import com.norravan.softphone.core.model.matrix.BackofficeMessengerPresence
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixAvatar
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixTextCopier
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixUserAvatar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

import java.util.concurrent.CancellationException

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_attach_retry
import torbeto.composeapp.generated.resources.bo_msg_close
import torbeto.composeapp.generated.resources.bo_msg_copy_list
import torbeto.composeapp.generated.resources.bo_msg_presence_offline
import torbeto.composeapp.generated.resources.bo_msg_presence_online
import torbeto.composeapp.generated.resources.bo_msg_presence_unavailable
import torbeto.composeapp.generated.resources.bo_msg_reads_empty
import torbeto.composeapp.generated.resources.bo_msg_reads_failed
import torbeto.composeapp.generated.resources.bo_msg_reads_hint
import torbeto.composeapp.generated.resources.bo_msg_reads_log_empty
import torbeto.composeapp.generated.resources.bo_msg_reads_log_since
import torbeto.composeapp.generated.resources.bo_msg_reads_menu
import torbeto.composeapp.generated.resources.bo_msg_reads_read
import torbeto.composeapp.generated.resources.bo_msg_reads_summary
import torbeto.composeapp.generated.resources.bo_msg_reads_unread
import torbeto.composeapp.generated.resources.bo_msg_source_manual
import torbeto.composeapp.generated.resources.bo_msg_source_ws_disconnect
import torbeto.composeapp.generated.resources.bo_msg_status_at_send
import torbeto.composeapp.generated.resources.bo_msg_status_custom
import torbeto.composeapp.generated.resources.bo_msg_status_dnd
import torbeto.composeapp.generated.resources.bo_msg_status_offline
import torbeto.composeapp.generated.resources.bo_msg_status_online
import torbeto.composeapp.generated.resources.bo_msg_status_since
import torbeto.composeapp.generated.resources.bo_msg_status_unknown

import org.jetbrains.compose.resources.stringResource

/** Bundle de textos de estado. */
data class BackofficeStatusLabels(
    val statusOnline: String,
    val statusDnd: String,
    val statusOffline: String,
    val statusCustom: String,
    val statusUnknown: String,
    val statusSince: String,
    val statusSourceManual: String,
    val statusSourceWsDisconnect: String,
    val presenceOnline: String,
    val presenceUnavailable: String,
    val presenceOffline: String,
)

/**
 * Resolves all eleven status and presence strings on every call, because stringResource must run
 * in composition. Nothing is cached, despite the "remember" prefix. The result is passed to both
 * the on-screen status lines and the copied text, so they use the same wording.
 */
@Composable
fun rememberBackofficeStatusLabels(): BackofficeStatusLabels = BackofficeStatusLabels(
    statusOnline = stringResource(Res.string.bo_msg_status_online),
    statusDnd = stringResource(Res.string.bo_msg_status_dnd),
    statusOffline = stringResource(Res.string.bo_msg_status_offline),
    statusCustom = stringResource(Res.string.bo_msg_status_custom),
    statusUnknown = stringResource(Res.string.bo_msg_status_unknown),
    statusSince = stringResource(Res.string.bo_msg_status_since),
    statusSourceManual = stringResource(Res.string.bo_msg_source_manual),
    statusSourceWsDisconnect = stringResource(Res.string.bo_msg_source_ws_disconnect),
    presenceOnline = stringResource(Res.string.bo_msg_presence_online),
    presenceUnavailable = stringResource(Res.string.bo_msg_presence_unavailable),
    presenceOffline = stringResource(Res.string.bo_msg_presence_offline),
)

/**
 * Loading and Failed carry no data. Only Loaded holds reads, so the body and the copy button can
 * rely on reads existing whenever this state is Loaded.
 */
private sealed interface ReadsUiState {
    data object Loading : ReadsUiState
    data object Failed : ReadsUiState
    data class Loaded(val reads: BackofficeMessageReads) : ReadsUiState
}

/**
 * Used together with fillMaxWidth, so the card takes the full dialog width up to this cap.
 */
private const val DIALOG_MAX_WIDTH_DP = 440
/**
 * Caps the scrollable body, not the header row, so the title and the close button stay visible
 * while long lists scroll.
 */
private const val DIALOG_MAX_BODY_HEIGHT_DP = 520
private const val READER_AVATAR_DP = 32

/**
 * Modal de lecturas de un mensaje. Muestra primero las lecturas en caché y siempre
 * consulta al backoffice ([BackofficeMessagesFeature.messageReads]); si la consulta
 * falla sin datos previos, ofrece reintentar.
 */
@Composable
fun BackofficeMessageReadsDialog(
    viewModel: MatrixVM,
    catalogRoomId: String,
    eventId: String,
    onDismiss: () -> Unit,
) {
    // The feature supplies both the cached lookup and the network fetch that the effect below
    // combines.
    val feature = viewModel.messagesFeature
    // Keyed on room and event so that opening the dialog for another message starts again from
    // Loading instead of showing the previous message's reads.
    val readsState = remember(catalogRoomId, eventId) {
        mutableStateOf<ReadsUiState>(ReadsUiState.Loading)
    }
    // Bumping this counter is the only way the Retry button restarts the fetch effect, since the
    // room and event keys do not change on retry.
    var attempt by remember { mutableIntStateOf(0) }

    // The effect restarts, and cancels the previous run, whenever the room, the event or the retry
    // counter changes.
    LaunchedEffect(catalogRoomId, eventId, attempt) {
        // Cached reads, when present, are shown right away so the dialog is not blank while the
        // fresh request runs. Only the second component of the cached value is used.
        val cached = feature.cachedReads(catalogRoomId, eventId)
        if (cached != null) readsState.value = ReadsUiState.Loaded(cached.second)
        // A successful fetch always replaces whatever is on screen, including cached data.
        try {
            val reads = feature.messageReads(catalogRoomId, eventId)
            readsState.value = ReadsUiState.Loaded(reads)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // A failed fetch keeps cached or earlier data visible. Failed is shown only when
            // nothing was loaded, for example no cache entry and a network error.
            if (readsState.value !is ReadsUiState.Loaded) {
                readsState.value = ReadsUiState.Failed
            }
        }
    }

    val labels = rememberBackofficeStatusLabels()
    val readTitle = stringResource(Res.string.bo_msg_reads_read)
    val unreadTitle = stringResource(Res.string.bo_msg_reads_unread)
    val copyText = rememberMatrixTextCopier()
    // Remembered per viewModel so the same lambda instance reaches the copy builder and every row,
    // and it resolves each display name through the view model.
    val nameOf = remember(viewModel) { { userId: String, name: String? -> viewModel.nombreParaMostrar(userId, name) } }
    val focus = remember { FocusRequester() }
    // Requested once when the dialog enters composition so the card gets focus and the Escape
    // handler receives keys. Any exception from requestFocus is discarded instead of crashing.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    val colors = SuperAppTheme.colors

    // Outside taps and back presses go through onDismissRequest. Escape is handled separately by
    // the key handler below.
    Dialog(onDismissRequest = onDismiss) {
        // The card is both a focus target and focusable, which lets onPreviewKeyEvent see key
        // presses without the user first clicking into the dialog.
        Card(
            modifier = Modifier
                .widthIn(max = DIALOG_MAX_WIDTH_DP.dp)
                .fillMaxWidth()
                .focusRequester(focus)
                .onPreviewKeyEvent(
                    // Escape cierra el diálogo.
                    remember(onDismiss) {
                        { event: KeyEvent ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                                // Only the KeyDown of Escape is consumed. Every other key, and the
                                // Escape KeyUp, returns false and keeps propagating.
                                onDismiss()
                                true
                            } else {
                                false
                            }
                        }
                    },
                )
                .focusable(),
            colors = CardDefaults.cardColors(containerColor = colors.background),
            shape = RoundedCornerShape(16.dp),
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(Res.string.bo_msg_reads_menu),
                        modifier = Modifier.weight(1f),
                        style = toTextStyle(TypographyTokens.medium16),
                        color = colors.textPrimary,
                    )
                    // Copiar la lista de lecturas (Leídos / No leídos).
                    val loaded = readsState.value as? ReadsUiState.Loaded
                    // The copy action is offered only for real read data. Messages before the log
                    // start produce no list to copy.
                    if (loaded != null && !loaded.reads.beforeLog) {
                        val copyLabel = stringResource(Res.string.bo_msg_copy_list)
                        BackofficeTooltip(copyLabel) {
                            // The timestamp is taken at click time, not at composition time, so
                            // relative times in the copied text match the moment of copying.
                            IconButton(onClick = {
                                copyText(
                                    backofficeReadsCopyText(
                                        loaded.reads,
                                        nameOf,
                                        labels,
                                        readTitle,
                                        unreadTitle,
                                        backofficeNowMs(),
                                    ),
                                )
                            }) {
                                Icon(Icons.Rounded.ContentCopy, copyLabel, tint = colors.textSecondary)
                            }
                        }
                    }
                    val closeLabel = stringResource(Res.string.bo_msg_close)
                    BackofficeTooltip(closeLabel) {
                        IconButton(onClick = onDismiss) {
                            Icon(Icons.Rounded.Close, closeLabel, tint = colors.textSecondary)
                        }
                    }
                }

                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .heightIn(max = DIALOG_MAX_BODY_HEIGHT_DP.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Exactly one body is drawn: a spinner, the failure message with Retry, or the
                    // reads. With the cache-first effect above, a cached hit goes straight to
                    // Loaded.
                    when (val state = readsState.value) {
                        ReadsUiState.Loading -> Box(
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Spinner(modifier = Modifier.size(24.dp))
                        }
                        ReadsUiState.Failed -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            MutedText(stringResource(Res.string.bo_msg_reads_failed))
                            // Setting Loading before bumping the counter shows the spinner
                            // immediately. The counter change then restarts the fetch effect.
                            TextButton(
                                text = stringResource(Res.string.bo_msg_attach_retry),
                                onClick = {
                                    readsState.value = ReadsUiState.Loading
                                    attempt++
                                },
                            )
                        }
                        is ReadsUiState.Loaded -> ReadsBody(
                            viewModel = viewModel,
                            reads = state.reads,
                            labels = labels,
                            readTitle = readTitle,
                            unreadTitle = unreadTitle,
                            nameOf = nameOf,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ReadsBody(
    viewModel: MatrixVM,
    reads: BackofficeMessageReads,
    labels: BackofficeStatusLabels,
    readTitle: String,
    unreadTitle: String,
    nameOf: (String, String?) -> String,
) {
    // Messages older than the read log have no reader data. The dialog shows the log start date
    // instead, or a generic notice if logSince cannot be parsed, and renders nothing else, not
    // even the hint.
    if (reads.beforeLog) {
        val since = parseIsoEpochMs(reads.logSince)
        MutedText(
            if (since != null) {
                stringResource(Res.string.bo_msg_reads_log_since)
                    .replace("{date}", formatBackofficeDate(since))
            } else {
                stringResource(Res.string.bo_msg_reads_log_empty)
            },
        )
        return
    }

    // Remembered per reads value so that relative times stay fixed across recompositions and only
    // move on when new reads arrive.
    val nowMs = remember(reads) { backofficeNowMs() }
    val readers = remember(reads) { sortedReaders(reads.readers) }
    // The summary appears only when someone is missing. For example, with 3 readers and 2 unread
    // users the template gets {read}=3 and {total}=5.
    if (reads.unread.isNotEmpty()) {
        val total = readers.size + reads.unread.size
        Text(
            text = stringResource(Res.string.bo_msg_reads_summary)
                .replace("{read}", readers.size.toString())
                .replace("{total}", total.toString()),
            style = toTextStyle(TypographyTokens.regular12),
            color = SuperAppTheme.colors.textSecondary,
        )
    }

    // The Read section is always shown, with an empty message when nobody has read the message
    // yet.
    Section(title = readTitle) {
        if (readers.isEmpty()) {
            MutedText(stringResource(Res.string.bo_msg_reads_empty))
        } else {
            // Each row's trailing text is the relative read time. It is left blank when readAt
            // cannot be parsed as an ISO timestamp.
            readers.forEach { reader ->
                PersonRow(
                    viewModel = viewModel,
                    userId = reader.userId,
                    name = nameOf(reader.userId, reader.name),
                    trailing = {
                        val at = parseIsoEpochMs(reader.readAt)
                        Text(
                            text = if (at != null) formatActivityTime(at, nowMs) else "",
                            style = toTextStyle(TypographyTokens.regular12),
                            color = SuperAppTheme.colors.textSecondary,
                        )
                    },
                )
            }
        }
    }

    // The Unread section is omitted entirely when everyone has read the message.
    if (reads.unread.isNotEmpty()) {
        Section(title = unreadTitle) {
            val atSend = stringResource(Res.string.bo_msg_status_at_send)
            // Each unread user gets two status lines: the current status with its since time, and
            // the status at send time without since, inserted into the {status} placeholder of the
            // at-send template.
            reads.unread.forEach { person ->
                PersonRow(
                    viewModel = viewModel,
                    userId = person.userId,
                    name = nameOf(person.userId, person.name),
                    detail = {
                        StatusLine(
                            status = person.statusNow,
                            presence = person.presenceNow,
                            text = backofficeStatusLine(person.statusNow, person.presenceNow, labels, nowMs),
                        )
                        StatusLine(
                            status = person.statusAtSend,
                            presence = person.presenceAtSend,
                            text = atSend.replace(
                                "{status}",
                                backofficeStatusLine(person.statusAtSend, person.presenceAtSend, labels, nowMs, includeSince = false),
                            ),
                        )
                    },
                )
            }
        }
    }

    // This hint follows the lists in every loaded case except the before-log case, which returns
    // early.
    Text(
        text = stringResource(Res.string.bo_msg_reads_hint),
        style = toTextStyle(TypographyTokens.regular12),
        color = SuperAppTheme.colors.textSecondary,
    )
}

/**
 * Stacks a section title above its rows with fixed 8dp spacing. It is used for both the Read and
 * the Unread lists.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = title, style = toTextStyle(TypographyTokens.semibold13), color = SuperAppTheme.colors.textPrimary)
        content()
    }
}

/**
 * Lays out one user: an avatar, the name with optional detail lines beneath it, and an optional
 * trailing element pinned to the right.
 */
@Composable
private fun PersonRow(
    viewModel: MatrixVM,
    userId: String,
    name: String,
    detail: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // With detail lines the row aligns to the top, so the avatar stays beside the name instead of
    // centering against the taller text block.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = if (detail == null) Alignment.CenterVertically else Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Both the avatar seed and the cache key are the user id, so the same user gets the same
        // avatar across rows and dialogs.
        MatrixAvatar(
            name = name,
            seedId = userId,
            size = READER_AVATAR_DP.dp,
            imageBytes = rememberMatrixUserAvatar(viewModel, userId),
            cacheKey = userId,
        )
        // The weight makes the text column take the remaining width, which keeps the trailing read
        // time at the end of the row and lets long names ellipsize.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = name,
                style = toTextStyle(TypographyTokens.ds14Medium),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Rendered only when a caller passes detail. Reader rows pass trailing instead.
            detail?.invoke()
        }
        trailing?.invoke()
    }
}

/**
 * The status dot is always drawn, even for a null status, whose color is left to
 * backofficeStatusColor. A second dot for messenger presence appears only when presence is known.
 */
@Composable
private fun StatusLine(status: BackofficeLkStatus?, presence: BackofficeMessengerPresence?, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Dot(backofficeStatusColor(status))
        if (presence != null) Dot(backofficePresenceColor(presence))
        Text(
            text = text,
            modifier = Modifier.padding(start = 2.dp),
            style = toTextStyle(TypographyTokens.regular12),
            color = SuperAppTheme.colors.textSecondary,
        )
    }
}

/**
 * Diameter of each status and presence dot.
 */
private const val STATUS_DOT_DP = 8

/**
 * Draws a filled circle in the given color, used as a status or presence indicator.
 */
@Composable
private fun Dot(color: Color) {
    Box(
        modifier = Modifier
            .size(STATUS_DOT_DP.dp)
            .background(color, CircleShape),
    )
}

/**
 * Secondary-colored 14sp text shared by the empty, failed and before-log notices.
 */
@Composable
private fun MutedText(text: String) {
    Text(
        text = text,
        style = toTextStyle(TypographyTokens.regular14),
        color = SuperAppTheme.colors.textSecondary,
    )
}
