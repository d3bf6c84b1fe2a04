/*
 * Builds a bottom sheet body as one column: a title, a spacer, a themed divider, the caller's
 * content, and a bottom gap of configurable height. The outer Box paints the theme's primary
 * background and can optionally size itself to its children's minimum intrinsic height.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultBottomSheetContent(
    modifier: Modifier = Modifier,
    title: String,
    bottomPadding: Dp = 0.dp,
    useIntrinsicHeight: Boolean = false,
    titleCentered: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .then(
                if (useIntrinsicHeight) {
                    // This is chained after the caller's modifier, so it adds to whatever size the
                    // caller set; when the flag is false, the plain Modifier adds nothing.
                    Modifier.height(IntrinsicSize.Min)
                } else Modifier
            )
            .background(Theme.colors.primaryBackgroundColor)
    ) {
        Column {
            // Centering needs fillMaxWidth, because TextAlign.Center only centers within the
            // text's own width. Without it, wrap-content text would stay at the start. The
            // non-centered case passes a null textAlign and uses only start padding.
            Text(
                text = title,
                modifier = if (titleCentered) Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp) else Modifier.padding(start = 24.dp),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium18,
                textAlign = if (titleCentered) TextAlign.Center else null
            )
            DefaultSpacer()

            HorizontalDivider(color = Theme.colors.borderColorPrimary)

            // Content runs in ColumnScope, so callers can use column-only modifiers such as weight
            // or horizontal alignment.
            content()

            // With the default 0.dp this spacer has zero height; the preview's 30.dp adds a 30 dp
            // gap below the content.
            Spacer(
                Modifier
                    .height(bottomPadding)
                    .fillMaxWidth())
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultBottomSheetContent() {
    DefaultBottomSheetContent(
        title = "Выберете что-нибудь",
        bottomPadding = 30.dp,
        content = {
            // Заглушка для контента
            Text(
                text = "Здесь будут отображаться опции",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                textAlign = TextAlign.Center
            )
        }
    )
}
