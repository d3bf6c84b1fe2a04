/*
 * Shared Compose building blocks for backoffice management screens. BackofficeManagementOverlay
 * hosts a page in a full-screen dialog. Inside it, ManagementPageHeader, ManagementSegmented,
 * ManagementSmallButton and the loading, empty and notice composables lay out the content.
 * managementFailureText builds the message that a notice shows after a failed mutation. The
 * overlay and the header each take a canClose flag, and callers pass the same value to both so the
 * Escape key, dismiss requests and the close button stay in step. No state is shared beyond theme
 * colors and the current window layout.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.management

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_close
import torbeto.composeapp.generated.resources.bo_agents_already_exists
import torbeto.composeapp.generated.resources.bo_agents_archived
import torbeto.composeapp.generated.resources.bo_agents_not_archived
import torbeto.composeapp.generated.resources.bo_agents_not_found
import torbeto.composeapp.generated.resources.bo_agents_slug_invalid
import torbeto.composeapp.generated.resources.bo_mgmt_admin_only
import torbeto.composeapp.generated.resources.bo_mgmt_purge_forbidden
import torbeto.composeapp.generated.resources.bo_mgmt_retry
import torbeto.composeapp.generated.resources.bo_users_department_not_found
import torbeto.composeapp.generated.resources.bo_users_user_not_found
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Failure text for management mutation feedback. Known error codes add a
 * localized suffix; an error detail, if any, is appended in parentheses.
 */
@Composable
fun managementFailureText(
    general: String,
    error: BackofficeManagementError?,
): String {
    // Looks up the code in KNOWN_CODES. A null error, a null code or an unmapped code gives a null
    // suffix, which listOfNotNull drops. For example, general "Save failed" with code
    // "ROOM.ADMIN_ONLY" and detail "403" yields "Save failed", then the localized admin-only text,
    // then "(403)", joined by single spaces.
    val suffix = error?.code?.let { KNOWN_CODES[it]?.let { stringResource(it) } }
    val detail = error?.detail?.let { "($it)" }
    return listOfNotNull(general, suffix, detail).joinToString(" ")
}

/**
 * Keys are matched exactly and case-sensitively against the error code string, so a code spelled
 * differently here gets no localized suffix.
 */
private val KNOWN_CODES: Map<String, StringResource> = mapOf(
    "AI_AGENT.SLUG_INVALID" to Res.string.bo_agents_slug_invalid,
    "AI_AGENT.ALREADY_EXISTS" to Res.string.bo_agents_already_exists,
    "AI_AGENT.NOT_FOUND" to Res.string.bo_agents_not_found,
    "AI_AGENT.ARCHIVED" to Res.string.bo_agents_archived,
    "AI_AGENT.NOT_ARCHIVED" to Res.string.bo_agents_not_archived,
    "ROOM.ADMIN_ONLY" to Res.string.bo_mgmt_admin_only,
    "ARCHIVE.PURGE_FORBIDDEN" to Res.string.bo_mgmt_purge_forbidden,
    "USER_STATS.DEPARTMENT_NOT_FOUND" to Res.string.bo_users_department_not_found,
    "USER_STATS.USER_NOT_FOUND" to Res.string.bo_users_user_not_found,
)

/**
 * Full-screen overlay for admin management dialogs. A dismiss request only
 * closes the overlay while [canClose] is true.
 */
@Composable
fun BackofficeManagementOverlay(
    canClose: Boolean,
    onClose: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // In the compact layout the outer padding and corner rounding drop to zero, so the page fills
    // the whole screen.
    val compact = LocalWindowLayout.current == WindowLayout.Compact
    // Turning off the platform default width lets the dialog span the full window, so the inner
    // Box can fill it and draw the dimmed backdrop.
    Dialog(
        onDismissRequest = { if (canClose) onClose() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        val focusRequester = remember { FocusRequester() }
        // Focus is requested once, after the first composition has attached the requester to the
        // Column. Without focus, the Column's onPreviewKeyEvent would not receive the Escape key.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
        // The handler is remembered with canClose and onClose as keys, so it is rebuilt when
        // either changes and never acts on a stale flag. It consumes only an Escape key-down while
        // closing is allowed. Key-up events, other keys and a blocked Escape return false and pass
        // on to the content.
        val onPreviewKey = remember(canClose, onClose) {
            { event: KeyEvent ->
                if (canClose && event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                    onClose()
                    true
                } else {
                    false
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.basicBackgroundOverlay)
                .padding(if (compact) 0.dp else 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The page width is capped at PAGE_MAX_WIDTH_DP on wide windows, and the Box centers
            // it. The focus modifiers sit on this Column so key events from focused children pass
            // through its preview handler. The padding comes last, so it insets the content inside
            // the clipped background.
            Column(
                modifier = Modifier
                    .widthIn(max = PAGE_MAX_WIDTH_DP.dp)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(if (compact) 0.dp else 16.dp))
                    .background(SuperAppTheme.colors.background)
                    .focusRequester(focusRequester)
                    .onPreviewKeyEvent(onPreviewKey)
                    .focusable()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
        }
    }
}

/**
 * Lays out a header row: the title is held to one ellipsized line, and the subtitle shows only
 * when non-null. Caller actions sit between the text and the close button. The close button is
 * disabled while canClose is false, matching the overlay's dismiss rule.
 */
@Composable
fun ManagementPageHeader(
    title: String,
    subtitle: String?,
    canClose: Boolean,
    onClose: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    val closeLabel = stringResource(Res.string.backoffice_ws_close)
    val colors = SuperAppTheme.colors
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // weight(1f) gives the text column all the leftover width, which keeps the actions and the
        // close button pinned to the right edge.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                title,
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds20Medium.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            }
        }
        actions()
        BackofficeTooltip(closeLabel) {
            IconButton(onClick = onClose, enabled = canClose) {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = closeLabel,
                    tint = colors.textSecondary,
                )
            }
        }
    }
}

/**
 * Selection is controlled by the caller and is only shown here. A selectedIndex outside the
 * options highlights no segment. Tapping the segment that is already selected still calls onSelect
 * with its index.
 */
@Composable
fun ManagementSegmented(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier = modifier
            .clip(shape)
            .border(SEGMENT_BORDER_DP.dp, colors.basicBorderPrimary, shape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The selected segment gets the brand background and inverse text. The others stay
        // transparent, so the shared border outlines the whole control.
        options.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            Box(
                modifier = Modifier
                    .heightIn(min = SEGMENT_MIN_HEIGHT_DP.dp)
                    .background(if (selected) SuperAppTheme.elementBrand else Color.Transparent)
                    .clickable(role = Role.Tab) { onSelect(index) }
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    color = if (selected) colors.basicTextInverse else colors.basicTextPrimary,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * A bordered, single-line text button. Its text color follows a fixed priority: disabled wins over
 * danger, and danger wins over the default accent color. A disabled button also ignores clicks.
 */
@Composable
fun ManagementSmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    danger: Boolean = false,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    val foreground = when {
        !enabled -> colors.basicTextSecondary
        danger -> colors.danger
        else -> colors.accentActivePrimaryForeground
    }
    Box(
        modifier = modifier
            .heightIn(min = 32.dp)
            .clip(shape)
            .border(1.dp, colors.basicBorderPrimary, shape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = foreground,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            maxLines = 1,
        )
    }
}

/**
 * Shows a centered spinner with 32 dp padding, filling the available width.
 */
@Composable
fun ManagementLoading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Spinner(Modifier.size(28.dp))
    }
}

/**
 * Shows a centered message, colored as an error when isError is true. A retry TextButton is added
 * only when onRetry is non-null.
 */
@Composable
fun ManagementEmpty(
    text: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    onRetry: (() -> Unit)? = null,
) {
    val colors = SuperAppTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text,
            color = if (isError) colors.danger else colors.basicTextSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        if (onRetry != null) {
            TextButton(stringResource(Res.string.bo_mgmt_retry), onRetry)
        }
    }
}

/**
 * An inline result banner: the border and the leading dot use the danger color for errors and the
 * success color otherwise. Its dismiss button is always enabled.
 */
@Composable
fun ManagementNotice(
    text: String,
    isError: Boolean,
    onDismiss: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val borderColor = if (isError) colors.danger else colors.success
    val closeLabel = stringResource(Res.string.backoffice_ws_close)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A small filled circle in the same color as the border. It is the only colored marker,
        // since the text itself stays in the primary text color.
        Box(Modifier.size(8.dp).clip(CircleShape).background(borderColor))
        Text(
            text,
            color = colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            modifier = Modifier.weight(1f).padding(8.dp),
        )
        IconButton(onClick = onDismiss) {
            Icon(
                Icons.Rounded.Close,
                contentDescription = closeLabel,
                tint = colors.textSecondary,
            )
        }
    }
}

/**
 * These three values are in dp. They are turned into Dp at the point of use: the page width cap,
 * the minimum segment height and the segment border width.
 */
private const val PAGE_MAX_WIDTH_DP = 1440
private const val SEGMENT_MIN_HEIGHT_DP = 32
private const val SEGMENT_BORDER_DP = 1
