/*
 * Holds two composable lambdas, each showing the localized reload text centered in the theme's
 * medium18 style. They are typed as RowScope content so they can fill a button's content slot, and
 * because they live in an object, each one is created once and reused on every recomposition.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.reload_btn
import org.jetbrains.compose.resources.stringResource

/**
 * Both lambdas have the same body, so changing one label does not change the other.
 */
public object ComposableSingletonsServerError {
  // Label of the outlined reload button.
  internal val `lambda$-1519884342`: @Composable RowScope.() -> Unit = {
      val value = stringResource(Res.string.reload_btn)
      Text(
        value,
        style = Theme.typography.medium18,
        textAlign = TextAlign.Center
      )
  }

  // Label of the filled reload button.
  internal val `lambda$591237504`: @Composable RowScope.() -> Unit = {
      val value = stringResource(Res.string.reload_btn)
      Text(
        value,
        style = Theme.typography.medium18,
        textAlign = TextAlign.Center
      )
  }
}
