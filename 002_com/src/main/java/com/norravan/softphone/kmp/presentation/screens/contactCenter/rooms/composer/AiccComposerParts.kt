/*
 * Composable pieces of the chat composer: the text for a composer problem, the quoted reply or
 * edit draft, the attachment tray, the reply/comment toggle, a key-hint tooltip, a drag-and-drop
 * overlay, three suggestion popovers and an emoji grid. The mention, mass-mention and template
 * popovers all delegate to one private popup that places itself above or below its anchor and
 * shows either a status slot or a lazy list of rows. That popup reports hover, pick and dismiss by
 * row index, while the caller keeps the active index and the list state. aiccComposerProblemText
 * is reused for the failure lines of the mention and template popovers. None of these functions
 * hold state; actions leave through callbacks keyed by item id or row index.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Keyboard
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Reply
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccAuthorNames
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.MATRIX_EMOJIS
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_guest
import torbeto.composeapp.generated.resources.aicc_chat_matrix_rejected
import torbeto.composeapp.generated.resources.aicc_chat_operator
import torbeto.composeapp.generated.resources.aicc_chat_you
import torbeto.composeapp.generated.resources.aicc_chat_matrix_unavailable
import torbeto.composeapp.generated.resources.aicc_composer_comment_mode
import torbeto.composeapp.generated.resources.aicc_composer_reply_label
import torbeto.composeapp.generated.resources.aicc_email_upload_failed
import torbeto.composeapp.generated.resources.aicc_rooms_problem_access
import torbeto.composeapp.generated.resources.aicc_rooms_problem_network
import torbeto.composeapp.generated.resources.aicc_rooms_problem_server
import torbeto.composeapp.generated.resources.aicc_rooms_problem_session
import torbeto.composeapp.generated.resources.aicc_rooms_request_rejected
import torbeto.composeapp.generated.resources.aicc_srv_error_files_too_large

/** Текст проблемы композера: причина от сервера, иначе — строка по виду проблемы. */
@Composable
internal fun aiccComposerProblemText(problem: AiccComposerProblem): String =
    when (problem) {
        is AiccComposerProblem.SendFailed ->
            problem.reason?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.aicc_chat_matrix_unavailable)
        // These three problems carry no detail of their own, so they share the generic network
        // text.
        AiccComposerProblem.MentionSeatFailed, AiccComposerProblem.MentionGroupsFailed, AiccComposerProblem.Network ->
            stringResource(Res.string.aicc_rooms_problem_network)
        // In the branches below, a non-blank server reason wins over the generic string. For
        // Rejected with no reason, the http code fills the placeholder: code 409 gives the
        // rejected text with 409, and a null code gives a dash.
        AiccComposerProblem.Session -> stringResource(Res.string.aicc_rooms_problem_session)
        is AiccComposerProblem.Access ->
            problem.reason?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.aicc_rooms_problem_access)
        is AiccComposerProblem.Server -> stringResource(Res.string.aicc_rooms_problem_server, problem.httpCode)
        is AiccComposerProblem.Rejected ->
            problem.reason?.takeIf { it.isNotBlank() }
                ?: stringResource(Res.string.aicc_rooms_request_rejected, problem.httpCode?.toString() ?: "—")
        is AiccComposerProblem.UploadFailed ->
            problem.reason?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.aicc_email_upload_failed)
        is AiccComposerProblem.FileTooLarge -> stringResource(Res.string.aicc_srv_error_files_too_large)
        is AiccComposerProblem.MatrixRejected ->
            stringResource(Res.string.aicc_chat_matrix_rejected, problem.httpCode.toString())
        // MatrixUnavailable shows the same string that SendFailed and ForwardFailed fall back to.
        // TrayFull reuses the files-too-large text. ForwardFailed takes the text of its cause by
        // calling this function again, and uses the unavailable text only when it has no cause.
        AiccComposerProblem.MatrixUnavailable -> stringResource(Res.string.aicc_chat_matrix_unavailable)
        is AiccComposerProblem.TrayFull -> stringResource(Res.string.aicc_srv_error_files_too_large)
        is AiccComposerProblem.ForwardFailed ->
            problem.cause?.let { aiccComposerProblemText(it) } ?: stringResource(Res.string.aicc_chat_matrix_unavailable)
    }

/** Цитата ответа или правки над полем: автор, текст и кнопка отмены ([onCancel] — отменил ли). */
@Composable
internal fun AiccReplyDraft(quote: AiccComposerQuote, onCancel: () -> Boolean, editing: Boolean = false) {
    // stringResource can only be called from a composable, so the labels that names.of works from
    // are resolved here on each composition.
    val names = AiccAuthorNames(
        stringResource(Res.string.aicc_chat_guest),
        stringResource(Res.string.aicc_chat_you),
        stringResource(Res.string.aicc_chat_operator),
    )
    // The first padding lies outside the tinted rounded background, so the draft is inset from the
    // composer edges; the start padding of 10dp lies inside the tint.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)
            .background(SuperAppTheme.brandSoft, RoundedCornerShape(8.dp)).padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The same strip serves both reply and edit; only this icon tells the two apart.
        Icon(
            imageVector = if (editing) Icons.Rounded.Edit else Icons.Rounded.Reply,
            contentDescription = null,
            tint = SuperAppTheme.elementBrand,
            modifier = Modifier.size(16.dp),
        )
        // With weight 1 the text column takes all space left over, so the close button stays at
        // the end; both lines are cut to one line.
        Column(modifier = Modifier.weight(1f)) {
            // With a null author the name line is left out and only the quoted text shows.
            quote.author?.let {
                Text(names.of(it), style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.elementBrand, maxLines = 1)
            }
            Text(
                quote.text.orEmpty(),
                style = TypographyTokens.regular12.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // onCancel returns a Boolean, but the button ignores that result.
        IconButton(onClick = { onCancel() }) {
            Icon(Icons.Rounded.Close, contentDescription = null, tint = SuperAppTheme.colors.textSecondary)
        }
    }
}

/** Лоток вложений: файл, его состояние, повтор неудачной загрузки и удаление. */
@Composable
internal fun AiccComposerTray(files: List<AiccTrayItem>, onRemove: (String) -> Unit, onRetry: (String) -> Unit) {
    // Chips scroll sideways, so any number of files fits in one row.
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Keying by item.id ties each chip to its file when items are removed or reordered. Ids
        // must be unique within files, because LazyRow throws on a duplicate key.
        itemsIndexed(files, key = { _, item -> item.id }) { _, item ->
            val failed = item.status == AiccTrayStatus.FAILED
            Row(
                modifier = Modifier
                    .border(1.dp, if (failed) SuperAppTheme.colors.danger else SuperAppTheme.colors.divider, RoundedCornerShape(8.dp))
                    .padding(start = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // UPLOADING shows a spinner in place of the file icon; every other status shows
                // the icon.
                if (item.status == AiccTrayStatus.UPLOADING) {
                    CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Rounded.UploadFile, contentDescription = null, modifier = Modifier.size(16.dp))
                }
                // The fixed 140dp width gives every chip the same size, and longer names end in an
                // ellipsis; a FAILED file also gets a red name and border.
                Text(
                    item.name,
                    modifier = Modifier.padding(start = 6.dp).width(140.dp),
                    style = TypographyTokens.regular12.toTextStyle(),
                    color = if (failed) SuperAppTheme.colors.danger else SuperAppTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Retry is offered only for a failed upload and passes the item id back to the
                // caller.
                if (failed) {
                    IconButton(onClick = { onRetry(item.id) }) { Icon(Icons.Rounded.Refresh, contentDescription = null) }
                }
                // Remove is shown in every status, including while the file is still uploading.
                IconButton(onClick = { onRemove(item.id) }) { Icon(Icons.Rounded.Close, contentDescription = null) }
            }
        }
    }
}

/** Переключатель «ответ клиенту / внутренний комментарий». */
@Composable
internal fun AiccCommentToggle(comment: Boolean, enabled: Boolean, onToggle: () -> Unit) {
    // The label names the current mode and is used both as the tooltip and as the icon
    // description.
    val label = stringResource(if (comment) Res.string.aicc_composer_comment_mode else Res.string.aicc_composer_reply_label)
    BackofficeTooltip(label) {
        IconButton(onClick = onToggle, enabled = enabled) {
            // A closed lock in the brand colour marks comment mode; an open grey lock marks a
            // reply to the client.
            Icon(
                imageVector = if (comment) Icons.Rounded.Lock else Icons.Rounded.LockOpen,
                contentDescription = label,
                tint = if (comment) SuperAppTheme.elementBrand else SuperAppTheme.colors.textSecondary,
            )
        }
    }
}

/** Подсказка клавиш у края поля; с [mentions] в ней есть и клавиши упоминаний. */
@Composable
internal fun AiccComposerKeys(mentions: Boolean, modifier: Modifier = Modifier) {
    // Each entry becomes one tooltip line. The mention sigils come last and only when mentions is
    // true, so without mentions the tooltip has four lines.
    val keys = buildList {
        add("Enter")
        add("Shift+Enter")
        add("Ctrl+\u2191 / Ctrl+\u2193")
        add("\u2191")
        if (mentions) add("@  #  *  &")
    }
    // The 24dp box keeps the hint the same size wherever the caller places it.
    Box(modifier = modifier.size(24.dp), contentAlignment = Alignment.Center) {
        BackofficeTooltip(keys.joinToString("\n")) {
            Icon(Icons.Rounded.Keyboard, contentDescription = null, tint = SuperAppTheme.colors.textSecondary, modifier = Modifier.size(16.dp))
        }
    }
}

/** Подложка поверх композера, пока над ним тянут файлы. */
@Composable
internal fun AiccDropOverlay(modifier: Modifier = Modifier) {
    // The caller's modifier sets the overlay's size and position; the 0.85 alpha lets the composer
    // show faintly through.
    Box(
        modifier = modifier
            .background(SuperAppTheme.brandSoft.copy(alpha = 0.85f), RoundedCornerShape(12.dp))
            .border(2.dp, SuperAppTheme.elementBrand, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Rounded.UploadFile, contentDescription = null, tint = SuperAppTheme.elementBrand, modifier = Modifier.size(32.dp))
    }
}

/**
 * Всплывающий список подсказок в месте [place]: [leftPx] — левый край в окне, над полем или под
 * ним с зазором [gapPx]. Наведение выделяет строку, щелчок выбирает, щелчок вне — закрывает.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun AiccSuggestPopup(
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int,
    count: Int,
    active: Int,
    onActive: (Int) -> Unit,
    onPick: (Int) -> Unit,
    onDismiss: () -> Unit,
    status: (@Composable () -> Unit)?,
    row: @Composable (Int) -> Unit,
) {
    // The position is computed in window pixels. The anchor's x and the layout direction are
    // ignored; the left edge is always leftPx.
    val position = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize,
        ): IntOffset {
            // With place.above, the popup's bottom sits gapPx above the anchor: anchor top 500,
            // gap 4 and popup height 200 give y = 296. Below, anchor bottom 540 gives y = 544.
            val y = if (place.above) anchorBounds.top - gapPx - popupContentSize.height else anchorBounds.bottom + gapPx
            // Clamping to 0 keeps a tall popup above a high anchor on screen; nothing clamps the
            // right or bottom edge.
            return IntOffset(leftPx, y.coerceAtLeast(0))
        }
    }
    // onDismiss is called when the popup asks to be dismissed, which is how a click outside closes
    // it.
    Popup(popupPositionProvider = position, onDismissRequest = onDismiss) {
        // The width is fixed by place and the height is capped at place.maxHeight; longer lists
        // scroll inside the LazyColumn.
        Box(
            modifier = Modifier
                .width(place.width.dp)
                .heightIn(max = place.maxHeight.dp)
                .background(SuperAppTheme.colors.background, RoundedCornerShape(8.dp))
                .border(1.dp, SuperAppTheme.colors.divider, RoundedCornerShape(8.dp)),
        ) {
            // A status replaces the list entirely, so no rows are drawn while it is set, whatever
            // count is.
            if (status != null) {
                Box(modifier = Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) { status() }
            } else {
                // No list state is passed, so this code does not scroll the active row into view
                // when the active index changes.
                LazyColumn {
                    // The row whose index equals active is highlighted. Pointer enter reports its
                    // index through onActive, so mouse hover and keyboard share one highlight. An
                    // active index outside 0 until count highlights nothing.
                    items(count) { index ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(if (index == active) SuperAppTheme.brandSoft else SuperAppTheme.colors.background)
                                .onPointerEvent(PointerEventType.Enter) { onActive(index) }
                                .clickable { onPick(index) }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        ) { row(index) }
                    }
                }
            }
        }
    }
}

/**
 * Title on the first line; the detail gets a second line only when it is not null or empty.
 */
@Composable
private fun AiccSuggestLine(title: String, detail: String?) {
    Column {
        Text(title, style = TypographyTokens.regular14.toTextStyle(), color = SuperAppTheme.colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (!detail.isNullOrEmpty()) {
            Text(detail, style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * A small spinner, used as the popup status while a list is loading.
 */
@Composable
private fun AiccSuggestLoading() {
    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
}

/** Подсказка массовых упоминаний ([sigil] `#`, `*` или `&`): комната, отделы или группы. */
@Composable
internal fun AiccMassMentionPopover(
    mass: AiccMassList,
    sigil: Char,
    active: Int,
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int,
    onActive: (Int) -> Unit,
    onDismiss: () -> Unit,
    onPick: (Int) -> Unit,
) {
    // Any state other than Items yields an empty list, so count is 0.
    val items = (mass as? AiccMassList.Items)?.items.orEmpty()
    // Only Loading gets a status slot. Any other state that is not Items gets no status and zero
    // rows, so the popup is an empty box.
    AiccSuggestPopup(
        place, leftPx, gapPx, items.size, active, onActive, onPick, onDismiss,
        status = if (mass is AiccMassList.Loading) ({ AiccSuggestLoading() }) else null,
    ) { index ->
        val item = items[index]
        // The sigil is prefixed to the name, so '#' and "sales" give "#sales"; the count is the
        // detail and is left out when it is null.
        AiccSuggestLine("$sigil${item.name}", item.count?.toString())
    }
}

/** Подсказка `@`: боты и сотрудники. */
@Composable
internal fun AiccMentionPopover(
    mentions: AiccMentionList,
    active: Int,
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int,
    onActive: (Int) -> Unit,
    onDismiss: () -> Unit,
    onPick: (Int) -> Unit,
) {
    val items = (mentions as? AiccMentionList.Items)?.items.orEmpty()
    // Every mention list state is handled here: Loading and Failed get a status slot, and Items
    // shows its rows.
    val status: (@Composable () -> Unit)? = when (mentions) {
        AiccMentionList.Loading -> ({ AiccSuggestLoading() })
        // Failed carries no problem of its own, so it shows the generic network text in the danger
        // colour.
        AiccMentionList.Failed -> ({
            Text(aiccComposerProblemText(AiccComposerProblem.Network), color = SuperAppTheme.colors.danger, style = TypographyTokens.regular12.toTextStyle())
        })
        is AiccMentionList.Items -> null
    }
    AiccSuggestPopup(place, leftPx, gapPx, items.size, active, onActive, onPick, onDismiss, status) { index ->
        val item = items[index]
        AiccSuggestLine(item.name, AiccComposerRules.mentionDetail(item, ""))
    }
}

/** Подсказка шаблонов ответа. */
@Composable
internal fun AiccTemplatePopover(
    templates: AiccTemplateList,
    active: Int,
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int,
    onActive: (Int) -> Unit,
    onPick: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    val items = (templates as? AiccTemplateList.Items)?.items.orEmpty()
    // As with mentions, Loading and Failed replace the rows with a status slot.
    val status: (@Composable () -> Unit)? = when (templates) {
        AiccTemplateList.Loading -> ({ AiccSuggestLoading() })
        is AiccTemplateList.Failed -> ({
            // Unlike the mention list, a failed template list carries its own problem, so a server
            // reason can reach the user.
            Text(aiccComposerProblemText(templates.problem), color = SuperAppTheme.colors.danger, style = TypographyTokens.regular12.toTextStyle())
        })
        is AiccTemplateList.Items -> null
    }
    AiccSuggestPopup(place, leftPx, gapPx, items.size, active, onActive, onPick, onDismiss, status) { index ->
        val item = items[index]
        // A template's line is shown as its detail and is left out when it is empty.
        AiccSuggestLine(item.name, item.line)
    }
}

/** Сетка эмодзи для кнопки эмодзи композера. */
@Composable
internal fun AiccEmojiPicker(onPick: (String) -> Unit) {
    // Adaptive columns fit as many 36dp cells as the width allows. The padding sits inside the
    // 320dp width, leaving 304dp, so the grid has 8 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(36.dp),
        modifier = Modifier.width(320.dp).heightIn(max = 280.dp).padding(8.dp),
    ) {
        // Each emoji string is passed to onPick exactly as it appears in MATRIX_EMOJIS.
        items(MATRIX_EMOJIS) { emoji ->
            Box(
                modifier = Modifier.size(36.dp).clickable { onPick(emoji) },
                contentAlignment = Alignment.Center,
            ) {
                Text(emoji, style = TypographyTokens.regular16.toTextStyle())
            }
        }
    }
}
