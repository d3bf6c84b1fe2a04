/*
 * Holds one cached composable lambda that renders an optional error message for the auth screen.
 * Given a string resource, it shows the message in the theme's error color. Given null, it emits
 * nothing, so no space is reserved.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Кэш лямбд экрана авторизации.
 */
internal object ComposableSingletonsAuthScreenChromeKt {
  /** Строка ошибки в одну строку; при отсутствии текста ничего не рисует. */
  internal val `lambda$-1160714386`: @Composable (StringResource?) -> Unit = @Composable {
      shown: StringResource? ->
    if (shown != null) {
      // The text is resolved from resources during composition. It sits 8 dp below the element
      // above it and is cut with an ellipsis after one line.
      Text(
        text = stringResource(shown),
        modifier = Modifier.padding(top = 8.dp),
        color = SuperAppTheme.colors.accentErrorPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TypographyTokens.ds14Regular.toTextStyle(),
      )
    }
  }
}
