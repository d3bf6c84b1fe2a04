/*
 * Renders one email of a contact-center feed as a card that opens and closes. The header row shows
 * the subject, a direction label and an optional attachment count. Tapping it flips a saved open
 * flag and animates the chevron. When the card is open, AiccEmailMessageView gets a view model
 * from Koin and loads the letter with produceState. While it loads the view shows a loading line,
 * and on failure it shows the error text. On success, AiccEmailMessageBody parses the HTML into
 * per-line segments and shows the headers, the styled body, the attachments and the reply actions.
 * The reply actions appear only when a reply root was given.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.MailOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.chat.AiccEmailDirection
import com.norravan.softphone.core.model.aicc.chat.AiccEmailLink
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_attachments_count
import torbeto.composeapp.generated.resources.aicc_email_from_short
import torbeto.composeapp.generated.resources.aicc_email_no_subject
import torbeto.composeapp.generated.resources.aicc_email_out_short
import org.jetbrains.compose.resources.stringResource
import androidx.compose.runtime.produceState
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailHtml
import com.norravan.softphone.core.model.aicc.email.AiccEmailImages
import com.norravan.softphone.core.model.aicc.email.AiccEmailView
import com.norravan.softphone.core.model.aicc.email.AiccEmailViewing
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFiles
import com.norravan.superapp.designsystem.components.TextButton
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.aicc_email_forward
import torbeto.composeapp.generated.resources.aicc_email_from
import torbeto.composeapp.generated.resources.aicc_email_loading
import torbeto.composeapp.generated.resources.aicc_email_reply
import torbeto.composeapp.generated.resources.aicc_email_reply_all
import torbeto.composeapp.generated.resources.aicc_email_to

/**
 * Used below as the colour of the card's 1 dp border.
 */
val AICC_EMAIL_GRAY_DARK = Color(0xFFD7D7D7)
val AICC_EMAIL_PRIMARY_LIGHT = Color(0xFFB2C8D4)
private const val CARD_RADIUS_DP = 8
private const val CARD_ICON_DP = 20
private const val CHEVRON_DP = 10

// Chevron rotation in degrees while the card is collapsed.
private const val CHEVRON_CLOSED_TURN = -90f
/**
 * Length of the chevron tween, so the arrow turns between -90° and 0° in 250 ms.
 */
private const val CHEVRON_MS = 250

/** Collapsible email card: mail icon, subject, direction and attachment count on one line;
 *  the chevron row toggles the message body below it. */
@Suppress("LongParameterList")
@Composable
fun AiccEmailFeedCard(
    link: AiccEmailLink,
    roomId: String,
    replyRoot: String?,
    modifier: Modifier = Modifier,
) {
    // Keyed by emailId, so if this card is given a different email it starts collapsed again.
    // rememberSaveable also keeps the flag when the state is saved and restored.
    var open by rememberSaveable(link.emailId) { mutableStateOf(false) }
    val shape = RoundedCornerShape(CARD_RADIUS_DP.dp)
    val muted = SuperAppTheme.colors.textSecondary
    // A blank or whitespace-only subject falls back to the localized no-subject text; for example,
    // "  " trims to "". The result is also used as the row's click label.
    val subject = link.subject.trim().ifEmpty { stringResource(Res.string.aicc_email_no_subject) }
    // 0° leaves the down arrow pointing down when the card is open. The -90° turn counterclockwise
    // makes it point right when the card is closed.
    val turn by animateFloatAsState(if (open) 0f else CHEVRON_CLOSED_TURN, tween(CHEVRON_MS))
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(shape)
                .border(1.dp, AICC_EMAIL_GRAY_DARK, shape)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The whole header row is the toggle target. Role.Button and the state description let
        // accessibility services report what it does and whether it is open.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClickLabel = subject,
                        role = Role.Button,
                        onClick = { open = !open },
                    ).semantics {
                        // "▾" marks the open state and "▸" the closed one, matching the chevron
                        // direction.
                        stateDescription = if (open) "▾" else "▸"
                    },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Decorative only; the subject is already given as the click label.
            Icon(
                imageVector = Icons.Rounded.MailOutline,
                contentDescription = null,
                modifier = Modifier.size(CARD_ICON_DP.dp),
                tint = SuperAppTheme.colors.textPrimary,
            )
            // The weight gives the FlowRow all remaining width, so its texts can wrap onto more
            // lines while the chevron stays at the row's end.
            FlowRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = subject,
                    style = TypographyTokens.medium14.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                )
                // Only IN shows the sender through the from_short format. Every other direction
                // gets the plain out_short text with no address.
                val directionText =
                    if (link.direction == AiccEmailDirection.IN) {
                        stringResource(Res.string.aicc_email_from_short, link.from)
                    } else {
                        stringResource(Res.string.aicc_email_out_short)
                    }
                Text(
                    text = directionText,
                    color = muted,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
                // With no attachments the label is omitted. The count goes through toInt() to
                // become the format argument.
                if (link.attachments > 0) {
                    Text(
                        text = stringResource(Res.string.aicc_email_attachments_count, link.attachments.toInt()),
                        color = muted,
                        style = TypographyTokens.regular12.toTextStyle(),
                    )
                }
            }
            Icon(
                imageVector = Icons.Rounded.KeyboardArrowDown,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(CHEVRON_DP.dp)
                        .rotate(turn),
                tint = muted,
            )
        }
        // The message view is composed only while the card is open, so the letter is fetched on
        // expand. Collapsing leaves composition and cancels the produceState coroutine, and
        // reopening loads the letter again.
        if (open) {
            val emailId = link.emailId
            // With no replyRoot, onReply stays null and the reply row is hidden. remember keeps
            // one lambda instance until the room, root or link changes.
            val onReply =
                replyRoot?.let { root ->
                    remember(roomId, root, link) {
                        { mode: AiccEmailReplyMode -> AiccEmailReplies.request(roomId, root, link.emailId, mode) }
                    }
                }
            AiccEmailMessageView(emailId = emailId, onReply = onReply)
        }
    }
}

/**
 * The opened letter of a feed card: sender and recipients, the body, the attachment list and,
 * with [onReply], the reply / reply-all / forward actions.
 */
@Composable
fun AiccEmailMessageView(
    emailId: String,
    onReply: ((AiccEmailReplyMode) -> Unit)?,
) {
    // Resolved through Koin from the current view model store owner, so cards under the same owner
    // share one instance.
    val vm = koinViewModel<AiccEmailVM>()
    // Null while the letter loads; a new emailId loads again.
    val result by produceState<AiccResult<AiccEmailView>?>(null, vm, emailId) { value = vm.email(emailId) }
    // Three states: null while loading, Failure turned into the email error text, and Success
    // rendered with the front URL the view model exposes.
    when (val loaded = result) {
        null -> AiccEmailMuted(stringResource(Res.string.aicc_email_loading))
        is AiccResult.Failure -> AiccEmailDanger(loaded.failure.emailFailureText())
        is AiccResult.Success -> AiccEmailMessageBody(loaded.value, vm.ports.frontUrl, onReply)
    }
}

@Composable
private fun AiccEmailMessageBody(
    view: AiccEmailView,
    frontUrl: String,
    onReply: ((AiccEmailReplyMode) -> Unit)?,
) {
    // The link and muted styles are remember keys, so a change of styles rebuilds the styled body.
    val styles = aiccRichStyles()
    // One segment per body line, each starting a new line of the view.
    val text = remember(view.html, frontUrl, styles.link, styles.muted) {
        // Image hosts are derived from frontUrl and passed to the parser as the viewer's image
        // policy.
        val doc = AiccEmailHtml.parse(view.html, AiccEmailHtml.viewerImages(AiccEmailImages.ownHosts(frontUrl)))
        // Gives an ordinal per line, read below with the same index as doc.lines.
        val ordinals = aiccOrdinals(doc.lines)
        // start is the offset of the current line within doc.text. doc.marks needs one entry per
        // character, and doc.lines needs one entry per newline-separated line, or the indexing
        // throws.
        var start = 0
        val segments = doc.text.split('\n').mapIndexed { i, line ->
            val segment = AiccViewSegment(doc.lines[i], ordinals[i], line, doc.marks.subList(start, start + line.length), true)
            // The +1 skips the newline. For example, with "ab\ncd" the first line takes marks
            // 0..2, start becomes 3, and the second line takes marks 3..5.
            start += line.length + 1
            segment
        }
        aiccViewText(segments, styles)
    }
    // One small style is shared by the header lines and the attachment rows.
    val muted = TypographyTokens.regular12.toTextStyle()
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Shows the sender label, then two spaces, then the date string exactly as it comes in the
        // view.
        Text(
            "${stringResource(Res.string.aicc_email_from)}: ${AiccEmailViewing.addressLabel(view.from)}  ${view.date}",
            style = muted,
            color = SuperAppTheme.colors.textSecondary,
        )
        // To and Cc are joined into one list, with the To entries first.
        Text(
            "${stringResource(Res.string.aicc_email_to)}: ${AiccEmailViewing.listLabel(view.to + view.cc)}",
            style = muted,
            color = SuperAppTheme.colors.textSecondary,
        )
        Text(text, style = TypographyTokens.regular14.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
        // Inline images the body shows are not listed again as files.
        AiccEmailViewing.listedAttachments(view).forEach { file ->
            Text("${file.fileName}  ${AiccStoredFiles.sizeLabel(file.size)}", style = muted, color = SuperAppTheme.colors.textSecondary)
        }
        // The actions render only when the card was given a reply callback.
        if (onReply != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each button passes its own mode to the same callback, which forwards room, root,
                // email id and mode to AiccEmailReplies.request.
                TextButton(stringResource(Res.string.aicc_email_reply), { onReply(AiccEmailReplyMode.REPLY) })
                TextButton(stringResource(Res.string.aicc_email_reply_all), { onReply(AiccEmailReplyMode.REPLY_ALL) })
                TextButton(stringResource(Res.string.aicc_email_forward), { onReply(AiccEmailReplyMode.FORWARD) })
            }
        }
    }
}
