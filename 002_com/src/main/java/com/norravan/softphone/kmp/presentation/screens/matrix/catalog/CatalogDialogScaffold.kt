/*
 * Wraps catalog dialog content in one shared frame: a platform Dialog that holds a rounded card of
 * bounded width, with a title, a scroll region for the caller's fields and an end-aligned action
 * row. Callers pass their form rows as the content lambda and their buttons as actions. Every
 * dismiss request goes straight to onDismiss, so any rule against closing while a request runs has
 * to live in that callback.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/**
 * The frame every catalog dialog shares: a card with the [title], the scrollable [content] and a
 * row of [actions] aligned to the end. A tap outside or Escape calls [onDismiss].
 */
@Composable
fun CatalogDialogScaffold(
    title: String,
    onDismiss: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Dialog passes each dismiss request to onDismiss without a check of its own. The room and
    // topic forms in this package ignore it while busy.
    Dialog(onDismissRequest = onDismiss) {
        // The caller's modifier comes first in the chain, ahead of the 360–560 dp width bound.
        Surface(
            modifier = modifier.widthIn(min = 360.dp, max = 560.dp),
            shape = RoundedCornerShape(16.dp),
            color = SuperAppTheme.cardSurface,
        ) {
            // Only the middle column scrolls, so the title and the action row stay in view however
            // long the form grows.
            Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(title, style = TypographyTokens.ds18Medium.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
                // The 560 dp height cap placed before verticalScroll gives the scroll region a
                // fixed bound. Taller content then scrolls inside it.
                Column(
                    modifier = Modifier.heightIn(max = 560.dp).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = content,
                )
                // Spacing with Alignment.End packs the buttons against the end edge, 8 dp apart,
                // so the last button passed sits at the edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically,
                    content = actions,
                )
            }
        }
    }
}
