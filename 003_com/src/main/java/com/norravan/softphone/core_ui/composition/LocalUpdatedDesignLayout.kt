package com.norravan.softphone.core_ui.composition

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

/**
 * The layout values derived from the updated-design flag. Defaults to all-zero
 * dps with the updated design disabled.
 */
val LocalUpdatedDesignLayoutInfo = staticCompositionLocalOf {
    UpdatedDesignLayoutInfo(
        isEnabled = false,
        clearance = 0.dp,
        scrimExtra = 0.dp,
        stripHeight = 0.dp,
    )
}

/**
 * Derives and remembers the updated-design layout values. The scrim extra and
 * the system nav-bar inset are only read when the flag is on.
 */
@Composable
fun rememberUpdatedDesignLayoutInfo(isEnabled: Boolean): UpdatedDesignLayoutInfo {
    val gap = Theme.spacers.x2
    val scrimExtra = if (isEnabled) Theme.spacers.x5 else 0.dp
    val navigationBarInset = if (isEnabled) {
        WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    } else {
        0.dp
    }

    // Keys are the values read above, so a changed nav-bar inset or spacer yields a fresh info.
    // Defaults.floatingBottomNavBarHeight is not a key.
    return remember(isEnabled, gap, navigationBarInset, scrimExtra) {
        resolveUpdatedDesignLayoutInfo(
            isEnabled = isEnabled,
            bottomNavHeight = Defaults.floatingBottomNavBarHeight,
            gap = gap,
            navigationBarInset = navigationBarInset,
            scrimExtra = scrimExtra,
        )
    }
}

/**
 * Clearance from the floating bottom tab bar (height + floating gap + system
 * nav-bar inset) that updated-design content reserves below it. Zero when the
 * flag is off, so content keeps its legacy layout.
 */
@Composable
fun updatedDesignBottomClearance(): Dp =
    LocalUpdatedDesignLayoutInfo.current.clearance

/**
 * Clearance that covers the floating tab bar plus the scrim extra above it.
 * Zero when the flag is off.
 */
@Composable
fun updatedDesignFabClearance(): Dp =
    LocalUpdatedDesignLayoutInfo.current.stripHeight

/**
 * Derives the layout values for [isEnabled], short-circuiting to all-zero dps
 * when the updated design is off.
 */
fun resolveUpdatedDesignLayoutInfo(
    isEnabled: Boolean,
    bottomNavHeight: Dp,
    gap: Dp,
    navigationBarInset: Dp,
    scrimExtra: Dp,
): UpdatedDesignLayoutInfo {
    // Any inputs give the same all-zero result here, matching the local's default, so an
    // unprovided and a disabled layout look alike.
    if (!isEnabled) {
        return UpdatedDesignLayoutInfo(
            isEnabled = false,
            clearance = 0.dp,
            scrimExtra = 0.dp,
            stripHeight = 0.dp,
        )
    }
    // Example: bar height 64dp, gap 8dp and inset 24dp give clearance 96dp. A scrim extra of 20dp
    // then gives stripHeight 116dp.
    val clearance = bottomNavHeight + gap + navigationBarInset
    return UpdatedDesignLayoutInfo(
        isEnabled = true,
        clearance = clearance,
        scrimExtra = scrimExtra,
        stripHeight = clearance + scrimExtra,
    )
}
