/*
 * Holds fixed dp values for screen and alert padding, corner radii, and header and bottom
 * navigation bar sizes, exposed as read-only properties that button sizing reads.
 */
package com.norravan.softphone.core_ui.constants

import androidx.compose.ui.unit.dp

object Defaults {
    val floatingBottomNavBarHeight = 56.dp
    val primaryScreenHorizontalPadding = 24.dp
    val primaryScreenVerticalPadding = 20.dp
    val secondaryScreenHorizontalPadding = 16.dp
    val tertiaryScreenHorizontalPadding = 28.dp
    val primaryAlertHorizontalPadding = 24.dp
    val primaryAlertTopPadding = 24.dp
    val primaryAlertBottomPadding = 12.dp
    val primaryShape = 8.dp
    /**
     * Also sets the radius-to-height ratio in resolvedCornerRadius, so changing it rescales every
     * updated-design button radius.
     */
    val secondaryShape = 16.dp
    val headerHeight = 56.dp
    val bottomNavBarHeight = 72.dp
    val bottomNavBarItemHeight = 72.dp
    val primaryBottomNavBarItemWidth = 72.dp
    val secondaryBottomNavBarItemWidth = 82.dp
}
