/*
 * Renders one screenshot shot inside the app's branded theme and window layout, and reports the
 * content's measured height for full-height shots. ShotFrame picks a wrapping path by the shot's
 * chrome, and both paths end in ShotCanvas. startScreenshotKoin sets up the minimal bindings that
 * shot content resolving them from Koin needs beforehand.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.kmp.presentation.screens.main.LayoutConfiguration
import com.norravan.softphone.kmp.presentation.screens.main.LocalLayoutConfiguration
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.ProvideWindowLayout
import org.koin.core.context.startKoin
import org.koin.dsl.module

// Cada captura monta el contexto de la app: tema branded y layout de ventana
// (ProvideWindowLayout). Fuera de la galería se suman el LayoutConfiguration
// de la forma, el ancho mínimo de touch de 48 dp y el ThemeProvider.
@Composable
fun ShotFrame(
  shot: Shot,
  dark: Boolean,
  layout: LayoutConfiguration,
  onContentHeight: (Int) -> Unit,
) {
  // The brand is fixed, so every shot renders with the same brand whatever shot is passed.
  CompositionLocalProvider(LocalSuperAppBrand provides "MCN") {
    SuperAppTheme(darkTheme = dark) {
      if (shot.chrome == ShotChrome.GALLERY) {
        ProvideWindowLayout(Modifier.fillMaxSize()) { ShotCanvas(shot, onContentHeight) }
      } else {
        CompositionLocalProvider(
          LocalMinimumInteractiveComponentSize provides APP_MIN_TOUCH_DP.dp,
          LocalLayoutConfiguration provides layout,
        ) {
          ProvideWindowLayout(Modifier.fillMaxSize()) {
            // The dark flag feeds both SuperAppTheme and ThemeProvider, so both themes follow the
            // same mode.
            ThemeProvider(dark) { ShotCanvas(shot, onContentHeight) }
          }
        }
      }
    }
  }
}

/**
 * Paints the theme background over the whole frame with content anchored top-start, so shorter
 * content leaves background below it.
 */
@Composable
private fun ShotCanvas(shot: Shot, onContentHeight: (Int) -> Unit) {
  Box(
    modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.background),
    contentAlignment = Alignment.TopStart,
  ) {
    // The wrapper fills the width but keeps its own height, and onSizeChanged reports that height
    // in pixels each time it changes.
    if (shot.fullHeight) {
      Box(
        Modifier.fillMaxWidth().onSizeChanged { onContentHeight(it.height) },
        contentAlignment = Alignment.TopStart,
      ) { shot.content() }
    } else {
      // Without the wrapper, onContentHeight is never called for this shot.
      shot.content()
    }
  }
}

// Koin con lo mínimo para las capturas: la selección de workspace en memoria
// (BackofficeWorkspacePreferencesRepository) y el PlatformInfo.
fun startScreenshotKoin() {
  // A failed start, such as Koin already running, is caught and only printed instead of throwing.
  runCatching {
    startKoin {
      modules(
        module {
          // single makes one instance shared by every shot that resolves it.
          single<BackofficeWorkspacePreferencesRepository> { InMemoryWorkspacePreferences() }
          single { PlatformInfo() }
        },
      )
    }
  }.onFailure {
    println("Koin no arrancó (${it.message}); las capturas que lo pidan fallarán")
  }
}

private const val APP_MIN_TOUCH_DP = 48
