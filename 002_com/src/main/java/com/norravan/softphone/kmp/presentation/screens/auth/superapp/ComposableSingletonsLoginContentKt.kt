/*
 * Keeps two fixed composable lambdas for the login screen's icons: a QR-code icon and the
 * Gosuslugi brand mark. Both are 24 dp with a null content description, so accessibility services
 * treat them as decorative.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.DsBrandMark
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.resources.Res
import com.norravan.superapp.designsystem.resources.ic_ds_gosuslugi
import com.norravan.superapp.designsystem.resources.ic_ds_qr_code

/**
 * Кэш лямбд экрана логина: иконки QR-кода и Госуслуг.
 */
internal object ComposableSingletonsLoginContentKt {
  /**
   * The tint is read from SuperAppTheme, so it follows whichever theme is current when the icon is
   * composed.
   */
  internal val `lambda$608024995`: @Composable () -> Unit = {
    DsIcon(
      resource = Res.drawable.ic_ds_qr_code,
      contentDescription = null,
      modifier = Modifier.size(24.dp),
      tint = SuperAppTheme.colors.accentActivePrimaryForeground,
    )
  }

  /**
   * Unlike the QR icon above, no tint is passed here.
   */
  internal val `lambda$1410655340`: @Composable () -> Unit = {
    DsBrandMark(
      resource = Res.drawable.ic_ds_gosuslugi,
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
  }
}
