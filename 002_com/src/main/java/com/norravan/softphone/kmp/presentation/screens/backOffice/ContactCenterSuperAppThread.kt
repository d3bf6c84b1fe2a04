/*
 * Draws a contact-center chat thread in Compose from a caller-supplied thread state, draft text,
 * write permission and an actions bundle. ContactCenterThreadContent stacks the top bar, an
 * optional take bar, an error line, the message body and, when writing is allowed, the composer.
 * ThreadBody picks error, loading, empty or message-list content, and the list renders day pills
 * and message bubbles from one row list. The draft is hoisted: each keystroke leaves through
 * onDraftChange and only shows once the caller passes it back as draft. ThreadComposer computes a
 * single canSend flag that gates both the Send button and Enter-to-send.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.kitBubbleOutgoing
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.default_error
import torbeto.composeapp.generated.resources.sa_cc_composer_placeholder
import torbeto.composeapp.generated.resources.sa_cc_day_today
import torbeto.composeapp.generated.resources.sa_cc_day_yesterday
import torbeto.composeapp.generated.resources.sa_cc_send
import torbeto.composeapp.generated.resources.sa_cc_sender_bot
import torbeto.composeapp.generated.resources.sa_cc_sender_operator
import torbeto.composeapp.generated.resources.sa_cc_take_into_work
import torbeto.composeapp.generated.resources.sa_cc_thread_empty
import torbeto.composeapp.generated.resources.sa_cc_thread_error
import torbeto.composeapp.generated.resources.sa_cc_thread_title_fallback

import org.jetbrains.compose.resources.stringResource

/** Max width of an outgoing bubble on desktop. */
private const val DESKTOP_OUTGOING_MAX_WIDTH_DP = 520

/**
 * Contact-center chat thread.
 *
 * The top bar is the shared SuperApp [GradientTopBar] with the **customer name** as the title.
 * Below it sit an optional **Take into work** bar ([ContactCenterThreadUiState.canTake]) and an
 * inline action error, then the message body. When [canWrite] the composer is pinned below the
 * message list; otherwise the thread is read-only.
 */
@Composable
fun ContactCenterThreadContent(
    thread: ContactCenterThreadUiState,
    draft: String,
    canWrite: Boolean,
    actions: ContactCenterThreadActions,
    modifier: Modifier = Modifier,
) {
    // The children are laid out top to bottom. Only the body Box takes weight, so the bars and the
    // composer keep their natural heights and the body absorbs the rest of the screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
    ) {
        // When the state has no title, the fallback resource string is shown instead of an empty
        // bar.
        GradientTopBar(
            title = thread.title?.let { contactCenterCustomerNameText(it) }
                ?: stringResource(Res.string.sa_cc_thread_title_fallback),
            onBack = actions.onBack,
        )
        if (thread.canTake) {
            ContactCenterThreadTakeBar(isTaking = thread.isTaking, onTake = actions.onTake)
        }
        // The error line sits above the body and does not replace it, so messages stay visible
        // while the error is shown.
        if (thread.hasActionError) {
            Text(
                text = stringResource(Res.string.default_error),
                style = TypographyTokens.regular12.toTextStyle(),
                color = SuperAppTheme.colors.accentErrorPrimary,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            )
        }
        // The outer Box fills the weighted height. The inner Box caps the width at 760dp, and
        // TopCenter alignment centres that column on wide screens.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            Box(
                modifier = Modifier
                    .widthIn(max = 760.dp)
                    .fillMaxSize(),
            ) {
                ThreadBody(thread = thread, onRetry = actions.onRetry)
            }
        }
        // When canWrite is false nothing is placed below the body, so the list extends to the
        // bottom of the screen.
        if (canWrite) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // The 760dp cap matches the body's cap, so the composer lines up with the message
                // column.
                ThreadComposer(
                    draft = draft,
                    isSending = thread.isSending,
                    onDraftChange = actions.onDraftChange,
                    onSend = actions.onSend,
                    modifier = Modifier.widthIn(max = 760.dp),
                )
            }
        }
    }
}

/**
 * Right-aligned, compact **Take into work** action bar under the top bar.
 *
 * The button sits in a row pinned to the end, so it hugs its label instead of being
 * stretched full-width.
 */
@Composable
private fun ContactCenterThreadTakeBar(isTaking: Boolean, onTake: () -> Unit) {
    // Arrangement.End pushes the button to the trailing edge, and the 16dp horizontal padding
    // matches the error line's inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        SecondaryButton(
            text = stringResource(Res.string.sa_cc_take_into_work),
            onClick = onTake,
            loading = isTaking,
            icon = SoftphoneIcons.check,
        )
    }
}

/** Loading / error / empty / message body of the thread. */
@Composable
private fun ThreadBody(thread: ContactCenterThreadUiState, onRetry: () -> Unit) {
    // The branch order sets priority. If isError and isLoading are both true, the error body wins.
    // If the thread is loading with no rows, the spinner shows instead of the empty text. Rows are
    // rendered only when none of the three earlier cases applies.
    when {
        thread.isError -> ContactCenterErrorBody(
            message = stringResource(Res.string.sa_cc_thread_error),
            onRetry = onRetry,
        )

        thread.isLoading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) { Spinner() }

        thread.rows.isEmpty() -> Text(
            text = stringResource(Res.string.sa_cc_thread_empty),
            style = TypographyTokens.medium16.toTextStyle(),
            color = SuperAppTheme.colors.basicTextSecondary,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
        )

        else -> ThreadMessages(thread.rows)
    }
}

/**
 * Lazy message list with newest at the bottom and a vertical scrollbar.
 */
@Composable
private fun ThreadMessages(rows: List<ContactCenterThreadRowUi>) {
    // The remembered list state is shared by the LazyColumn and the scrollbar, so both reflect the
    // same scroll position.
    val listState = rememberLazyListState()
    // Scroll to the newest row (last index) whenever the row count changes.
    LaunchedEffect(rows.size) {
        // The guard avoids scrolling to lastIndex -1 on an empty list. The effect is keyed on the
        // count, so replacing a row without changing the count does not scroll.
        if (rows.isNotEmpty()) listState.animateScrollToItem(rows.lastIndex)
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are keyed by each row's key, so Compose keeps item identity when rows are
            // inserted. LazyColumn rejects duplicate keys, so keys must be unique across day and
            // bubble rows.
            items(rows.size, key = { rows[it].key }) { index ->
                when (val row = rows[index]) {
                    is ContactCenterThreadRowUi.Day -> ContactCenterDayRow(contactCenterDayLabelText(row.label))
                    is ContactCenterThreadRowUi.Bubble -> ContactCenterMessageBubble(row.message)
                }
            }
        }
        // Thin scrollbar driven by the list state.
        LkVerticalScrollbar(
            listState = listState,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight(),
        )
    }
}

/**
 * Compact composer: a pill with a text field and a circular Send button, bottom-aligned so a
 * multi-line draft grows upward. [androidx.compose.foundation.layout.imePadding] keeps it above
 * the keyboard. Enter sends on desktop via the field's preview key hook.
 */
@Composable
private fun ThreadComposer(
    draft: String,
    isSending: Boolean,
    onDraftChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A draft of only whitespace, or any draft while a send is in flight, gives false. For
    // example, draft "  " with isSending false has isNotBlank false, so the button is disabled and
    // Enter does nothing.
    val canSend = draft.isNotBlank() && !isSending
    val pillShape = RoundedCornerShape(24.dp)
    // Modifier order matters. imePadding and the 16dp padding sit outside the clip, so the
    // keyboard inset and margin are not painted. The border is drawn on the same pill shape after
    // clipping. The start padding is applied inside the pill only, so the send button sits against
    // the pill's end edge. Bottom alignment keeps the button at the last line as the field grows.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .imePadding()
            .padding(16.dp)
            .heightIn(min = 48.dp)
            .clip(pillShape)
            .background(SuperAppTheme.colors.basicBackgroundPrimary)
            .border(1.dp, SuperAppTheme.kitBorderDefault, pillShape)
            .padding(start = 12.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // onSubmit re-checks canSend, so Enter on a blank draft or during sending is swallowed
        // without sending.
        ComposerText(
            draft = draft,
            onDraftChange = onDraftChange,
            onSubmit = { if (canSend) onSend() },
            modifier = Modifier.weight(1f),
        )
        Spacer(Modifier.width(4.dp))
        ThreadSendButton(canSend = canSend, onSend = onSend)
    }
}

/**
 * The pill's text field: placeholder overlay + Enter-to-send (desktop) over a [BasicTextField].
 */
@Composable
private fun ComposerText(
    draft: String,
    onDraftChange: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val textStyle = ContactCenterMetrics.COMPOSER_TEXT.toTextStyle()
    // The placeholder and the field share TopStart alignment in this Box, so the placeholder
    // overlays the field's first line.
    Box(modifier = modifier.padding(vertical = 14.dp), contentAlignment = Alignment.TopStart) {
        // The placeholder shows only for an exactly empty draft. A draft of spaces hides it even
        // though sending stays disabled.
        if (draft.isEmpty()) {
            Text(
                text = stringResource(Res.string.sa_cc_composer_placeholder),
                style = textStyle,
                color = SuperAppTheme.kitTextTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // maxLines = 3 lets the field grow to three lines and then scroll inside. With the
        // parent's Bottom alignment, that growth extends the pill upward.
        BasicTextField(
            value = draft,
            onValueChange = onDraftChange,
            modifier = Modifier
                .fillMaxWidth()
                .onPreviewKeyEvent { event ->
                    if (isDesktop() &&
                        event.key == Key.Enter &&
                        !event.isShiftPressed
                    ) {
                        // Both the KeyDown and KeyUp of a plain Enter on desktop are consumed, but
                        // only KeyDown submits. One press therefore sends once and never inserts a
                        // newline.
                        if (event.type == KeyEventType.KeyDown) onSubmit()
                        true
                    } else {
                        // Shift+Enter, any other key, and every key off desktop fall through to
                        // the text field, so Shift+Enter adds a newline on desktop.
                        false
                    }
                },
            textStyle = textStyle.copy(color = colors.basicTextPrimary),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
            maxLines = 3,
            cursorBrush = SolidColor(colors.textFieldFocusBorder),
        )
    }
}

/** Circular Send button: a 48dp touch target around a 40dp circle with the send glyph. */
@Composable
private fun ThreadSendButton(canSend: Boolean, onSend: () -> Unit) {
    val colors = SuperAppTheme.colors
    // With enabled tied to canSend, taps are ignored while sending is disabled. The unbounded 20dp
    // ripple matches the 40dp inner circle rather than the 48dp touch target.
    Box(
        modifier = Modifier
            .size(48.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = 20.dp),
                enabled = canSend,
                role = Role.Button,
                onClick = onSend,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The circle and icon colours switch together on canSend, so the disabled look and the
        // click gating always match.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(
                    color = if (canSend) {
                        colors.accentActivePrimaryBackground
                    } else {
                        colors.buttonPrimaryDisabledContainer
                    },
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = BackofficeIcons.send,
                contentDescription = stringResource(Res.string.sa_cc_send),
                modifier = Modifier.size(24.dp),
                tint = if (canSend) colors.basicTextInverse else colors.buttonPrimaryDisabledContent,
            )
        }
    }
}

/** Centered date pill between message groups. */
@Composable
fun ContactCenterDayRow(label: String) {
    // The full-width Box centres the pill. Inside it, the background is applied before the
    // padding, so the coloured pill includes the 8dp and 6dp padding around the text.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.basicTextSecondary,
            modifier = Modifier
                .background(SuperAppTheme.kitBackgroundSecondary, CircleShape)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            maxLines = 1,
        )
    }
}

/**
 * A single non-editable chat bubble: the optional sender label sits **above** the bubble,
 * outgoing bubbles are aligned to the end and incoming ones to the start. The body is
 * [SelectionContainer]-wrapped so it can be copied.
 */
@Composable
fun ContactCenterMessageBubble(message: ContactCenterMessageUi) {
    val colors = SuperAppTheme.colors
    // The outer column's alignment moves both the sender label and the bubble to the end for the
    // user's own messages and to the start for others.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (message.mine) Alignment.End else Alignment.Start,
    ) {
        // NONE is skipped here, so the empty string senderLabelText returns for NONE is never
        // drawn.
        if (message.label != ContactCenterMessageLabel.NONE) {
            Text(
                text = senderLabelText(message.label),
                style = ContactCenterMetrics.SENDER_LABEL_TEXT.toTextStyle(),
                color = colors.basicTextSecondary,
                modifier = Modifier.padding(bottom = 4.dp),
            )
        }
        // Tail corner on the sender's side (flat bottom-end for outgoing, bottom-start for incoming).
        val bubbleShape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = if (message.mine) 4.dp else 16.dp,
            bottomStart = if (message.mine) 16.dp else 4.dp,
        )
        // Bubble colour follows the same mine flag as alignment and the tail corner.
        val bubbleColor = if (message.mine) SuperAppTheme.kitBubbleOutgoing else SuperAppTheme.kitBackgroundSecondary
        // Outgoing bubbles are width-capped, wider on desktop; incoming ones are not capped.
        val cap = when {
            // Checking incoming first means desktop detection affects only outgoing bubbles. On
            // desktop the cap is 520dp, elsewhere 240dp.
            !message.mine -> Modifier
            isDesktop() -> Modifier.widthIn(max = DESKTOP_OUTGOING_MAX_WIDTH_DP.dp)
            else -> Modifier.widthIn(max = 240.dp)
        }
        // width(IntrinsicSize.Max) sizes the bubble to its widest child, the body or the
        // timestamp, within the cap. A short message therefore gets a tight bubble instead of one
        // stretched to the cap.
        Column(
            modifier = cap
                .width(IntrinsicSize.Max)
                .background(bubbleColor, bubbleShape)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Only the body is selectable, so copying a message does not pick up the timestamp.
            SelectionContainer {
                Text(
                    text = contactCenterBodyText(message.body),
                    style = TypographyTokens.ds16Regular.toTextStyle(),
                    color = colors.basicTextPrimary,
                )
            }
            // A null time omits the timestamp line. The 2dp spacing then has nothing to separate.
            message.time?.let { time ->
                Text(
                    text = time,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = if (message.mine) colors.buttonTextAccent else colors.basicTextSecondary,
                    maxLines = 1,
                    modifier = Modifier.align(Alignment.End),
                )
            }
        }
    }
}

/** Short sender label shown above a bubble. */
@Composable
private fun senderLabelText(label: ContactCenterMessageLabel): String = when (label) {
    // Each label value maps to one resource string, and the when is exhaustive over the three
    // values.
    ContactCenterMessageLabel.OPERATOR -> stringResource(Res.string.sa_cc_sender_operator)
    ContactCenterMessageLabel.BOT -> stringResource(Res.string.sa_cc_sender_bot)
    // The empty result only keeps the when exhaustive, because the bubble never asks for NONE.
    ContactCenterMessageLabel.NONE -> ""
}

/** Resolve a [ContactCenterDayUi] label to displayable text. */
@Composable
fun contactCenterDayLabelText(label: ContactCenterDayUi): String = when (label) {
    // Today and Yesterday are localized resources, while a Date label shows its text as given.
    ContactCenterDayUi.Today -> stringResource(Res.string.sa_cc_day_today)
    ContactCenterDayUi.Yesterday -> stringResource(Res.string.sa_cc_day_yesterday)
    is ContactCenterDayUi.Date -> label.text
}
