/*
 * Gives the AICC group dialogs shared Compose pieces: a search field, a modal card frame, an error
 * banner, a timed toast and a check for the submit key chord. These pieces keep no state of their
 * own beyond remembered lambdas and a scroll position. The search text, the current toast and its
 * serial all come from the caller and flow back through onValueChange and onDismiss. The dialog
 * frame places the caller's content in a scrolling middle region between a fixed title row and a
 * footer. It also applies the modifier that aiccTrackActivity builds from LocalAiccActivity to the
 * card. The dp constants below fix every size, and the two width constants choose a small or a
 * large dialog.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccTrackActivity
import com.norravan.softphone.kmp.presentation.screens.contactCenter.LocalAiccActivity
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitSearchFill
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.TextFieldIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_created
import torbeto.composeapp.generated.resources.aicc_groups_close
import torbeto.composeapp.generated.resources.aicc_groups_deleted
import torbeto.composeapp.generated.resources.aicc_groups_retry
import torbeto.composeapp.generated.resources.aicc_groups_saved
import torbeto.composeapp.generated.resources.aicc_groups_search_clear

import org.jetbrains.compose.resources.stringResource

/**
 * Shared chrome for the desktop AICC group dialogs: a search field, a modal
 * dialog frame, an error banner and a toast host.
 */

/** Small dialog max width. */
internal val AICC_GROUPS_DIALOG_SM_DP = 300.dp

/** Large dialog max width. */
internal val AICC_GROUPS_DIALOG_LG_DP = 800.dp

private const val SEARCH_HEIGHT_DP = 40

private const val SEARCH_RADIUS_DP = 10

/**
 * Tap target for the clear button; with the 16 dp icon inside it leaves 6 dp of margin on each
 * side.
 */
private const val SEARCH_CLEAR_TARGET_DP = 28

/**
 * Also used for the dialog close icon, so the search icon and the close icon stay the same size.
 */
private const val SEARCH_ICON_DP = 18

private const val SEARCH_CLEAR_ICON_DP = 16

private const val DIALOG_RADIUS_DP = 28

/** Share of the window height the dialog card may take. */
private const val DIALOG_MAX_HEIGHT_FRACTION = 0.85f

/**
 * Size of the circular close-button target in the dialog title row, which holds an 18 dp icon.
 */
private const val DIALOG_TITLE_ICON_DP = 36

/**
 * Time in milliseconds, about 5.6 seconds, before the toast host calls onDismiss.
 */
private const val TOAST_MILLIS = 5555L

private const val TOAST_RADIUS_DP = 12

private const val TOAST_ELEVATION_DP = 6

private const val ERROR_RADIUS_DP = 8

/**
 * Rounded search pill: a leading search icon, a single-line text field with a
 * placeholder, and a clear button while [value] is not empty. Enter is consumed;
 * with [clearsOnEscape], Escape clears a non-empty [value] and is consumed.
 */
@Composable
internal fun AiccGroupsSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    clearsOnEscape: Boolean = false,
) {
    val colors = SuperAppTheme.colors
    val clearLabel = stringResource(Res.string.aicc_groups_search_clear)
    // The style carries the primary text colour for typed text, while the placeholder draws in the
    // tertiary colour.
    val textStyle = TypographyTokens.regular14.toTextStyle().copy(color = colors.basicTextPrimary)
    // Consumes Enter; with clearsOnEscape, Escape clears a non-empty value.
    val previewKey = remember(clearsOnEscape, value, onValueChange) {
        { event: KeyEvent ->
            when {
                // The lambda is remembered with value among its keys, so it is rebuilt on each
                // keystroke and the Escape check reads the current text, not a stale one. Only
                // KeyDown is handled; every key-up event returns false and passes on.
                event.type != KeyEventType.KeyDown -> false
                // Returning true consumes the key down, so the text field and any later onKeyEvent
                // handlers never see Enter. A parent's onPreviewKeyEvent runs before this one and
                // can still see it.
                event.key == Key.Enter || event.key == Key.NumPadEnter -> true
                // Escape on an empty field returns false and is left for outer handlers. Only a
                // non-empty value is cleared and consumed.
                clearsOnEscape && event.key == Key.Escape && value.isNotEmpty() -> {
                    onValueChange("")
                    true
                }
                else -> false
            }
        }
    }
    Row(
        modifier = modifier
            .height(SEARCH_HEIGHT_DP.dp)
            .clip(RoundedCornerShape(SEARCH_RADIUS_DP.dp))
            .background(SuperAppTheme.kitSearchFill)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(
            imageVector = BackofficeIcons.search,
            contentDescription = null,
            modifier = Modifier.size(SEARCH_ICON_DP.dp),
            tint = SuperAppTheme.elementSub,
        )
        // Weight gives the text area all the width left after the icon and the optional clear
        // button.
        Box(modifier = Modifier.weight(1f)) {
            // The placeholder shares the Box with the field and is drawn beneath it, only while
            // the value is empty. The first typed character removes it.
            if (value.isEmpty()) {
                Text(
                    text = placeholder,
                    color = SuperAppTheme.kitTextTertiary,
                    style = TypographyTokens.regular14.toTextStyle(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // The focus requester is attached only when given; otherwise the plain Modifier adds
            // nothing to the chain.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (focusRequester != null) {
                            Modifier.focusRequester(focusRequester)
                        } else {
                            Modifier
                        },
                    )
                    .onPreviewKeyEvent(previewKey),
                textStyle = textStyle,
                singleLine = true,
                cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
            )
        }
        // The clear button exists only while there is text, so the text area widens again once the
        // value is empty.
        if (value.isNotEmpty()) {
            // Remembered on onValueChange, so the click lambda stays the same across keystrokes.
            val onClear = remember(onValueChange) { { onValueChange("") } }
            Box(
                modifier = Modifier
                    .size(SEARCH_CLEAR_TARGET_DP.dp)
                    .clip(CircleShape)
                    .clickable(
                        onClickLabel = clearLabel,
                        role = Role.Button,
                        onClick = onClear,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = TextFieldIcons.close,
                    contentDescription = clearLabel,
                    modifier = Modifier.size(SEARCH_CLEAR_ICON_DP.dp),
                    tint = SuperAppTheme.elementSub,
                )
            }
        }
    }
}

/**
 * A centred modal card capped at [maxWidth] and at [DIALOG_MAX_HEIGHT_FRACTION]
 * of the window height, with a title row and close button, a content region
 * that scrolls on its own, and a footer row below it.
 */
@Composable
internal fun AiccGroupsDialogFrame(
    title: String,
    maxWidth: Dp,
    onDismiss: () -> Unit,
    footer: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Window height converted from pixels to dp. For example, 1000 px at density 2 gives 500 dp,
    // so the card is capped at 425 dp.
    val windowHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    val closeLabel = stringResource(Res.string.aicc_groups_close)
    val activity = Modifier.aiccTrackActivity(LocalAiccActivity.current)
    // Turning off the platform default width lets the card's own widthIn and fillMaxWidth set its
    // width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The outer Box centres the card and keeps a 16 dp margin on each side when the window is
        // narrow.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The caller's modifier comes first, then the activity modifier, then the caps. With
            // AICC_GROUPS_DIALOG_SM_DP the card is 300 dp wide when there is room, and narrower
            // otherwise.
            Column(
                modifier = modifier
                    .then(activity)
                    .widthIn(max = maxWidth)
                    .fillMaxWidth()
                    .heightIn(max = windowHeight * DIALOG_MAX_HEIGHT_FRACTION)
                    .clip(RoundedCornerShape(DIALOG_RADIUS_DP.dp))
                    .background(SuperAppTheme.colors.basicBackgroundPrimary)
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The title takes the remaining width and ellipsizes after two lines, so the
                    // close button is never pushed out.
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = SuperAppTheme.colors.basicTextPrimary,
                        style = TypographyTokens.ds18Medium.toTextStyle(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    // Close button with a tooltip.
                    SoftphoneTooltip(label = closeLabel) {
                        // The close button calls the same onDismiss as the dialog's dismiss
                        // request, so both routes reach one callback.
                        Box(
                            modifier = Modifier
                                .size(DIALOG_TITLE_ICON_DP.dp)
                                .clip(CircleShape)
                                .clickable(
                                    onClickLabel = closeLabel,
                                    role = Role.Button,
                                    onClick = onDismiss,
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = TextFieldIcons.close,
                                contentDescription = closeLabel,
                                modifier = Modifier.size(SEARCH_ICON_DP.dp),
                                tint = SuperAppTheme.elementSub,
                            )
                        }
                    }
                }
                // With fill = false the content takes only the height it needs, but no more than
                // is left after the title and footer. Once the card reaches its height cap, this
                // region scrolls while the title and footer stay visible.
                Column(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    content()
                }
                // Footer items are aligned to the end and wrap onto new rows 8 dp apart when they
                // do not fit on one line.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    footer()
                }
            }
        }
    }
}

/** Red error banner with an optional Retry action. */
@Composable
internal fun AiccGroupsErrorBox(
    text: String,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
) {
    val colors = SuperAppTheme.colors
    // The banner uses the secondary error colour as its fill and the primary error colour for its
    // text.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(ERROR_RADIUS_DP.dp))
            .background(colors.accentErrorSecondary)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // With fill = false a short message does not stretch the row, and a long one wraps while
        // leaving room for the button.
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false),
            color = colors.accentErrorPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        // The Retry button is shown only when a retry callback is passed.
        if (onRetry != null) {
            ButtonSecondary(
                text = stringResource(Res.string.aicc_groups_retry),
                onClick = onRetry,
            )
        }
    }
}

/**
 * Toast pill shown as a polite live region (elevation 6, radius 12). It calls
 * [onDismiss] after [TOAST_MILLIS]; the timer restarts whenever [serial] or
 * [toast] changes. Nothing is shown while [toast] is null.
 */
@Composable
internal fun AiccGroupsToastHost(
    toast: AiccGroupsToast?,
    serial: Int,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on the serial too, so repeating the same toast restarts the timer.
    LaunchedEffect(serial, toast) {
        // When toast turns null the effect restarts and does nothing. Any change of serial or
        // toast cancels the pending delay, so onDismiss fires only for the latest toast.
        if (toast != null) {
            delay(TOAST_MILLIS)
            onDismiss()
        }
    }
    // The early return comes after the effect, so the effect is always in the composition, even
    // when no toast is shown.
    if (toast == null) return
    val colors = SuperAppTheme.colors
    // The when lists every case with no else branch, so a new toast constant must be given a
    // string here before the code compiles.
    val text = stringResource(
        when (toast) {
            AiccGroupsToast.CREATED -> Res.string.aicc_groups_created
            AiccGroupsToast.SAVED -> Res.string.aicc_groups_saved
            AiccGroupsToast.DELETED -> Res.string.aicc_groups_deleted
        },
    )
    // The toast uses inverted colours: the primary text colour as the fill and the background
    // colour for its text. The polite live region lets screen readers announce it without
    // interrupting speech.
    Surface(
        modifier = modifier.semantics { liveRegion = LiveRegionMode.Polite },
        shape = RoundedCornerShape(TOAST_RADIUS_DP.dp),
        color = colors.basicTextPrimary,
        shadowElevation = TOAST_ELEVATION_DP.dp,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = colors.basicBackgroundPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
    }
}

/** True when this key event is the ctrl/cmd+Enter submit chord. */
internal fun KeyEvent.isSubmitChord(): Boolean =
    type == KeyEventType.KeyDown &&
        (key == Key.Enter || key == Key.NumPadEnter) &&
        (isCtrlPressed || isMetaPressed)
