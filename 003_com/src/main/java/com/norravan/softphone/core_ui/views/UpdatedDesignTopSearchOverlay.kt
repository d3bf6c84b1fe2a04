/*
 * Lays out a search field above a list, choosing during composition between a stacked column and
 * an overlay where the list scrolls under a floating search box. One remembered info value, built
 * from the design flag and sizing tokens, drives the overlay path: its clearance becomes the
 * list's top padding, and its strip height sizes a fading scrim. In overlay mode the list is
 * composed before the overlay, so the scrim and field draw on top of it. All height arithmetic
 * lives in the resolver function, which is not composable and can be called outside composition.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

/**
 * Lays out [content] beneath [search], switching between the classic inline column and the
 * Updated Design edge-to-edge overlay depending on the active design.
 */
@Composable
fun UpdatedDesignSearchListLayout(
    search: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    classicDivider: (@Composable () -> Unit)? = null,
    content: @Composable (listTopPadding: Dp) -> Unit
) {
    val overlayInfo = rememberUpdatedDesignSearchOverlayInfo()

    // The flag comes from LocalUpdatedDesignEnabled, so the layout follows whichever design the
    // surrounding composition provides.
    if (overlayInfo.isEnabled) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Children of a Box draw in order, so the list goes first and sits under the overlay;
            // it gets the clearance so its first item can start below the padded search box.
            content(overlayInfo.clearance)

            UpdatedDesignTopSearchOverlay(
                overlayInfo = overlayInfo,
                modifier = Modifier.align(Alignment.TopCenter),
                search = search
            )
        }
    } else {
        Column(
            modifier = modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Defaults.primaryScreenHorizontalPadding,
                        top = Defaults.primaryScreenVerticalPadding,
                        end = Defaults.primaryScreenHorizontalPadding,
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                search()
            }

            // A null divider is skipped, and this path is the only one that uses it.
            classicDivider?.invoke()

            // weight(1f) gives the list whatever height is left after the search box and divider.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Here the search box takes up its own space, so the list gets a fixed spacer
                // rather than the overlay clearance.
                content(Theme.spacers.x5)
            }
        }
    }
}

/**
 * Edge-to-edge top search overlay used above a scrollable list.
 *
 * The search field sits inside a padded clearance box. A gradient scrim behind it
 * extends past the clearance box so list content scrolling underneath fades out softly.
 */
@Composable
fun UpdatedDesignTopSearchOverlay(
    overlayInfo: UpdatedDesignSearchOverlayInfo,
    modifier: Modifier = Modifier,
    search: @Composable () -> Unit
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The scrim is placed before the search box, so the field draws above the gradient.
        UpdatedDesignTopSearchScrim(
            overlayInfo = overlayInfo,
            modifier = Modifier.align(Alignment.TopCenter)
        )

        // This top and bottom padding must match verticalTop and verticalBottom in
        // rememberUpdatedDesignSearchOverlayInfo; otherwise the clearance given to the list will
        // not match the real height of this box.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(
                    start = Defaults.primaryScreenHorizontalPadding,
                    top = Defaults.primaryScreenVerticalPadding,
                    end = Defaults.primaryScreenHorizontalPadding,
                    bottom = Theme.spacers.x4
                ),
            contentAlignment = Alignment.TopStart
        ) {
            search()
        }
    }
}

@Composable
private fun rememberUpdatedDesignSearchOverlayInfo(): UpdatedDesignSearchOverlayInfo {
    val designSystem = LocalUpdatedDesignEnabled.current
    val searchFieldHeight = defaultTextInputTokens().containerHeight
    val verticalTop = Defaults.primaryScreenVerticalPadding
    val verticalBottom = Theme.spacers.x4
    // The extra scrim length applies only in the updated design, although the resolver discards
    // all sizes when the flag is off anyway.
    val scrimExtraApart = if (designSystem) Theme.spacers.x5 else 0.dp

    // The cached info is rebuilt only when one of these keys changes.
    return remember(designSystem, searchFieldHeight, verticalBottom, scrimExtraApart) {
        resolveUpdatedDesignSearchOverlayInfo(
            isEnabled = designSystem,
            searchFieldHeight = searchFieldHeight,
            verticalTop = verticalTop,
            verticalBottom = verticalBottom,
            scrimExtraApart = scrimExtraApart
        )
    }
}

@Composable
private fun UpdatedDesignTopSearchScrim(
    overlayInfo: UpdatedDesignSearchOverlayInfo,
    modifier: Modifier = Modifier
) {
    val background = Theme.colors.primaryBackgroundColor
    // Avoid re-allocating the gradient on every recomposition.
    val scrim = remember(background) { updatedDesignTopSearchScrimGradient(background) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(overlayInfo.stripHeight)
            .background(scrim)
    )
}

/**
 * Fades from the opaque screen background at the top to fully transparent at the bottom, stretched
 * over the scrim's height.
 */
private fun updatedDesignTopSearchScrimGradient(background: Color) =
    Brush.verticalGradient(
        colors = listOf(
            background,
            background.copy(alpha = 0f)
        )
    )

fun resolveUpdatedDesignSearchOverlayInfo(
    isEnabled: Boolean,
    searchFieldHeight: Dp,
    verticalTop: Dp,
    verticalBottom: Dp,
    scrimExtraApart: Dp
): UpdatedDesignSearchOverlayInfo =
    if (!isEnabled) {
        // When disabled, every size is zero, so no space is reserved and no scrim is drawn.
        UpdatedDesignSearchOverlayInfo(
            isEnabled = false,
            clearance = 0.dp,
            scrimExtra = 0.dp,
            stripHeight = 0.dp
        )
    } else {
        // With a top padding of 16dp, a 48dp field and 16dp at the bottom, the clearance is 80dp.
        val clearance = verticalTop + searchFieldHeight + verticalBottom

        // The strip covers the clearance plus the extra. For example, 80dp plus 20dp gives a 100dp
        // scrim, which fades out over list content 20dp below the search box.
        UpdatedDesignSearchOverlayInfo(
            isEnabled = true,
            clearance = clearance,
            scrimExtra = scrimExtraApart,
            stripHeight = clearance + scrimExtraApart
        )
    }
