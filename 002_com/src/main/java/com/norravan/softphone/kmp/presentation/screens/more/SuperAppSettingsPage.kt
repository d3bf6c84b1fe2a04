/*
 * Lays out a settings page as a fixed header above a scrolling body. The outer column fills the
 * screen: the gradient header comes first at a fixed 56dp height, and the box below gets all the
 * height that is left. Only that box scrolls, so the header stays in place while the cards move.
 * Callers pass their cards as ColumnScope content, and the inner column spaces them and caps their
 * width. SETTINGS_ROW_VERTICAL_PADDING is exported so that rows built elsewhere can share one
 * vertical padding.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Vertical padding of one row in a settings card. */
val SETTINGS_ROW_VERTICAL_PADDING: Dp = 12.dp

/**
 * A settings page: the gradient header (back arrow when [onBack] is given, the title, then
 * [headerAction] and [actions]) over a scrolling column of cards, at most [maxContentWidth] wide
 * and centred, with [bottomPadding] kept free under the last card.
 */
@Composable
fun SuperAppSettingsPage(
    title: String,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    maxContentWidth: Dp = Dp.Unspecified,
    headerAction: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background covers the whole page, so on a wide window the strips beside the width-capped
    // content column use the same colour.
    Column(modifier = modifier.fillMaxSize().background(SuperAppTheme.colors.basicBackground)) {
        // The header sits outside the scrolling box, so it never scrolls away with the cards.
        GradientHeader {
            // Each header item is centred vertically in the 56dp row, and the 4dp side padding
            // frames both the back button and the actions.
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With no onBack the arrow is left out, and the title's start padding grows from
                // 4dp to 16dp. That puts the title 20dp from the edge, counting the row's own 4dp.
                if (onBack != null) {
                    // A click calls onBack directly; this page does no navigation of its own.
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null, tint = SuperAppTheme.colors.textPrimary)
                    }
                }
                // weight(1f) gives the title all the width the arrow and actions leave free, which
                // pushes the actions to the end. A single line with an ellipsis keeps a long title
                // from squeezing the actions out.
                Text(
                    title,
                    style = TypographyTokens.ds18Medium.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f).padding(start = if (onBack == null) 16.dp else 4.dp),
                )
                // headerAction is drawn before the actions row content, and both sit after the
                // title.
                headerAction?.invoke()
                // With the default empty lambda, nothing is added after headerAction.
                actions()
            }
        }
        // weight(1f) sizes the box to the height under the header. verticalScroll then lets the
        // cards grow taller than that, and TopCenter centres the width-capped column horizontally.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn comes before fillMaxWidth, so the column fills the width only up to
            // maxContentWidth; Dp.Unspecified sets no cap. The bottom padding adds the caller's
            // space to 16dp, so bottomPadding = 80dp gives 96dp under the last card.
            Column(
                modifier = Modifier
                    .widthIn(max = maxContentWidth)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 16.dp + bottomPadding),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = content,
            )
        }
    }
}
