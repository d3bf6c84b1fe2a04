package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.kitBorderDefault

/**
 * Shared two-region layout for purchase flows: a scrollable form column and a summary panel.
 *
 * On [WindowLayout.Expanded] the summary sits in a bordered panel beside the form; other
 * windows stack the form above a full-width summary footer whose height is limited to a
 * fraction of the available height. The stacked content width is capped at
 * [SINGLE_COLUMN_MAX_WIDTH_DP].
 */
@Composable
internal fun AdaptivePurchaseLayout(
    form: @Composable ColumnScope.() -> Unit,
    summary: @Composable () -> Unit,
) {
    // imePadding is applied before the constraints are read, so maxHeight, and with it the footer
    // cap, shrinks while the keyboard is shown.
    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.background)
                .imePadding(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // On short windows the footer must not consume the whole screen.
        val footerMaxHeight = maxHeight * FOOTER_MAX_HEIGHT_FRACTION
        // Remembered outside the branches so scroll positions survive a layout switch.
        val formScroll = rememberScrollState()
        val summaryScroll = rememberScrollState()

        if (LocalWindowLayout.current == WindowLayout.Expanded) {
            val panelShape = RoundedCornerShape(16.dp)
            // widthIn comes before fillMaxSize, so the row fills the window only up to the cap and
            // is centred by TopCenter.
            Row(
                modifier = Modifier.widthIn(max = EXPANDED_MAX_WIDTH_DP.dp).fillMaxSize().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // With the 1360dp cap and 16dp padding each side, the form gets 1328 - 24 - 360 =
                // 944dp.
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .verticalScroll(formScroll),
                ) { form() }
                // Clip comes before border and scroll, so the border stays fixed and scrolling
                // content stays inside the rounded corners.
                Box(
                    modifier =
                        Modifier
                            .width(360.dp)
                            .clip(panelShape)
                            .border(1.dp, SuperAppTheme.kitBorderDefault, panelShape)
                            .verticalScroll(summaryScroll),
                ) { summary() }
            }
        } else {
            Column(
                modifier = Modifier.widthIn(max = SINGLE_COLUMN_MAX_WIDTH_DP.dp).fillMaxSize(),
            ) {
                // Column measures unweighted children first, so the footer takes its height up to
                // the cap and the form gets what remains.
                Column(
                    modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(formScroll),
                ) { form() }
                // The summary wraps its content and scrolls only once it reaches footerMaxHeight.
                Box(
                    modifier =
                        Modifier
                            .heightIn(max = footerMaxHeight)
                            .fillMaxWidth()
                            .verticalScroll(summaryScroll),
                ) { summary() }
            }
        }
    }
}

// Caps the side-by-side layout width on very wide windows.
private const val EXPANDED_MAX_WIDTH_DP = 1360

// Caps the width of the stacked single-column layout.
private const val SINGLE_COLUMN_MAX_WIDTH_DP = 760

/**
 * For example, an 800dp tall window caps the footer at 360dp; a taller summary scrolls inside it.
 */
private const val FOOTER_MAX_HEIGHT_FRACTION = 0.45f
