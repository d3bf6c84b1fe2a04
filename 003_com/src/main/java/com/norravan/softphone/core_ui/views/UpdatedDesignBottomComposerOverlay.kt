/*
 * Lays out a screen whose bottom composer either floats over the content with a gradient behind it
 * or sits docked below the content, depending on LocalUpdatedDesignEnabled.
 * UpdatedDesignComposerListLayout measures the composer with onSizeChanged and keeps the height in
 * state. That height feeds rememberUpdatedDesignComposerOverlayInfo, which hands the arithmetic to
 * resolveUpdatedDesignComposerOverlayInfo. The resulting info tells the content how much bottom
 * space to reserve and tells the scrim how tall to paint.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

/**
 * List layout used when a bottom composer can float over scrollable content.
 *
 * Disabled design paths keep the composer as a docked/footer sibling. Enabled paths reserve
 * bottom space for the composer and paint a gradient backdrop behind the overlay.
 */
@Composable
fun UpdatedDesignComposerListLayout(
    composer: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    verticalPadding: Dp = Defaults.primaryScreenVerticalPadding,
    horizontalPadding: Dp = Defaults.primaryScreenHorizontalPadding,
    extraBottomInset: Dp = 0.dp,
    content: @Composable (composerOverlayBottomClearance: Dp) -> Unit,
) {
    val density = LocalDensity.current
    // Stays null until the composer's first layout pass. Writing it recomposes this layout, so the
    // clearance follows the composer's real height, for example when it grows to several lines.
    var measuredComposerHeight by remember { mutableStateOf<Dp?>(null) }
    val overlayInfo = rememberUpdatedDesignComposerOverlayInfo(
        verticalPadding = verticalPadding,
        extraBottomInset = extraBottomInset,
        measuredRowHeight = measuredComposerHeight,
    )

    // The flag comes from the same info that holds the numbers, so the branch taken and the
    // clearance values always agree.
    if (overlayInfo.isEnabled) {
        Box(modifier = modifier.fillMaxSize()) {
            // The content is emitted before the overlay, so the later Box children draw on top of
            // it. The content gets the clearance so it can pad its bottom and let its last items
            // scroll above the composer.
            content(overlayInfo.clearance)

            UpdatedDesignBottomComposerOverlay(
                overlayInfo = overlayInfo,
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalPadding = verticalPadding,
                horizontalPadding = horizontalPadding,
                extraBottomInset = extraBottomInset,
                composer = {
                    val onComposerSizeChanged: (IntSize) -> Unit = remember(density) {
                        { size ->
                            val measuredHeight = with(density) { size.height.toDp() }
                            // Comparing before assigning skips a state write, and the
                            // recomposition it would trigger, when this height is already
                            // recorded.
                            if (measuredComposerHeight != measuredHeight) {
                                measuredComposerHeight = measuredHeight
                            }
                        }
                    }
                    Box(
                        modifier = Modifier.onSizeChanged(onComposerSizeChanged),
                    ) {
                        composer()
                    }
                },
            )
        }
    } else {
        // In the docked path, weight(1f) gives the content all height left after the composer. The
        // content gets 0.dp because nothing overlaps it.
        Column(modifier = modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                content(0.dp)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = horizontalPadding,
                        top = verticalPadding,
                        end = horizontalPadding,
                        bottom = verticalPadding + extraBottomInset,
                    ),
            ) {
                composer()
            }
        }
    }
}

@Composable
fun UpdatedDesignBottomComposerOverlay(
    overlayInfo: UpdatedDesignComposerOverlayInfo,
    modifier: Modifier = Modifier,
    verticalPadding: Dp = Defaults.primaryScreenVerticalPadding,
    horizontalPadding: Dp = Defaults.primaryScreenHorizontalPadding,
    extraBottomInset: Dp = 0.dp,
    composer: @Composable () -> Unit,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The scrim is declared before the composer box so it draws behind it. Both are
        // bottom-aligned, so the gradient rises from the bottom edge.
        UpdatedDesignBottomComposerScrim(
            overlayInfo = overlayInfo,
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = verticalPadding,
                    end = horizontalPadding,
                    bottom = verticalPadding + extraBottomInset,
                ),
        ) {
            composer()
        }
    }
}

@Composable
private fun rememberUpdatedDesignComposerOverlayInfo(
    verticalPadding: Dp,
    extraBottomInset: Dp,
    measuredRowHeight: Dp?,
): UpdatedDesignComposerOverlayInfo {
    val updatedDesignEnabled = LocalUpdatedDesignEnabled.current
    // Until the composer has been measured, fall back to the default text input height.
    val rowHeight = measuredRowHeight ?: defaultTextInputTokens().containerHeight
    // The extra spacer height lets the gradient extend above the composer's top edge. It is zero
    // when the new design is off.
    val scrimExtra = if (updatedDesignEnabled) Theme.spacers.x5 else 0.dp
    // Every value the result depends on is a key, so the info is rebuilt only when one of them
    // changes.
    return remember(
        updatedDesignEnabled,
        rowHeight,
        verticalPadding,
        extraBottomInset,
        scrimExtra,
    ) {
        resolveUpdatedDesignComposerOverlayInfo(
            isEnabled = updatedDesignEnabled,
            rowHeight = rowHeight,
            verticalPadding = verticalPadding,
            extraBottomInset = extraBottomInset,
            scrimExtra = scrimExtra,
        )
    }
}

@Composable
private fun UpdatedDesignBottomComposerScrim(
    overlayInfo: UpdatedDesignComposerOverlayInfo,
    modifier: Modifier = Modifier,
) {
    val background = Theme.colors.primaryBackgroundColor
    // The brush is recreated only when the theme background colour changes.
    val gradientBrush = remember(background) {
        updatedDesignBottomScrimGradient(background)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(overlayInfo.stripHeight)
            .background(brush = gradientBrush),
    )
}

/**
 * For example, verticalPadding 16.dp, rowHeight 48.dp, extraBottomInset 8.dp and scrimExtra 20.dp
 * give a clearance of 16+48+16+8 = 88.dp and a last argument of 108.dp.
 */
fun resolveUpdatedDesignComposerOverlayInfo(
    isEnabled: Boolean,
    rowHeight: Dp,
    verticalPadding: Dp,
    extraBottomInset: Dp,
    scrimExtra: Dp,
): UpdatedDesignComposerOverlayInfo {
    // When disabled, every height is 0.dp, so the docked path reserves nothing and a scrim drawn
    // from this info would have zero height.
    if (!isEnabled) {
        return UpdatedDesignComposerOverlayInfo(
            isEnabled = false,
            clearance = 0.dp,
            0.dp,
            0.dp,
        )
    }

    // This mirrors the composer Box padding in the overlay: verticalPadding on top, the row
    // itself, then verticalPadding plus extraBottomInset underneath. The clearance therefore
    // equals the full height the overlay occupies.
    val composerBottomClearance = verticalPadding + rowHeight + verticalPadding + extraBottomInset
    return UpdatedDesignComposerOverlayInfo(
        isEnabled = true,
        clearance = composerBottomClearance,
        scrimExtra,
        composerBottomClearance + scrimExtra,
    )
}
