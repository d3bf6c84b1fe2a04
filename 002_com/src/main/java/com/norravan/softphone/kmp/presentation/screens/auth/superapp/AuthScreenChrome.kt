package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.rememberReduceMotion
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_superapp_wordmark
import torbeto.composeapp.generated.resources.superapp_auth_logo_description_mcn

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

const val AUTH_H_PADDING_DP = 16
const val AUTH_LOGO_WIDTH_DP = 130
const val AUTH_SPLASH_LOGO_WIDTH_DP = 180
const val AUTH_CONTENT_TOP_GAP_DP = 24

// OTP only: larger gap between the wordmark and the OTP content.
const val AUTH_OTP_TOP_GAP_DP = 72
private const val AUTH_OTP_HEADLINE_LINE_DP = 20
const val OTP_HEADLINE_TO_CELLS_DP = 16

const val AUTH_OTP_HEADLINE_TOP_GAP_DP = 36

/** Hint slot height when a link row is shown. */
const val AUTH_HINT_SLOT_HEIGHT_DP = 52
/** Hint slot height when only the error row is shown. */
const val AUTH_HINT_SLOT_ERROR_ONLY_HEIGHT_DP = 26

// Error text owns the first line; the link sits on this second row only when both exist.
const val AUTH_HINT_ERROR_TOP_DP = 8
const val AUTH_HINT_LINK_TOP_DP = 16
const val AUTH_HINT_LINK_TOP_WITH_ERROR_DP = 34
private const val AUTH_TRANSITION_MS = 150
const val AUTH_SLOT_TO_BUTTON_DP = 16
private const val AUTH_FOOTER_BOTTOM_GAP_DP = 8
// Medium/expanded windows: the form is centered as a card of at most this width on a gradient backdrop.
private const val AUTH_CARD_MAX_WIDTH_DP = 440
private const val AUTH_CARD_BOTTOM_GAP_DP = 24

/** True whenever the window can host the centered card frame (anything but compact). */
@Composable
fun isAuthCardLayout(): Boolean = LocalWindowLayout.current != WindowLayout.Compact

/**
 * Shared top chrome: a [GradientTopBar] (with [onBack] as its back action), the MCN wordmark
 * horizontally centered, then the content slot.
 *
 * When a [footer] is given it is placed below the content with a small bottom inset; on compact
 * windows it is bottom-anchored, in the card it keeps a 24dp gap above it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AuthScreenFrame(
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    // Fixed space between the wordmark and the content.
    contentTopGapDp: Int = AUTH_CONTENT_TOP_GAP_DP,
    footer: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Only non-desktop platforms register a system back handler; on desktop, Escape triggers the
    // same action through escapeGoesBack, so a back step never fires twice. With no onBack there
    // is nothing to handle and the handler stays disabled.
    BackHandler(enabled = onBack != null && !isDesktop(), onBack = { onBack?.invoke() })
    // On medium/expanded windows the form lives inside a 440dp rounded card centered on the
    // [AuthDesktopBackdrop].
    val escapeModifier = modifier.then(Modifier.escapeGoesBack(onBack))
    if (isAuthCardLayout()) {
        AuthDesktopBackdrop(escapeModifier) {
            // widthIn is applied before fillMaxWidth, so the card takes the full width up to
            // 440dp. The clip comes first in the chain, so the column's background is drawn with
            // rounded corners.
            AuthFrameColumn(
                onBack = onBack,
                modifier = Modifier
                    .widthIn(max = AUTH_CARD_MAX_WIDTH_DP.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp)),
                contentTopGapDp = contentTopGapDp,
                footer = footer,
                fillHeight = false,
                content = content
            )
        }
    } else {
        Box(
            modifier = escapeModifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.background)
        ) {
            // Compact windows stretch the column to full height only when there is a footer to
            // push down.
            AuthFrameColumn(
                onBack = onBack,
                modifier = Modifier,
                contentTopGapDp = contentTopGapDp,
                footer = footer,
                fillHeight = footer != null,
                content = content
            )
        }
    }
}

@Composable
private fun AuthFrameColumn(
    onBack: (() -> Unit)?,
    modifier: Modifier,
    contentTopGapDp: Int,
    footer: (@Composable () -> Unit)?,
    fillHeight: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .then(if (fillHeight) Modifier.fillMaxSize() else Modifier.fillMaxWidth())
            .background(SuperAppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GradientTopBar(
            title = "",
            onBack = onBack
        )
        // The column aligns its children to Start, so the wordmark is centred on its own.
        AuthLogo(modifier = Modifier.align(Alignment.CenterHorizontally))
        Spacer(Modifier.height(contentTopGapDp.dp))
        content()
        if (footer != null) {
            // fillHeight is only true on compact windows with a footer. The weighted spacer then
            // takes the leftover height and pins the footer to the bottom. It needs the bounded
            // height that fillMaxSize gives.
            if (fillHeight) {
                Spacer(Modifier.weight(1f))
            } else {
                // In the card the column wraps its content, so a weight would have no leftover
                // height to fill; a fixed 24dp gap is used instead.
                Spacer(Modifier.height(AUTH_CONTENT_TOP_GAP_DP.dp))
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(bottom = AUTH_FOOTER_BOTTOM_GAP_DP.dp)
            ) { footer() }
        } else if (!fillHeight) {
            // No footer: keep a fixed 24dp floor under the content.
            Spacer(Modifier.height(AUTH_CONTENT_TOP_GAP_DP.dp))
        }
    }
}

/**
 * Vertical gradient backdrop for the auth screens on medium/expanded windows, with all content
 * centered as one block. Scrolls when the content is taller than the viewport (short windows);
 * vertically centres when it is shorter.
 */
@Composable
fun AuthDesktopBackdrop(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The brush is remembered so it is not rebuilt on every recomposition of the backdrop.
    val backdrop = remember {
        Brush.verticalGradient(listOf(Color(0xFF2A7BA7), Color(0xFF5DAEDA)))
    }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(backdrop)
    ) {
        // The same 32dp is applied top and bottom, inside the minimum height, so the card never
        // touches either window edge.
        val topPadding = 32.dp
        val verticalPadding = topPadding
        // verticalScroll measures its child with unbounded height, so this minimum of one viewport
        // height is what lets Arrangement.Center centre short content. Taller content simply grows
        // past it and scrolls.
        val minContentHeight = maxHeight
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = minContentHeight)
                .padding(horizontal = AUTH_H_PADDING_DP.dp, vertical = verticalPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) { content() }
    }
}

/**
 * On desktop, **Escape** steps back exactly like the toolbar chevron does. No-op on other
 * platforms (system back handles it) and when there is no back step.
 */
fun Modifier.escapeGoesBack(onBack: (() -> Unit)?): Modifier = if (onBack != null && isDesktop()) {
    // Preview events reach this node before its focused children, such as text fields, so Escape
    // steps back even while a field has focus.
    onPreviewKeyEvent { event ->
        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
            onBack()
            // Returning true consumes the Escape so no child sees it after back has been taken.
            true
        } else {
            false
        }
    }
} else {
    // Without a back step, or off desktop, the receiver is returned unchanged so no key listener
    // is installed.
    this
}

/** Centered version caption for the auth screens. */
@Composable
fun AuthVersionCaption(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextSecondary,
        textAlign = TextAlign.Center,
        modifier = modifier.fillMaxWidth()
    )
}

/** The MCN wordmark above the auth content. */
@Composable
fun AuthLogo(modifier: Modifier = Modifier, widthDp: Int = AUTH_LOGO_WIDTH_DP) {
    DsIcon(
        resource = Res.drawable.ic_superapp_wordmark,
        contentDescription = stringResource(Res.string.superapp_auth_logo_description_mcn),
        modifier = modifier.width(widthDp.dp),
        tint = SuperAppTheme.colors.accentActivePrimaryForeground
    )
}

/**
 * Transition timing for the auth screens: 150 ms, snapped to zero under reduce-motion.
 */
@Composable
fun authTransitionMillis(): Int =
    if (rememberReduceMotion()) 0 else AUTH_TRANSITION_MS

/**
 * Hint area under an auth form. The error text crossfades in the first row; the optional link
 * sits below it and is moved further down while an error is shown, so the two never overlap.
 */
@Composable
fun AuthHintSlot(
    errorText: StringResource?,
    linkText: String?,
    onLinkClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Under reduce-motion this is 0, so both the link offset and the crossfade snap straight to
    // their new state.
    val durationMillis = authTransitionMillis()
    // With an error, the link starts at 34dp instead of 16dp, clear of the error row that starts
    // at 8dp. The slot grows to 52dp whenever a link is shown, so the lowered link still fits.
    val targetLinkTop = if (errorText != null) {
        AUTH_HINT_LINK_TOP_WITH_ERROR_DP.dp
    } else {
        AUTH_HINT_LINK_TOP_DP.dp
    }
    val hasSecondaryRow = linkText != null
    val linkTop by animateDpAsState(
        targetValue = targetLinkTop,
        animationSpec = tween(durationMillis = durationMillis),
        label = "authHintLinkTop"
    )
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(
                if (hasSecondaryRow) {
                    AUTH_HINT_SLOT_HEIGHT_DP.dp
                } else {
                    AUTH_HINT_SLOT_ERROR_ONLY_HEIGHT_DP.dp
                }
            )
            .clipToBounds()
    ) {
        // Crossfade passes the state being drawn into the lambda. When errorText becomes null, the
        // old message keeps fading out instead of vanishing at once.
        androidx.compose.animation.Crossfade(
            targetState = errorText,
            animationSpec = tween(durationMillis = durationMillis),
            label = "authHintError"
        ) { msg ->
            if (msg != null) {
                Text(
                    text = stringResource(msg),
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = SuperAppTheme.colors.basicTextSecondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.widthIn(max = 320.dp)
                )
            }
        }
        if (linkText != null) {
            // The animated offset is read during placement only.
            val linkPlacementModifier = Modifier.offset {
                IntOffset(x = 0, y = linkTop.roundToPx())
            }
            AuthLink(
                text = linkText,
                onClick = onLinkClick,
                modifier = linkPlacementModifier
            )
        }
    }
}

/**
 * Link recipe: single-line `ds14Semibold`, primary link colour and a pointer hint.
 */
@Composable
fun AuthLink(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Text(
        text = text,
        style = TypographyTokens.ds14Semibold.toTextStyle(),
        color = SuperAppTheme.colors.accentActivePrimaryForeground,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = modifier
            .pointerHoverIcon(PointerIcon.Hand)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = onClick
            )
    )
}
