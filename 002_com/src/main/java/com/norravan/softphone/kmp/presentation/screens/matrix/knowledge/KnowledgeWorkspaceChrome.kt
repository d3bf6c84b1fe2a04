/*
 * Builds the Compose pieces that show the knowledge panel outside its normal docked form: a wide
 * pane with its own header, a marker left in the docked pane while the content is popped out, a
 * banner offering the wide layout, and the header action row. The composables hold no state. Every
 * action goes back to the caller through the callbacks passed in, and the caller decides which
 * piece to show. KnowledgePaneActions is reused inside the wide pane with its expand callback left
 * out, so only the pop-out button appears there. knowledgeWideShortcut supplies the key hint in
 * the expand tooltip, and keptOutOfLayout lets a caller keep content composed while it takes up no
 * room.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.CloseFullscreen
import androidx.compose.material.icons.rounded.OpenInFull
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccCommandKeyPrefix
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_collapse_wide
import torbeto.composeapp.generated.resources.backoffice_knowledge_detached
import torbeto.composeapp.generated.resources.backoffice_knowledge_expand
import torbeto.composeapp.generated.resources.backoffice_knowledge_expand_offer
import torbeto.composeapp.generated.resources.backoffice_knowledge_expand_wide
import torbeto.composeapp.generated.resources.backoffice_knowledge_open_window
import torbeto.composeapp.generated.resources.backoffice_knowledge_return
import torbeto.composeapp.generated.resources.backoffice_knowledge_show_window
import torbeto.composeapp.generated.resources.backoffice_knowledge_tab
import torbeto.composeapp.generated.resources.backoffice_ws_close

import org.jetbrains.compose.resources.stringResource

/**
 * Corner radius, in dp, of the offer banner's rounded background.
 */
private const val OFFER_RADIUS_DP = 8
/**
 * Edge length, in dp, of the pop-out icon shown in the detached marker.
 */
private const val MARKER_ICON_DP = 28

/**
 * The wide-mode shortcut as shown in tooltips: ⇧⌘K where the command key is ⌘,
 * Ctrl+Shift+K otherwise.
 */
val knowledgeWideShortcut: String
    get() = if (aiccCommandKeyPrefix == "⌘") "⇧⌘K" else "Ctrl+Shift+K"

/**
 * Keeps content in composition while taking it out of layout: when [hidden], the
 * content is neither measured nor placed and the node reports the minimum
 * constraints as its size.
 */
internal fun Modifier.keptOutOfLayout(hidden: Boolean): Modifier =
    if (!hidden) this
    else layout { _, constraints ->
        layout(constraints.minWidth, constraints.minHeight) {}
    }

/**
 * The pane-header actions — pop out + expand.
 *
 * Renders nothing when neither action is available.
 */
@Composable
internal fun KnowledgePaneActions(
    onExpand: (() -> Unit)?,
    onOpenWindow: (() -> Unit)?,
    windowEnabled: Boolean,
    windowOpen: Boolean,
) {
    // With both callbacks null, no Row is emitted at all, so an empty header slot adds no node.
    if (onExpand == null && onOpenWindow == null) return
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The pop-out button is emitted before the expand button, so it sits to the left of expand
        // when both are present.
        if (onOpenWindow != null) {
            KnowledgeIconButton(
                icon = Icons.Rounded.OpenInNew,
                tooltip = stringResource(
                    if (windowOpen) {
                        // When a window is already open, only the tooltip string changes. The
                        // click still goes to the same onOpenWindow callback.
                        Res.string.backoffice_knowledge_show_window
                    } else {
                        Res.string.backoffice_knowledge_open_window
                    }
                ),
                onClick = onOpenWindow,
                enabled = windowEnabled,
            )
        }
        // windowEnabled applies only to the pop-out button; expand gets no enabled argument. The
        // tooltip appends the shortcut in parentheses, for example "(⇧⌘K)" when
        // aiccCommandKeyPrefix is "⌘" and "(Ctrl+Shift+K)" otherwise.
        if (onExpand != null) {
            KnowledgeIconButton(
                icon = Icons.Rounded.OpenInFull,
                tooltip = "${stringResource(Res.string.backoffice_knowledge_expand_wide)} ($knowledgeWideShortcut)",
                onClick = onExpand,
            )
        }
    }
}

/**
 * Wide-mode pane: a header with the knowledge title, [roomName], the pop-out
 * action and a collapse button, above [content].
 */
@Composable
fun KnowledgeExpandedPane(
    roomName: String?,
    focusRequester: FocusRequester,
    onCollapse: () -> Unit,
    onOpenWindow: (() -> Unit)?,
    windowEnabled: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // focusRequester comes before focusable so the requester attaches to the focus target this
    // Column creates, which lets the caller move focus onto the whole pane. No key handler is
    // attached in this composable.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .focusRequester(focusRequester)
            .focusable(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title has no weight, so the Row measures it first at its natural single-line
            // width. The room name then gets whatever width is left.
            Text(
                text = stringResource(Res.string.backoffice_knowledge_tab),
                style = TypographyTokens.ds16Semibold.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
            )
            // A null roomName renders as an empty string. Its weight(1f) still takes the leftover
            // width, which keeps the action buttons pushed to the end, and long names are cut with
            // an ellipsis.
            Text(
                roomName ?: "",
                style = TypographyTokens.regular14.toTextStyle(),
                color = SuperAppTheme.elementSub,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
            // onExpand is null because the pane is already wide. windowOpen is fixed at false, so
            // the tooltip here is always the open-window string.
            KnowledgePaneActions(
                onExpand = null,
                onOpenWindow = onOpenWindow,
                windowEnabled = windowEnabled,
                windowOpen = false,
            )
            // The "(Esc)" suffix is only label text built from a literal; the click calls
            // onCollapse.
            KnowledgeIconButton(
                icon = Icons.Rounded.CloseFullscreen,
                tooltip = "${stringResource(Res.string.backoffice_knowledge_collapse_wide)} (Esc)",
                onClick = onCollapse,
            )
        }

        // weight(1f) gives the content all the height left below the header row.
        Box(Modifier.weight(1f).fillMaxWidth()) { content() }
    }
}

/**
 * Shown in the docked pane while the knowledge is popped out, with a button to
 * bring it back.
 */
@Composable
fun KnowledgeDetachedMarker(onReturn: () -> Unit, modifier: Modifier = Modifier) {
    // The marker fills the space it is given and centres its column both ways.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // contentDescription is null because the text below states the detached state, so the
            // icon is decorative.
            Icon(
                imageVector = Icons.Rounded.OpenInNew,
                contentDescription = null,
                modifier = Modifier.size(MARKER_ICON_DP.dp),
                tint = SuperAppTheme.elementSub,
            )
            Text(
                text = stringResource(Res.string.backoffice_knowledge_detached),
                style = TypographyTokens.regular14.toTextStyle(),
                color = SuperAppTheme.elementSub,
                textAlign = TextAlign.Center,
            )
            // The return button passes onReturn straight through and adds no logic of its own.
            SecondaryButton(
                text = stringResource(Res.string.backoffice_knowledge_return),
                onClick = onReturn,
            )
        }
    }
}

/**
 * Offer to switch to the wide knowledge layout, with an expand action and a
 * dismiss button.
 */
@Composable
fun KnowledgeExpandOfferBanner(
    onExpand: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The first padding (16 horizontal, 4 vertical) is applied before
    // clip and background, so it forms a margin outside the rounded fill. The later padding (start
    // 12, end 4) insets the children inside the fill.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(OFFER_RADIUS_DP.dp))
            .background(SuperAppTheme.colors.textFieldContainer)
            .padding(start = 12.dp, end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the message take the leftover width and pushes both buttons to the end.
        // With no maxLines set, long text wraps instead of being cut.
        Text(
            text = stringResource(Res.string.backoffice_knowledge_expand_offer),
            modifier = Modifier.weight(1f),
            style = TypographyTokens.regular12.toTextStyle(),
            color = SuperAppTheme.colors.textSecondary,
        )
        // Expand gets the full text-button treatment, while dismiss below is a smaller icon.
        TextButton(
            text = stringResource(Res.string.backoffice_knowledge_expand),
            onClick = onExpand,
        )
        // The close icon is tinted with elementSub so it stays visually below the expand action,
        // and a click calls onDismiss.
        KnowledgeIconButton(
            icon = Icons.Rounded.Close,
            tooltip = stringResource(Res.string.backoffice_ws_close),
            onClick = onDismiss,
            tint = SuperAppTheme.elementSub,
        )
    }
}
