/*
 * Classifies a window's dp size into WindowSizeClass values for width and height, and from those
 * decides whether to use a drawer layout.
 */
package com.norravan.softphone.kmp.utils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.windowLayoutFor

data class WindowSize(val width: Dp, val height: Dp) {
    fun getWidthSizeClass(): WindowSizeClass {
        return when (windowLayoutFor(width)) {
            WindowLayout.Compact  -> WindowSizeClass.COMPACT
            WindowLayout.Medium   -> WindowSizeClass.MEDIUM
            WindowLayout.Expanded -> WindowSizeClass.EXPANDED
        }
    }

    /**
     * Height uses fixed thresholds here, e.g. 600 dp is MEDIUM and exactly 900 dp is EXPANDED.
     */
    fun getHeightSizeClass(): WindowSizeClass {
        return when {
            height < 480.dp -> WindowSizeClass.COMPACT
            height < 900.dp -> WindowSizeClass.MEDIUM
            else -> WindowSizeClass.EXPANDED
        }
    }

    /**
     * A square MEDIUM-width window gets no drawer, because width must be strictly greater than
     * height.
     */
    val useDrawerLayout: Boolean
        get() {
            // Drawer on expanded width, or on medium width when wider than tall
            return getWidthSizeClass() == WindowSizeClass.EXPANDED ||
                    (getWidthSizeClass() == WindowSizeClass.MEDIUM && width > height)
        }

}
