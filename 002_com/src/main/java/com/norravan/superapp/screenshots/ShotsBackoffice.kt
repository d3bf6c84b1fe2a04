/*
 * Renders fixed screenshot scenes of the rooms area from the Backoffice and Matrix composables,
 * with hard-coded data and event callbacks that do nothing. treeRows builds a small folder and
 * room tree, which RoomsTreePane draws below a list header. RoomChromePieces stacks single room
 * pieces between a sync banner and the composer. backofficeShots registers each scene under the
 * "rooms" area with shot, reusing RoomsTreePane for the filled, loading and empty tree states. The
 * two composer scenes pass ready-made content lambdas instead of a block.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoomSource
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeComposerBanner
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeDayRow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeListHeader
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeQuoteStrip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeReactionChips
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeRoomsList
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTreeArchiveRow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTreeFolderRow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTreeRoomRow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTreeRow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeUnreadDivider
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixComposer
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixSyncBanner
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixSyncBannerState
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixTypingRow

// Capturas del área «Комнаты» hechas con las piezas Backoffice* compartidas.

private const val AREA = "rooms"

// ─────────────────────────────────────────────────────────────────────────
//  Fixtures
// ─────────────────────────────────────────────────────────────────────────

private fun room(id: String, name: String, unread: Int = 0) = MatrixRoom(
    id = id, name = name, null, false, isEncrypted = false, unreadCount = unread,
    source = MatrixRoomSource.BACKOFFICE,
)

/**
 * Rows are listed in display order, and depth gives the nesting: two top-level folders at 0, two
 * rooms and the "regions" subfolder at 1, two rooms at 2, and the archive row last. Only rooms
 * "!r1" (2 unread) and "!r3" (1 unread) carry counts. "!r4" has a very long name that tests
 * overflow in a row. "support" is the only folder with hasContent = false.
 */
internal fun treeRows(): List<BackofficeTreeRow> = listOf(
    BackofficeTreeFolderRow("f:sales", depth = 0, expansionKey = "sales", name = "Продажи", expanded = true, unreadCount = 0, hasMention = false, hasContent = true),
    BackofficeTreeRoomRow("r:1", depth = 1, room = room("!r1", "Общий чат продаж", unread = 2), true, false),
    BackofficeTreeRoomRow("r:2", depth = 1, room = room("!r2", "Клиенты B2B"), false, false),
    BackofficeTreeFolderRow("f:regions", depth = 1, expansionKey = "regions", name = "Регионы", expanded = false, unreadCount = 0, hasMention = false, hasContent = true),
    BackofficeTreeRoomRow("r:3", depth = 2, room = room("!r3", "Санкт-Петербург", unread = 1), false, false),
    BackofficeTreeRoomRow("r:4", depth = 2, room = room("!r4", "Екатеринбург — очень длинное название комнаты для проверки обрезки"), false, true),
    BackofficeTreeFolderRow("f:support", depth = 0, expansionKey = "support", name = "Поддержка", expanded = false, unreadCount = 0, hasMention = false, hasContent = false),
    BackofficeTreeArchiveRow(expanded = false, loading = false),
)

// ─────────────────────────────────────────────────────────────────────────
//  Panel izquierdo: cabecera + árbol
// ─────────────────────────────────────────────────────────────────────────

@Composable
internal fun RoomsTreePane(rows: List<BackofficeTreeRow>, loading: Boolean = false) {
    // fillMaxSize gives the Column a bounded height, so the list's weight(1f) can take all the
    // space left below the header.
    Column(Modifier.fillMaxSize()) {
        // Only the title is set, and the header's other arguments are null or empty lambdas.
        BackofficeListHeader("Комнаты", null, {}, {})
        // remember keeps the same FocusRequester across recompositions, so the list's search field
        // stays tied to one requester.
        val requester = remember { FocusRequester() }
        // activeRoomId "!r2" matches the "Клиенты B2B" fixture, so only the filled tree shot has
        // an active row. The loading and empty shots pass no rows. onToggleFolder always returns
        // false.
        BackofficeRoomsList(
            isLoading = loading,
            rows = rows,
            selectedIssue = null,
            temporaryFilter = "",
            fields = emptyList(),
            activeRoomId = "!r2",
            listState = null,
            treeIndentSpacing = 0.dp,
            searchFocusRequester = requester,
            isCreatingRoom = false,
            onClearTemporaryFilter = {},
            onToggleFolder = { false },
            stableFolderKey = { it.senderId },
            onToggleHierarchy = {}, onOpenRoom = {}, onToggleUnread = {},
            onMarkRead = {}, onNewFromRoom = {},
            modifier = Modifier.weight(1f),
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────
//  Piezas de sala: cabecera de día, quote-strip, reacciones, sync, typing
// ─────────────────────────────────────────────────────────────────────────

@Composable
internal fun RoomChromePieces() {
    // Three parts run top to bottom: the sync banner, a weighted middle column, and the reply
    // banner followed by the composer.
    Column(Modifier.fillMaxSize()) {
        // The banner is fixed in the SYNCING state, so the capture always shows it.
        MatrixSyncBanner(MatrixSyncBannerState.SYNCING)
        // weight(1f) lets the middle column take the spare height, which pins the reply banner and
        // composer to the bottom edge.
        Column(Modifier.weight(1f).fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            BackofficeDayRow(day = "Сегодня")
            // The two quote strips cover both values of isOwn: another sender here and the user
            // ("Вы") on the next line.
            BackofficeQuoteStrip(senderName = "Анна Смирнова", text = "Подготовила отчёт по продажам за октябрь, посмотрите до пятницы", isOwn = false)
            BackofficeQuoteStrip(senderName = "Вы", text = "Принято, спасибо!", isOwn = true)
            // One chip has a count of 3 and is reacted by the user, and the other has a count of 1
            // and is not, so both chip states appear in one capture.
            BackofficeReactionChips(
                reactions = listOf(
                    MatrixReaction(emoji = "👍", count = 3, reactedByMe = true),
                    MatrixReaction(emoji = "🎉", count = 1, reactedByMe = false),
                ),
                onToggle = {},
            )
            // The divider sits between the reactions and the typing row.
            BackofficeUnreadDivider()
            MatrixTypingRow(name = "Пётр Иванов", label = "печатает…")
        }
        // The reply banner quotes the start of the first quote strip's text, from the same sender.
        BackofficeComposerBanner(
            mode = "Ответ", senderName = "Анна Смирнова", preview = "Подготовила отчёт по продажам за октябрь", onCancel = {},
        )
        // The composer shows fixed draft text. Its callbacks do nothing, so the captured field
        // never changes.
        MatrixComposer(
            text = "Посмотрю после обеда", onTextChange = {}, onSend = {}, onAttach = {}, onToggleEmoji = {},
            focusRequester = remember { FocusRequester() },
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────
//  Registro de capturas del área
// ─────────────────────────────────────────────────────────────────────────

fun backofficeShots(): List<Shot> = listOf(
    shot(AREA, "rooms-tree", "Reconstrucción: BackofficeListHeader + BackofficeRoomsList") { RoomsTreePane(treeRows()) },
    shot(AREA, "rooms-tree-loading") { RoomsTreePane(emptyList(), loading = true) },
    shot(AREA, "rooms-tree-empty") { RoomsTreePane(emptyList()) },
    shot(AREA, "rooms-room-chrome", "Piezas sueltas de la sala; las filas de mensaje piden MatrixVM y no se capturan") { RoomChromePieces() },
    shot(AREA, "rooms-composer-empty", content = ComposableSingletonsShotsBackofficeKt.lambda_350929919),
    shot(AREA, "rooms-composer-recording", content = ComposableSingletonsShotsBackofficeKt.lambda__168362368),
)
