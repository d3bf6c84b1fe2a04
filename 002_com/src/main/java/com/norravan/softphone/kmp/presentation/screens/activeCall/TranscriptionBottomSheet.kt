/*
 * Renders the live transcription sheet for an active call. It stacks a header with a status dot
 * and subtitle, a divider, an optional error banner, either a pending state or a scrolling list of
 * chat bubbles, and a status pill at the bottom. Each sub-composable maps the same connection
 * state to its own text, colour and animation, so the three status areas change together whenever
 * the caller passes a new state. The segment list drives only the middle area, and the view
 * scrolls to the newest bubble whenever the number of segments changes.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationManager
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.kitBubbleOutgoing
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_retry
import torbeto.composeapp.generated.resources.sa_sp_rt_connecting
import torbeto.composeapp.generated.resources.sa_sp_rt_connection_error
import torbeto.composeapp.generated.resources.sa_sp_rt_reconnecting
import torbeto.composeapp.generated.resources.sa_sp_rt_with
import torbeto.composeapp.generated.resources.sa_sp_rt_you

import org.jetbrains.compose.resources.stringResource

/**
 * The transcript list's height limit is the smaller of a fixed dp cap and this fraction of the
 * window height.
 */
private const val LIST_MAX_HEIGHT_DP = 360
private const val LIST_WINDOW_FRACTION = 0.4f

/**
 * Fixed height of the placeholder area shown while there are no segments, so the sheet has a set
 * size before any transcript arrives.
 */
private const val EMPTY_HEIGHT_DP = 200

/**
 * Diameters of the header status dot and of the smaller dot inside the bottom pill.
 */
private const val STATUS_DOT_DP = 12
private const val PILL_DOT_DP = 7

/**
 * Bubbles never grow wider than this. The tail value is the small radius used for the one sharp
 * corner that points toward the speaker.
 */
private const val BUBBLE_MAX_WIDTH_DP = 360
private const val BUBBLE_TAIL_DP = 4

/**
 * The pill background is its state colour at this low alpha. The idle alpha dims the header dot
 * when disconnected and the pill dot in the error and disconnected states.
 */
private const val PILL_BACKGROUND_ALPHA = 0.12f
private const val DOT_IDLE_ALPHA = 0.5f

/**
 * Scale range for the connected dot's pulse. With RepeatMode.Reverse, one full grow-and-shrink
 * takes twice PULSE_MS, so 700 ms out plus 700 ms back is 1.4 s.
 */
private const val PULSE_MIN_SCALE = 0.85f
private const val PULSE_MAX_SCALE = 1.15f
private const val PULSE_MS = 700
private const val BLINK_MS = 500
private const val PILL_BLINK_MS = 900

/**
 * Lower bounds of the blinking alphas. The header dot fades to 0.3 and the pill dot only to 0.6,
 * and both return to fully opaque.
 */
private const val BLINK_MIN_ALPHA = 0.3f
private const val PILL_MIN_ALPHA = 0.6f

/**
 * Caller-supplied strings come from texts, while status strings come from shared resources.
 * onRetry is reachable only through the empty state's error button, so it is not shown once
 * segments exist.
 */
@Composable
fun TranscriptionBottomSheet(
    segments: List<TranscriptSegment>,
    connectionState: RealtimeTranslationManager.ConnectionState,
    errorMessage: String?,
    remoteContactName: String,
    texts: RealtimeSheetTexts,
    onRetry: () -> Unit,
) {
    // One list state is shared by the auto-scroll effect, the LazyColumn and the scrollbar, so all
    // three see the same scroll position.
    val listState = rememberLazyListState()

    // Keyed on the segment count, so the effect restarts only when segments are added or removed.
    // Text changes inside an existing segment do not scroll. Going from 3 to 4 segments scrolls to
    // index 3.
    LaunchedEffect(segments.size) {
        if (segments.isNotEmpty()) {
            // The isNotEmpty check prevents scrolling to index -1 when the list is empty.
            listState.animateScrollToItem(segments.size - 1)
        }
    }

    // Cap the transcript list so it grows with content up to ~40% of the
    // window height (and never past 360dp).
    val windowHeight = LocalWindowInfo.current.containerSize.height
    // containerSize is in pixels, so the fraction is applied in pixels and then converted. For
    // example, a 2400 px window at density 3 gives 960 px, which is 320 dp, and min(360 dp, 320
    // dp) is 320 dp.
    val density = LocalDensity.current
    val listMaxHeight = minOf(
        LIST_MAX_HEIGHT_DP.dp,
        with(density) { (windowHeight * LIST_WINDOW_FRACTION).toDp() },
    )

    // Wrap-content column: header + (fixed empty area | auto-growing list)
    // + status pill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
    ) {
        // The header reflects the connection state even when transcript segments are present.
        RealtimeHeader(
            connectionState = connectionState,
            remoteContactName = remoteContactName,
            texts = texts,
        )

        // A 1 dp divider in the theme's divider colour separates the header from the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SuperAppTheme.colors.divider),
        )

        // The banner appears for any non-blank message whatever the connection state, so it can
        // show next to a connected header or above the list.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SuperAppTheme.colors.textFieldErrorContainer)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = SuperAppTheme.colors.danger,
                style = TypographyTokens.regular12.toTextStyle(),
                textAlign = TextAlign.Center,
            )
        }

        // With no segments the fixed-height placeholder is shown. Otherwise the list grows with
        // its content up to listMaxHeight.
        if (segments.isEmpty()) {
            RealtimeEmptyState(
                connectionState = connectionState,
                texts = texts,
                onRetry = onRetry,
            )
        } else {
            // Padding lives on the LazyColumn contentPadding; the scrollbar
            // overlays the list's end edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = listMaxHeight),
                contentAlignment = Alignment.TopStart,
            ) {
                // Wrapping the whole list lets the user select and copy text across several
                // bubbles instead of one at a time.
                SelectionContainer {
                    // The same height limit is applied to both the list and its Box, so the list
                    // wraps short content and scrolls only past the limit.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = listMaxHeight),
                        state = listState,
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Item keys are list positions, not segment identities, so the item at a
                        // given index keeps its slot whatever segment it holds.
                        itemsIndexed(
                            items = segments,
                            key = { index, _ -> index },
                        ) { _, segment ->
                            RealtimeBubble(
                                segment = segment,
                                remoteContactName = remoteContactName,
                            )
                        }
                    }
                }

                // The scrollbar reads listState and is drawn over the list's end edge, inside the
                // list's horizontal content padding.
                SoftphoneLazyScrollbar(
                    state = listState,
                    modifier = Modifier.align(Alignment.CenterEnd),
                )
            }
        }

        // The pill is placed after either branch, so it is shown in every state.
        RealtimeStatusPill(
            connectionState = connectionState,
            texts = texts,
        )
    }
}

/* =========================================================================
 * Header — status dot + vertical (title / subtitle).
 * ========================================================================= */

@Composable
private fun RealtimeHeader(
    connectionState: RealtimeTranslationManager.ConnectionState,
    remoteContactName: String,
    texts: RealtimeSheetTexts,
) {
    // Title on top. The subtitle below it changes text and colour with the connection state.
    val colors = SuperAppTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Spacer adds an 8 dp gap between the dot and the text column. The weighted column
        // takes the rest of the row's width.
        RealtimeStatusDot(connectionState = connectionState)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = texts.title,
                color = colors.textPrimary,
                style = TypographyTokens.medium16.toTextStyle(),
            )
            // The when covers all five connection states. CONNECTED formats the remote contact
            // name into a resource string, and DISCONNECTED uses the caller-provided inactive
            // subtitle.
            val subtitle = when (connectionState) {
                RealtimeTranslationManager.ConnectionState.CONNECTED ->
                    stringResource(Res.string.sa_sp_rt_with, remoteContactName)
                RealtimeTranslationManager.ConnectionState.CONNECTING ->
                    stringResource(Res.string.sa_sp_rt_connecting)
                RealtimeTranslationManager.ConnectionState.RECONNECTING ->
                    stringResource(Res.string.sa_sp_rt_reconnecting)
                RealtimeTranslationManager.ConnectionState.ERROR ->
                    stringResource(Res.string.sa_sp_rt_connection_error)
                RealtimeTranslationManager.ConnectionState.DISCONNECTED ->
                    texts.inactiveSubtitle
            }
            // Only the reconnecting and error states change the subtitle colour. All other states
            // use secondary text.
            val subtitleColor = when (connectionState) {
                RealtimeTranslationManager.ConnectionState.RECONNECTING -> colors.warning
                RealtimeTranslationManager.ConnectionState.ERROR -> colors.danger
                else -> colors.textSecondary
            }
            Text(
                text = subtitle,
                color = subtitleColor,
                style = TypographyTokens.regular12.toTextStyle(),
            )
        }
    }
}

/**
 * Both infinite animations run whatever the state. The when below picks which animated value, if
 * any, reaches the dot.
 */
@Composable
private fun RealtimeStatusDot(
    connectionState: RealtimeTranslationManager.ConnectionState,
) {
    val colors = SuperAppTheme.colors
    val transition = rememberInfiniteTransition(label = "realtimeDot")
    val pulseScale by transition.animateFloat(
        initialValue = PULSE_MIN_SCALE,
        targetValue = PULSE_MAX_SCALE,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = PULSE_MS, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "realtimeDotScale",
    )
    val blinkAlpha by transition.animateFloat(
        initialValue = BLINK_MIN_ALPHA,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = BLINK_MS, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "realtimeDotAlpha",
    )

    // Connected gives a solid success-colour dot that pulses in scale between 0.85 and 1.15.
    // Connecting and reconnecting give a warning dot at normal scale whose alpha blinks between
    // 0.3 and 1. Error and disconnected give static dots.
    val (dotColor, dotScale) = when (connectionState) {
        RealtimeTranslationManager.ConnectionState.CONNECTED -> colors.success to pulseScale
        RealtimeTranslationManager.ConnectionState.CONNECTING,
        RealtimeTranslationManager.ConnectionState.RECONNECTING ->
            colors.warning.copy(alpha = blinkAlpha) to 1f
        RealtimeTranslationManager.ConnectionState.ERROR -> colors.danger to 1f
        RealtimeTranslationManager.ConnectionState.DISCONNECTED ->
            colors.textSecondary.copy(alpha = DOT_IDLE_ALPHA) to 1f
    }

    // scale only changes how the dot is drawn, so its 12 dp layout size stays fixed and the pulse
    // does not push the title sideways.
    Box(
        modifier = Modifier
            .size(STATUS_DOT_DP.dp)
            .scale(dotScale)
            .clip(CircleShape)
            .background(dotColor),
    )
}

/* =========================================================================
 * Empty / pending state — driven by connectionState.
 * ========================================================================= */

@Composable
private fun RealtimeEmptyState(
    connectionState: RealtimeTranslationManager.ConnectionState,
    texts: RealtimeSheetTexts,
    onRetry: () -> Unit,
) {
    // Column of fixed height with its children centred vertically and spaced 16 dp apart, one
    // layout per connection state.
    val colors = SuperAppTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(EMPTY_HEIGHT_DP.dp)
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        // The three states still waiting for transcript show a spinner above a message. Only ERROR
        // offers a retry action, and DISCONNECTED shows only the caller's start hint.
        when (connectionState) {
            RealtimeTranslationManager.ConnectionState.CONNECTED -> {
                Spinner()
                EmptyText(texts.waiting, colors.textSecondary)
            }
            RealtimeTranslationManager.ConnectionState.CONNECTING -> {
                Spinner()
                EmptyText(stringResource(Res.string.sa_sp_rt_connecting), colors.textSecondary)
            }
            RealtimeTranslationManager.ConnectionState.RECONNECTING -> {
                Spinner()
                EmptyText(stringResource(Res.string.sa_sp_rt_reconnecting), colors.textSecondary)
            }
            // The error message here is the caller's serverError text. It is separate from the
            // errorMessage banner, and both can appear at once.
            RealtimeTranslationManager.ConnectionState.ERROR -> {
                EmptyText(texts.serverError, colors.danger)
                PrimaryButton(
                    text = stringResource(Res.string.sa_sp_retry),
                    onClick = onRetry,
                )
            }
            RealtimeTranslationManager.ConnectionState.DISCONNECTED -> {
                EmptyText(texts.startHint, colors.textSecondary)
            }
        }
    }
}

/**
 * Centred 14-sp message shared by every branch of the empty state, with colour chosen by the
 * caller.
 */
@Composable
private fun EmptyText(text: String, color: androidx.compose.ui.graphics.Color) {
    Text(
        text = text,
        color = color,
        textAlign = TextAlign.Center,
        style = TypographyTokens.regular14.toTextStyle(),
    )
}

/* =========================================================================
 * Chat bubble — speaker label + asymmetric-corner bubble.
 * ========================================================================= */

@Composable
internal fun RealtimeBubble(
    segment: TranscriptSegment,
    remoteContactName: String,
) {
    // Any speaker other than LOCAL is shown as the remote side. Local bubbles align to the end
    // edge with a "you" label, and remote bubbles align to the start edge with the contact name.
    val colors = SuperAppTheme.colors
    val isLocal = segment.speaker == TranscriptSpeaker.LOCAL
    val corner = 16.dp
    val tail = BUBBLE_TAIL_DP.dp

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (isLocal) Alignment.End else Alignment.Start,
    ) {
        val label = if (isLocal) stringResource(Res.string.sa_sp_rt_you) else remoteContactName
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
            color = if (isLocal) colors.buttonTextAccent else colors.textSecondary,
            style = TypographyTokens.regular12.toTextStyle(),
        )

        // Three corners use the 16 dp radius and one uses the 4 dp tail. Local bubbles sharpen the
        // bottom-end corner and remote bubbles the top-start corner, and start and end follow the
        // layout direction.
        Box(
            modifier = Modifier
                .widthIn(max = BUBBLE_MAX_WIDTH_DP.dp)
                .clip(
                    RoundedCornerShape(
                        topStart = if (isLocal) corner else tail,
                        topEnd = corner,
                        bottomEnd = if (isLocal) tail else corner,
                        bottomStart = corner,
                    )
                )
                .background(
                    if (isLocal) SuperAppTheme.kitBubbleOutgoing
                    else SuperAppTheme.kitBackgroundSecondary
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // Bubble text is always primary colour. Local and remote bubbles differ only by
            // background and corner shape.
            Text(
                text = segment.text,
                color = colors.textPrimary,
                style = TypographyTokens.regular14.toTextStyle(),
            )
        }
    }
}

/* =========================================================================
 * Status pill — bottom-center, low-emphasis, always shown.
 * ========================================================================= */

@Composable
private fun RealtimeStatusPill(
    connectionState: RealtimeTranslationManager.ConnectionState,
    texts: RealtimeSheetTexts,
) {
    // The pill alpha animation runs continuously, but it reaches the dot only in live states.
    val colors = SuperAppTheme.colors
    val transition = rememberInfiniteTransition(label = "realtimePill")
    val pillAlpha by transition.animateFloat(
        initialValue = PILL_MIN_ALPHA,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = PILL_BLINK_MS, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "realtimePillAlpha",
    )

    // Live covers the three states where a session is active or being set up. Error and
    // disconnected keep the dot at a steady 0.5 alpha.
    val isLive = connectionState == RealtimeTranslationManager.ConnectionState.CONNECTED ||
        connectionState == RealtimeTranslationManager.ConnectionState.CONNECTING ||
        connectionState == RealtimeTranslationManager.ConnectionState.RECONNECTING

    // A single state colour tints the pill background, the dot and the text, so the whole pill
    // shifts hue with the state.
    val pillColor = when (connectionState) {
        RealtimeTranslationManager.ConnectionState.CONNECTED -> colors.success
        RealtimeTranslationManager.ConnectionState.RECONNECTING -> colors.warning
        RealtimeTranslationManager.ConnectionState.CONNECTING -> colors.warning
        RealtimeTranslationManager.ConnectionState.ERROR -> colors.danger
        RealtimeTranslationManager.ConnectionState.DISCONNECTED -> colors.textSecondary
    }

    // Connected and disconnected use the caller's pill texts. The transitional and error states
    // reuse the same resource strings as the header subtitle.
    val pillText = when (connectionState) {
        RealtimeTranslationManager.ConnectionState.CONNECTED -> texts.activePill
        RealtimeTranslationManager.ConnectionState.CONNECTING ->
            stringResource(Res.string.sa_sp_rt_connecting)
        RealtimeTranslationManager.ConnectionState.RECONNECTING ->
            stringResource(Res.string.sa_sp_rt_reconnecting)
        RealtimeTranslationManager.ConnectionState.ERROR ->
            stringResource(Res.string.sa_sp_rt_connection_error)
        RealtimeTranslationManager.ConnectionState.DISCONNECTED -> texts.pausedPill
    }

    // The outer row spans the full width only to centre the pill horizontally.
    androidx.compose.foundation.layout.Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // RoundedCornerShape(50) means 50 percent corners, which turns the pill into a capsule
        // with fully rounded ends at any width.
        androidx.compose.foundation.layout.Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(pillColor.copy(alpha = PILL_BACKGROUND_ALPHA))
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(PILL_DOT_DP.dp)
                    .clip(CircleShape)
                    .background(pillColor.copy(alpha = if (isLive) pillAlpha else DOT_IDLE_ALPHA)),
            )
            Text(
                text = pillText,
                color = pillColor,
                style = TypographyTokens.regular12.toTextStyle(),
            )
        }
    }
}
