package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeBubbleInk
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_deleted
import torbeto.composeapp.generated.resources.bo_msg_go_to_message
import torbeto.composeapp.generated.resources.bo_msg_loading
import torbeto.composeapp.generated.resources.bo_msg_quote_unavailable

import org.jetbrains.compose.resources.stringResource

private const val QUOTE_BAR_DP = 3
private const val QUOTE_RADIUS_DP = 6
private const val TOOLTIP_PREVIEW_CHARS = 600

// Alphas for the quote block's accent-coloured background tint:
// [QUOTE_FILL_ALPHA] is the resting alpha, [QUOTE_HOVER_ALPHA] the
// hover/focus alpha. The OWN_* variants are used for outgoing bubbles
// and are stronger.
private const val QUOTE_FILL_ALPHA = 0.08f
private const val QUOTE_HOVER_ALPHA = 0.16f
private const val OWN_QUOTE_FILL_ALPHA = 0.14f
private const val OWN_QUOTE_HOVER_ALPHA = 0.24f

/** Delay (ms) before each successive lookup attempt: immediate, then retries
 * after 1.5 s and after 4 s. */
val REPLY_LOOKUP_DELAYS_MS = listOf(0L, 1_500L, 4_000L)

/**
 * The text a reply quote shows for a resolved [message]: its caption if not
 * blank, otherwise its content if not blank, otherwise its file name.
 */
fun replyQuoteText(message: MatrixMessage): String =
    message.caption?.takeIf { it.isNotBlank() }
        ?: message.content.takeIf { it.isNotBlank() }
        ?: message.fileName
        ?: ""

/**
 * Resolves which reply quote state to show for [eventId]. An already [loaded]
 * message is shown directly; otherwise a previously-known lookup is used, and
 * if there is none the event is fetched with retries ([REPLY_LOOKUP_DELAYS_MS]).
 * A missing or failing fetch renders as `Unavailable`.
 */
@Composable
fun rememberReplyQuoteState(
    viewModel: MatrixVM,
    roomId: String,
    eventId: String,
    loaded: MatrixMessage?,
): ReplyQuoteState {
    // A loaded message short-circuits everything below, so no state is remembered and no lookup
    // runs while the caller already has the message.
    if (loaded != null) return ReplyQuoteState.Original(loaded)
    val feature = viewModel.messagesFeature
    // Keyed on room and event so a different target starts over. Seeding from peekLookup lets an
    // already-resolved event show at once instead of flashing Loading.
    val state = remember(roomId, eventId) {
        mutableStateOf<ReplyQuoteState>(
            feature.peekLookup(roomId, eventId)?.toQuoteState() ?: ReplyQuoteState.Loading,
        )
    }
    LaunchedEffect(roomId, eventId) {
        // Only a Loading seed triggers a fetch; a peeked Found, Redacted or NotAMessage result is
        // final. The effect is cancelled when the quote leaves composition or the keys change.
        if (state.value != ReplyQuoteState.Loading) return@LaunchedEffect
        val resolved = lookupWithRetries(REPLY_LOOKUP_DELAYS_MS) {
            feature.lookupEvent(roomId, eventId)
        }
        // All attempts missing or failing ends as Unavailable, the same label as a non-message
        // event.
        state.value = resolved?.toQuoteState() ?: ReplyQuoteState.Unavailable
    }
    return state.value
}

/**
 * Runs [lookup] after each [delaysMs] delay, returning the first non-null
 * result, or `null` if every attempt missed. A failing `lookup` counts as a
 * miss and moves on to the next delay; only coroutine cancellation escapes.
 */
suspend fun <T> lookupWithRetries(
    delaysMs: List<Long>,
    lookup: suspend () -> T?,
): T? {
    for (delayMs in delaysMs) {
        // A zero delay skips suspension. With the default list, the third attempt starts at least
        // 5.5 s (0 + 1.5 + 4) after the first, plus the time each lookup takes.
        if (delayMs > 0) delay(delayMs)
        try {
            lookup()?.let { return it }
        } catch (cancellation: CancellationException) {
            // CancellationException is itself an Exception, so it is rethrown first; otherwise
            // leaving composition would be swallowed as a miss and the retries would keep running.
            throw cancellation
        } catch (e: Exception) {
            // A failing fetch counts as a miss so the remaining attempts still run.
        }
    }
    // Also reached for an empty delay list, in which case lookup is never called.
    return null
}

/**
 * NotAMessage maps to Unavailable, so it renders like a failed fetch.
 */
private fun MatrixEventLookup.toQuoteState(): ReplyQuoteState = when (this) {
    is MatrixEventLookup.Found -> ReplyQuoteState.Original(message)
    MatrixEventLookup.Redacted -> ReplyQuoteState.Deleted
    MatrixEventLookup.NotAMessage -> ReplyQuoteState.Unavailable
}

/**
 * Renders the "original quote" block above a reply body — accent bar,
 * sender name (Original-only, semi-bold, accent-coloured), and the target
 * snippet (capped at two lines with ellipsis). For `Loading` /
 * `Unavailable` / `Deleted`, the snippet is a localised label instead.
 *
 * `onJump` only fires for `Original`; the other states leave the row
 * clickless.
 *
 * Accessibility: `Role.Button`, `onClickLabel`, and Enter / Space on
 * KeyUp activate the navigation handler. Hover and focus brighten the
 * background tint.
 */
@Composable
fun BackofficeReplyQuote(
    state: ReplyQuoteState,
    senderName: String?,
    isOwn: Boolean,
    onJump: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val unavailableText = stringResource(Res.string.bo_msg_quote_unavailable)
    val text = when (state) {
        ReplyQuoteState.Loading -> stringResource(Res.string.bo_msg_loading)
        ReplyQuoteState.Unavailable -> unavailableText
        ReplyQuoteState.Deleted -> stringResource(Res.string.bo_msg_deleted)
        is ReplyQuoteState.Original -> replyQuoteText(state.message)
    }
    val canJump = state is ReplyQuoteState.Original
    val accessibilityLabel = stringResource(Res.string.bo_msg_go_to_message)
    // Own bubbles use the bubble ink accent so the quote contrasts with the outgoing bubble's
    // fill.
    val accentColour = if (isOwn) BackofficeBubbleInk.accent(isOwn = true) else SuperAppTheme.elementBrand
    // Wire hover + keyboard focus into the row's alpha so a pointer /
    // keyboard user gets a hint that the reply preview is actionable.
    val interaction = remember { MutableInteractionSource() }
    val isHovered by interaction.collectIsHoveredAsState()
    val isFocused by interaction.collectIsFocusedAsState()
    // Outgoing quotes use stronger tints than incoming ones.
    val fillAlpha = when {
        // Hover or focus alone raises the alpha, e.g. an own bubble goes from 0.14 to 0.24.
        !isHovered && !isFocused -> if (isOwn) OWN_QUOTE_FILL_ALPHA else QUOTE_FILL_ALPHA
        else -> if (isOwn) OWN_QUOTE_HOVER_ALPHA else QUOTE_HOVER_ALPHA
    }
    // Clip comes before background so the tint follows the rounded end corners. Non-jumpable
    // states always use the resting incoming alpha, even for own bubbles, because hovering them
    // does nothing.
    val containerModifier = modifier
        .padding(bottom = 4.dp)
        .height(IntrinsicSize.Min)
        .clip(
            RoundedCornerShape(
                topStart = 0.dp,
                topEnd = QUOTE_RADIUS_DP.dp,
                bottomEnd = QUOTE_RADIUS_DP.dp,
                bottomStart = 0.dp,
            ),
        )
        .background(accentColour.copy(alpha = if (canJump) fillAlpha else QUOTE_FILL_ALPHA))
        .hoverable(interaction)
    // Without clickable the row is not focusable, so only hover can change its interaction state.
    val clickableModifier = if (canJump) {
        // Pointer and accessibility activation via `clickable`; Enter /
        // NumPadEnter / Spacebar are consumed and activate on key up.
        Modifier
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClickLabel = accessibilityLabel,
                role = Role.Button,
                onClick = onJump,
            )
            .onPreviewKeyEvent { event ->
                val isEnter = event.key == Key.Enter || event.key == Key.NumPadEnter
                val isSpace = event.key == Key.Spacebar
                // Other keys return false so they still propagate. Enter and Space are consumed on
                // both KeyDown and KeyUp so nothing further handles them, and onJump fires once
                // per press, on release.
                if (!isEnter && !isSpace) return@onPreviewKeyEvent false
                if (event.type == KeyEventType.KeyUp) onJump()
                true
            }
    } else {
        Modifier
    }

    // Held as a lambda so the same row can be wrapped in a tooltip or shown bare.
    val row: @Composable () -> Unit = {
        Row(
            modifier = containerModifier.then(clickableModifier),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // fillMaxHeight resolves against the row's IntrinsicSize.Min height, so the bar
            // matches the text column's height.
            Box(
                modifier = Modifier
                    .width(QUOTE_BAR_DP.dp)
                    .fillMaxHeight()
                    .background(accentColour),
            )
            Column(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The sender line appears only once the original message is known; status labels
                // never show a name.
                if (!senderName.isNullOrBlank() && state is ReplyQuoteState.Original) {
                    Text(
                        text = senderName,
                        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
                        color = accentColour,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Outgoing bubbles use the on-accent body colour at 0.9
                // alpha; incoming ones use the secondary text colour.
                val variantColour = if (isOwn) {
                    BackofficeBubbleInk.body(isOwn = true).copy(alpha = 0.9f)
                } else {
                    SuperAppTheme.colors.textSecondary
                }
                Text(
                    text = text,
                    style = TextStyle(fontSize = 12.sp),
                    color = variantColour,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    if (canJump) {
        // Only the Original state gets a tooltip: the label followed by the
        // original text, capped at TOOLTIP_PREVIEW_CHARS.
        val tooltipBody = text.take(TOOLTIP_PREVIEW_CHARS)
        // A 700-character text shows its first 600 characters plus "…". Exactly 600 characters
        // shows unchanged, with no ellipsis.
        val tooltipText = if (text.length > TOOLTIP_PREVIEW_CHARS) "$tooltipBody…" else tooltipBody
        BackofficeTooltip(
            text = "$accessibilityLabel\n$tooltipText",
        ) { row() }
    } else {
        row()
    }
}

/**
 * Background colour for the jump-target highlight; depends on whether the
 * theme is dark.
 */
@Composable
fun backofficeJumpHighlightColor(): Color =
    if (SuperAppTheme.isDark) Color(0x66FFD84D) else Color(0xFFFFF3B0)
