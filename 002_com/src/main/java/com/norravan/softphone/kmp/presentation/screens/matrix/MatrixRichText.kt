/*
 * Renders a Matrix room message as markdown blocks, turning mention and room-link marks into
 * inline styled pills. MatrixRichText reads the people directory and room list from the view model
 * state and builds the parsed message with backofficeRichMessage. It then maps each mark to an
 * AnnotatedString, using userPillLabel for user labels and resolveRoomLink to match room targets
 * against the loaded rooms. The pill list reaches AiccMarkdownText through an ordinal lookup, and
 * each block is drawn on its own inside a spaced column. Styles and pills are remembered, so they
 * rebuild only when their inputs change.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.backofficeDirectoryName
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.AiccMarkdownStyle
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.AiccMarkdownText
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMentionNames
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.splitRoomEventTarget

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_room_link_unavailable

import org.jetbrains.compose.resources.stringResource

/**
 * Room-message body: [backofficeRichMessage] blocks fed to the contact-center
 * markdown renderer. Mentions and room links arrive as pill marks through the
 * `mention` carrier and render on the accent surface.
 */
private const val LINE_HEIGHT_FACTOR = 1.35f

/** Mention-pill wash and unresolved-room tint. */
private const val PILL_ALPHA = 0.16f
/**
 * Unresolved room pills use a fainter wash than PILL_ALPHA and dimmed text, so they stand apart
 * from working links.
 */
private const val MISSING_PILL_ALPHA = 0.08f
private const val MISSING_TEXT_ALPHA = 0.6f

/**
 * Blockquote, code-fill and guide colors are all derived from the ink color at these alphas.
 */
private const val MUTED_ALPHA = 0.85f
private const val CODE_FILL_ALPHA = 0.08f
private const val LINE_ALPHA = 0.25f

/**
 * Vertical gap in dp between consecutive rendered blocks.
 */
private const val BLOCK_GAP_DP = 4

/**
 * Opens a Matrix room from a chat-message `#room` link. Null when not
 * provided: room links then render as plain pill `#name` text without a tap action.
 */
val LocalBackofficeRoomOpener = staticCompositionLocalOf<((roomId: String, name: String, eventId: String?) -> Unit)?> { null }

/**
 * Returns null when no loaded room matches, or when the matched room has a null or blank
 * matrixRoomId; the caller then falls back to the missing-room style.
 */
private fun resolveRoomLink(
    target: String,
    rooms: List<BackofficeMatrixRoom>,
): RoomLinkResolution? {
    // Targets starting with '!' are matched directly on matrixRoomId. Any other target is treated
    // as an alias, turned into a backoffice room id, and matched on the room's id.
    val (roomTarget, eventId) = splitRoomEventTarget(target)
    val byId = when {
        roomTarget.startsWith('!') -> rooms.find { it.matrixRoomId == roomTarget }
        else -> backofficeRoomIdFromAlias(roomTarget)?.let { roomId ->
            rooms.find { it.id == roomId }
        }
    }
    // The resolution always carries the Matrix room id, never the alias, so the opener receives a
    // usable id together with the optional event id from the target.
    return byId?.let { room ->
        room.matrixRoomId?.takeIf { it.isNotBlank() }?.let { matrixId ->
            RoomLinkResolution(matrixId, room.name, eventId)
        }
    }
}

private fun userPillLabel(
    mark: BackofficeTextMark.User,
    directory: Map<String, BackofficePerson>,
): String {
    val visible = mark.label.trim()
    val bare = visible.removePrefix("@")
    // Blank labels, full MXIDs, technical localparts and the user's own
    // localpart are replaced by the directory name or a fallback name.
    val technical = bare.isBlank() || visible.startsWith('@') && bare.contains(':') ||
            isBackofficeTechnicalLocalpart(bare) || bare == extractMxidLocalpart(mark.userId)
    // Readable labels are returned trimmed, with whatever prefix they already had.
    if (!technical) return visible
    // The fallback order is directory name, then the generic fallback name, then the bare label,
    // then the full user id when the bare label is blank.
    val name = backofficeDirectoryName(mark.userId, directory)
        ?: backofficeFallbackName(mark.userId)
        ?: bare.ifBlank { mark.userId }
    // One leading '@' is stripped before prefixing, so a name that already starts with '@' is not
    // doubled.
    return "@${name.removePrefix("@")}"
}

@Composable
fun MatrixRichText(
    message: MatrixMessage,
    viewModel: MatrixVM,
    modifier: Modifier = Modifier,
    baseFontSize: TextUnit = 14.sp,
    inkColor: Color = Color.Unspecified,
    accentColor: Color = Color.Unspecified,
) {
    // Remembering the mapped flow per view model keeps one subscription across recompositions.
    // distinctUntilChanged limits updates to changes in this slice of state, and the initial value
    // is read from state.value so the first frame already has data.
    val directory by remember(viewModel) {
        viewModel.state.map { it.backofficePeopleByMxid }.distinctUntilChanged()
    }.collectAsState(viewModel.state.value.backofficePeopleByMxid)
    val rooms by remember(viewModel) {
        viewModel.state.map { it.backofficeRooms }.distinctUntilChanged()
    }.collectAsState(viewModel.state.value.backofficeRooms)
    // Rebuilt only when the directory changes; it is also a key of rich below, so a new directory
    // re-parses mentions.
    val names = remember(directory) { BackofficeMentionNames.of(directory) }
    // Keyed on the message fields passed into backofficeRichMessage, so edits or format changes
    // re-parse the message.
    val rich = remember(
        message.id, message.content, message.formattedBody, message.format,
        message.isDutyMessage, names,
    ) { backofficeRichMessage(message, names) }
    // Color.Unspecified means the caller gave no color, so the theme colors are used.
    val ink = if (inkColor != Color.Unspecified) inkColor else Theme.colors.primaryTextColor
    val accent = if (accentColor != Color.Unspecified) accentColor else Theme.colors.focusAccentColor
    // Line height scales with font size, for example 14.sp × 1.35 gives 18.9.sp.
    val style = remember(ink, accent, baseFontSize) {
        AiccMarkdownStyle(
            textStyle = TextStyle(fontSize = baseFontSize, lineHeight = baseFontSize * LINE_HEIGHT_FACTOR),
            color = ink,
            linkColor = accent,
            blockquoteColor = ink.copy(alpha = MUTED_ALPHA),
            codeFill = ink.copy(alpha = CODE_FILL_ALPHA),
            guideColor = ink.copy(alpha = LINE_ALPHA),
        )
    }
    val openRoom = LocalBackofficeRoomOpener.current
    val copyNotice = LocalMatrixCopyNotice.current
    // The string is read during composition because the remember block below is not composable.
    // Listing it as a key rebuilds the pills when the resource changes.
    val roomUnavailable = stringResource(Res.string.bo_room_link_unavailable)
    // Builds one AnnotatedString per mark in rich.marks order. A pill's index in this list is the
    // ordinal that the mention lookup receives.
    val pills = remember(
        rich, directory, rooms, ink, accent, openRoom, copyNotice, roomUnavailable,
    ) {
        val pillStyle = SpanStyle(
            color = accent,
            fontWeight = FontWeight.SemiBold,
            background = accent.copy(alpha = PILL_ALPHA),
        )
        val missingStyle = SpanStyle(
            color = ink.copy(alpha = MISSING_TEXT_ALPHA),
            fontWeight = FontWeight.SemiBold,
            background = ink.copy(alpha = MISSING_PILL_ALPHA),
        )
        rich.marks.map { mark -> buildAnnotatedString {
            when (mark) {
                is BackofficeTextMark.User -> withStyle(pillStyle) {
                    append(userPillLabel(mark, directory))
                }

                is BackofficeTextMark.Room -> {
                    val resolved = resolveRoomLink(mark.target, rooms)
                    when {
                        // A resolved room with an opener present becomes a clickable pill that
                        // opens the room, passing the event id when the link had one.
                        resolved != null && openRoom != null -> withLink(
                            LinkAnnotation.Clickable(
                                tag = "room:${resolved.matrixRoomId}",
                                styles = TextLinkStyles(style = pillStyle),
                            ) { openRoom(resolved.matrixRoomId, resolved.name, resolved.eventId) },
                        ) { append("#${resolved.name}") }

                        // A resolved room with no opener is styled as a pill but has no tap
                        // action.
                        resolved != null -> withStyle(pillStyle) { append("#${resolved.name}") }
                        // An unresolved room shows its original label dimmed. It shows the
                        // unavailable notice on tap only when a copy-notice host is provided;
                        // otherwise it is static text.
                        copyNotice != null -> withLink(
                            LinkAnnotation.Clickable(
                                tag = "room-unavailable",
                                styles = TextLinkStyles(style = missingStyle),
                            ) { copyNotice.show(roomUnavailable, false) },
                        ) { append(mark.label) }

                        else -> withStyle(missingStyle) { append(mark.label) }
                    }
                }

                is BackofficeTextMark.Mass -> withStyle(pillStyle) { append(mark.label) }
                is BackofficeTextMark.Plain -> withStyle(pillStyle) { append(mark.label) }
            }
        } }
    }
    // An out-of-range ordinal yields null instead of throwing. Remembering on pills keeps the
    // lambda identity stable between recompositions.
    val mention = remember(pills) { { ordinal: Int -> pills.getOrNull(ordinal) } }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(BLOCK_GAP_DP.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each block goes through its own AiccMarkdownText call so the width rule can apply per
        // block, while the column supplies the spacing between blocks.
        rich.blocks.forEach { block ->
            // Quote and list blocks take their intrinsic width so their
            // guides frame only the block's own content.
            val needsSizeBound =
                block is AiccMarkdownBlock.Quote || block is AiccMarkdownBlock.ListBlock
            AiccMarkdownText(
                blocks = listOf(block),
                modifier = if (needsSizeBound) Modifier.width(IntrinsicSize.Max) else Modifier,
                style = style,
                mention = mention,
            )
        }
    }
}
