/*
 * Holds one composable lambda that draws an empty 200 by 56 dp box filled with the theme's
 * floating bottom navigation container color.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme

/**
 * Padding comes before size and background, so the 8 dp gap stays uncolored.
 * RoundedCornerShape(50) is a percent of the shorter side, so the 56 dp height gives 28 dp radius
 * ends.
 */
public object ComposableSingletonsUpdatedDesignBottomScrim {
  // Pill-shaped placeholder with the floating bottom navigation's size and color.
  internal val `lambda$129128002`: @Composable () -> Unit = {
    Box(
      modifier = Modifier.padding(
        bottom = 8.dp
      ).size(
        width = 200.dp,
        height = 56.dp
      ).background(
        color = Theme.colors.floatingBottomNavContainer,
        shape = RoundedCornerShape(50)
      )
    )
  }
}
