/*
 * Draws a bordered card in the chat feed that shows a call transcript, with one row per utterance.
 * Each row starts with its offset from the call start, then the speaker's display name, then the
 * text. The local speaker function turns sender ids into names, and the same function feeds the
 * rows on screen, the copied text and both file exports. Saving runs in a coroutine tied to the
 * composition, and the outcome is shown through the shared copy notice when one is provided.
 * Search state from LocalAiccChatMarks decides which query matches are painted and which row gets
 * the stronger accent.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.chat.dayLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixSelectableText
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeExportResult
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.saveKnowledgeMarkdownFile
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_save_failed
import torbeto.composeapp.generated.resources.aicc_chat_saved
import torbeto.composeapp.generated.resources.aicc_chat_transcript_copy
import torbeto.composeapp.generated.resources.aicc_chat_transcript_duration
import torbeto.composeapp.generated.resources.aicc_chat_transcript_save_txt
import torbeto.composeapp.generated.resources.aicc_chat_transcript_title

import org.jetbrains.compose.resources.stringResource

/** Максимальная ширина карточки расшифровки. */
private const val CARD_MAX_DP = 640

/**
 * Карточка расшифровки звонка: заголовок с длительностью, кнопки «Скопировать» и
 * «Сохранить» (.txt / .md через [saveKnowledgeMarkdownFile]) и строки «время  Имя: текст».
 * Поиск подсвечивает реплику, чей messageId совпадает с текущим совпадением.
 */
@Composable
fun AiccTranscriptCard(transcript: AiccCallTranscript, env: AiccFeedEnv) {
    // With no actions provider in the composition, the card draws nothing at all, since copying
    // depends on it.
    val actions = LocalAiccChatActions.current ?: return
    // This can be null, and both save branches then finish without telling the user anything.
    val notice = LocalMatrixCopyNotice.current
    val marks = LocalAiccChatMarks.current
    val authors = rememberAiccAuthorNames()
    val titleLabel = stringResource(Res.string.aicc_chat_transcript_title)
    // The placeholder is filled with an empty string, and the save location is appended to the end
    // later. The location therefore always lands at the end, wherever the placeholder sits in the
    // pattern.
    val savedFmt = stringResource(Res.string.aicc_chat_saved, "")
    // These strings are resolved during composition because stringResource cannot be called inside
    // the launched coroutine. titleLabel is resolved here for the same reason and is later used in
    // the .md export.
    val failedText = stringResource(Res.string.aicc_chat_save_failed)
    // The exports receive this as ::speaker, so exported names always match the names on screen.
    fun speaker(mxid: String): String =
        authors.of(authorLabel(mxid, env.timeline.names, env.timeline.selfId))

    // This scope is cancelled when the card leaves composition, which also cancels a save that is
    // still running.
    val scope = rememberCoroutineScope()
    var saveMenu by remember { mutableStateOf(false) }
    // Every dot in the day label becomes a dash, so the only dot in the final file name is the one
    // the menu item adds before its extension.
    val fileBase = "transcript-${dayLabel(transcript.startedAt).replace('.', '-')}"

    // The clip and the border share one shape, so the outline follows the rounded corners.
    val shape = RoundedCornerShape(10.dp)
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .widthIn(max = CARD_MAX_DP.dp)
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = titleLabel,
                color = SuperAppTheme.colors.textPrimary,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            )
            // Text returns Unit, so the elvis branch runs only when durationMs is null. An empty
            // weighted Box then takes the same slot, which keeps the buttons pushed to the end
            // either way.
            transcript.durationMs?.let {
                Text(
                    text = stringResource(
                        Res.string.aicc_chat_transcript_duration,
                        aiccDurationLabel(it),
                    ),
                    modifier = Modifier.weight(1f),
                    color = AICC_CHAT_MUTED,
                    style = TextStyle(fontSize = 12.sp),
                )
            } ?: Box(Modifier.weight(1f))
            // Copying hands over the same plain text that the .txt export writes.
            ToolButton(
                icon = Icons.Rounded.ContentCopy,
                label = stringResource(Res.string.aicc_chat_transcript_copy),
                onClick = { actions.onCopy(aiccTranscriptText(transcript, ::speaker)) },
            )
            // The Box anchors the dropdown to the download button.
            Box {
                ToolButton(
                    icon = Icons.Rounded.Download,
                    label = stringResource(Res.string.aicc_chat_transcript_save_txt),
                    onClick = { saveMenu = true },
                )
                DropdownMenu(expanded = saveMenu, onDismissRequest = { saveMenu = false }) {
                    // The menu closes before the save starts. Cancelled shows no notice, Failed
                    // shows the failure text with false as its second argument, and Saved shows
                    // the saved text followed by the location.
                    DropdownMenuItem(
                        text = { Text(".txt") },
                        onClick = {
                            saveMenu = false
                            scope.launch {
                                val result = saveKnowledgeMarkdownFile(
                                    "$fileBase.txt",
                                    aiccTranscriptText(transcript, ::speaker),
                                )
                                when (result) {
                                    is KnowledgeExportResult.Saved ->
                                        notice?.show(savedFmt + result.location)
                                    KnowledgeExportResult.Failed -> notice?.show(failedText, false)
                                    KnowledgeExportResult.Cancelled -> Unit
                                }
                            }
                        },
                    )
                    // This item differs from the .txt one only in its extension and in building
                    // its content with aiccTranscriptMarkdown, which also receives the title.
                    DropdownMenuItem(
                        text = { Text(".md") },
                        onClick = {
                            saveMenu = false
                            scope.launch {
                                val result = saveKnowledgeMarkdownFile(
                                    "$fileBase.md",
                                    aiccTranscriptMarkdown(titleLabel, transcript, ::speaker),
                                )
                                when (result) {
                                    is KnowledgeExportResult.Saved ->
                                        notice?.show(savedFmt + result.location)
                                    KnowledgeExportResult.Failed -> notice?.show(failedText, false)
                                    KnowledgeExportResult.Cancelled -> Unit
                                }
                            }
                        },
                    )
                }
            }
        }
        MatrixSelectableText(false) {
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // The time column is aiccDurationLabel of line.at minus transcript.startedAt, so a
                // line sent at the start shows a zero offset.
                transcript.lines.forEach { line ->
                    val text = buildAnnotatedString {
                        withStyle(SpanStyle(color = AICC_CHAT_MUTED)) {
                            append(aiccDurationLabel(line.at - transcript.startedAt))
                        }
                        // Two spaces separate the time from the speaker name.
                        append("  ")
                        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                            append(speaker(line.sender))
                        }
                        append(": ")
                        append(line.text)
                    }
                    // Highlighting is layered onto the styled row. Only the row whose messageId
                    // equals marks.currentHit gets the stronger accent.
                    Text(
                        text = aiccHighlighted(
                            text,
                            marks.query,
                            line.messageId == marks.currentHit,
                        ),
                        color = SuperAppTheme.colors.textPrimary,
                        style = TextStyle(fontSize = 14.sp),
                    )
                }
            }
        }
    }
}

/**
 * The same label serves as the tooltip, the click label and the icon's content description, so
 * sighted and accessibility users get the same text.
 */
@Composable
private fun ToolButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    BackofficeTooltip(label) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(6.dp))
                .clickable(role = Role.Button, onClickLabel = label, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = SuperAppTheme.elementBrand,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

/** [text] with every match of [query] (case-insensitive) on a brand background; [current] marks the line of the active hit stronger. */
@Composable
private fun aiccHighlighted(text: AnnotatedString, query: String, current: Boolean): AnnotatedString {
    // A blank query returns the text unchanged. An empty query would otherwise match at index 0
    // with a length of zero, and the loop below would never advance.
    if (query.isBlank()) return text
    // The active hit's row uses 0.45 alpha and every other row uses 0.2.
    val accent = SuperAppTheme.elementBrand.copy(alpha = if (current) 0.45f else 0.2f)
    // The accent is part of the key, so moving the current hit to or from this row rebuilds the
    // string with the new alpha.
    return remember(text, query, accent) {
        buildAnnotatedString {
            // Appending the original AnnotatedString keeps its muted and bold spans, and the
            // background spans are added on top of them.
            append(text)
            // Matching runs on the plain characters, so offsets line up with the spans of the
            // appended text.
            var from = text.text.indexOf(query, ignoreCase = true)
            while (from >= 0) {
                addStyle(SpanStyle(background = accent), from, from + query.length)
                // The next search starts after the end of the previous match, so matches never
                // overlap. For example, the query "aa" in "aaa" marks only indices 0 to 2.
                from = text.text.indexOf(query, from + query.length, ignoreCase = true)
            }
        }
    }
}
