/*
 * Shows the same content either as a centered dialog or as a bottom sheet, and decides again on
 * each composition from the current window layout. The dialog branch builds its own rounded,
 * themed column with width and height caps. The sheet branch hands everything to KitBottomSheet.
 * Both branches get the same dismiss callback.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.KitBottomSheet

/**
 * These sizing limits apply only to the dialog branch; the bottom sheet does not use them.
 */
private const val DIALOG_MAX_WIDTH_DP = 480
private const val DIALOG_CORNER_DP = 28
private const val DIALOG_MAX_HEIGHT_FRACTION = 0.85f

/**
 * Диалог по центру вместо bottom sheet: на десктопе или когда окно шире [WindowLayout.Compact].
 */
fun usesSuperAppSheetDialog(layout: WindowLayout): Boolean =
  usesDesktopSelectionDialog() || layout != WindowLayout.Compact

/**
 * На узком окне показывает bottom sheet, на широком — `Dialog` с `usePlatformDefaultWidth = false`,
 * ширина которого ограничена [DIALOG_MAX_WIDTH_DP], а высота — 85% высоты окна.
 */
@Composable
fun SuperAppAdaptiveSheet(
  onDismissRequest: () -> Unit,
  content: @Composable ColumnScope.() -> Unit,
) {
  if (usesSuperAppSheetDialog(LocalWindowLayout.current)) {
    // containerSize is in pixels, so it is converted with the current density. For example, 2000
    // px at density 2 gives 1000 dp, which the height cap below turns into 850 dp.
    val maxHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    Dialog(
      onDismissRequest = onDismissRequest,
      properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
      // Because widthIn comes before fillMaxWidth, the column fills the window but stops at 480
      // dp. A wide window gets a 480 dp dialog, and a narrower window gets its full width.
      Column(
        modifier = Modifier
          .widthIn(max = DIALOG_MAX_WIDTH_DP.dp)
          .fillMaxWidth()
          .heightIn(max = DIALOG_MAX_HEIGHT_FRACTION * maxHeight)
          .clip(RoundedCornerShape(DIALOG_CORNER_DP.dp))
          .background(SuperAppTheme.colors.basicBackgroundPrimary)
          .padding(top = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        content()
      }
    }
  } else {
    // The content lambda is passed unchanged, so it must lay out correctly in ColumnScope in both
    // branches.
    KitBottomSheet(onDismissRequest = onDismissRequest, content = content)
  }
}
