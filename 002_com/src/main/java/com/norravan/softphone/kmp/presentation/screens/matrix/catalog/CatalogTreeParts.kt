/*
 * Small composables for catalog tree rows: a pending-requests badge, a relation icon, a draft
 * label, search-match highlighting, and a drag-to-reorder modifier. The badge and the relation
 * icon wrap their content in BackofficeTooltip, and each uses the same localized text for the
 * tooltip and its label or content description. Highlighting gets its match ranges from
 * matchRanges and caches the built string. The drag modifier keeps its offset and dragging flag
 * per row and reports a new index only when the drag is released.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.norravan.softphone.core.model.matrix.TopicRelationType
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlin.math.roundToInt

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_draft
import torbeto.composeapp.generated.resources.bo_cat_relation_broader
import torbeto.composeapp.generated.resources.bo_cat_relation_same_level
import torbeto.composeapp.generated.resources.bo_cat_relation_subtopic
import torbeto.composeapp.generated.resources.bo_cat_requests_title

import org.jetbrains.compose.resources.stringResource

private const val BADGE_MIN_DP = 16
/**
 * Counts above this value show as the cap followed by a plus sign.
 */
private const val BADGE_CAP = 99
private const val RELATION_GLYPH_DP = 12
/**
 * Alpha applied to the brand color behind each highlighted match.
 */
private const val HIGHLIGHT_ALPHA = 0.25f

/** Pending-requests count badge, hidden when [count] is not positive. [onBrand] swaps its colors for brand backgrounds. */
@Composable
fun CatalogPendingBadge(
    count: Int,
    onBrand: Boolean = false,
) {
    // A zero or negative count renders nothing, not even the tooltip.
    if (count <= 0) return
    // The tooltip always carries the full count, so a count of 150 shows "99+" on the badge but
    // 150 in the tooltip.
    val label = "${stringResource(Res.string.bo_cat_requests_title)}: $count"
    val brand = SuperAppTheme.elementBrand
    val inverse = SuperAppTheme.colors.basicTextInverse
    BackofficeTooltip(label) {
        // With CircleShape clipping, a one-digit label stays a 16dp circle, while wider labels
        // stretch the box into a pill with 4dp of padding on each side.
        Box(
            modifier =
                Modifier
                    .defaultMinSize(minWidth = BADGE_MIN_DP.dp, minHeight = BADGE_MIN_DP.dp)
                    .clip(CircleShape)
                    .background(if (onBrand) inverse else brand)
                    .padding(horizontal = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A count of 99 prints "99" and a count of 100 prints "99+". Text and background
            // colors swap when onBrand is set.
            Text(
                text = if (count > BADGE_CAP) "$BADGE_CAP+" else "$count",
                style = TypographyTokens.ds10Regular.toTextStyle(),
                color = if (onBrand) brand else inverse,
                maxLines = 1,
            )
        }
    }
}

/** Icon for a [TopicRelationType], with a tooltip describing the relation. */
@Composable
fun CatalogRelationGlyph(
    relation: TopicRelationType,
    tint: Color = SuperAppTheme.elementSub,
) {
    // With no else branch, this when expression must cover every TopicRelationType value.
    // One-to-one and many-to-many share the same-level description.
    val descRes =
        when (relation) {
            TopicRelationType.ONE_TO_MANY -> Res.string.bo_cat_relation_subtopic
            TopicRelationType.MANY_TO_ONE -> Res.string.bo_cat_relation_broader
            TopicRelationType.ONE_TO_ONE, TopicRelationType.MANY_TO_MANY ->
                Res.string.bo_cat_relation_same_level
        }
    val desc = stringResource(descRes)
    BackofficeTooltip(desc) {
        // The description also serves as the icon's content description for accessibility.
        Icon(
            imageVector = relation.glyph(),
            contentDescription = desc,
            modifier = Modifier.size(RELATION_GLYPH_DP.dp),
            tint = tint,
        )
    }
}

/** Single-line `Draft` label in [color]. */
@Composable
fun CatalogDraftMark(color: Color = SuperAppTheme.elementBrand) {
    Text(
        text = stringResource(Res.string.bo_cat_draft),
        style = TypographyTokens.ds12Regular.toTextStyle(),
        color = color,
        maxLines = 1,
    )
}

/** [text] with every match of [needle] given a translucent brand-colored background. */
@Composable
fun catalogHighlighted(
    text: String,
    needle: String,
): AnnotatedString {
    val accent = SuperAppTheme.elementBrand
    // The string is rebuilt only when the text, the needle or the accent changes, so a theme
    // change that alters the brand color also rebuilds it.
    return remember(text, needle, accent) {
        buildAnnotatedString {
            append(text)
            for (r in matchRanges(text, needle)) {
                // The ranges are inclusive but addStyle takes an exclusive end. For example, the
                // range 2..4 styles characters 2 to 4 with an end of 5.
                addStyle(SpanStyle(background = accent.copy(alpha = HIGHLIGHT_ALPHA)), r.first, r.last + 1)
            }
        }
    }
}

/**
 * Vertical drag-to-reorder for a row in a list of [count] rows of [rowHeightPx] height.
 * Returns the modifier unchanged when disabled, with fewer than two rows, or without a row height.
 * On release the row's new index is passed to [onDrop] if it moved.
 */
@Composable
fun Modifier.catalogFavoriteDrag(
    enabled: Boolean,
    index: Int,
    count: Int,
    rowHeightPx: Float,
    onDrop: (Int) -> Unit,
): Modifier {
    // With a single row there is nowhere to move. A zero row height would also break the index
    // division on release.
    if (!enabled || count < 2 || rowHeightPx <= 0f) return this
    var offset by remember { mutableStateOf(0f) }
    var dragging by remember { mutableStateOf(false) }
    // Lets the long-running gesture coroutine call the latest onDrop without restarting
    // pointerInput.
    val currentOnDrop by rememberUpdatedState(onDrop)
    return this
        .zIndex(if (dragging) 1f else 0f)
        .graphicsLayer { translationY = offset }
        .pointerInput(index, count, rowHeightPx) {
            detectDragGestures(
                onDragStart = { dragging = true },
                onDragEnd = {
                    val target = (index + (offset / rowHeightPx).roundToInt()).coerceIn(0, count - 1)
                    dragging = false
                    offset = 0f
                    if (target != index) currentOnDrop(target)
                },
                onDragCancel = {
                    dragging = false
                    offset = 0f
                },
                onDrag = { change, drag ->
                    change.consume()
                    offset += drag.y
                },
            )
        }
}
