/*
 * Holds the composable lambdas that launch the UI gallery: the application lambda remembers a
 * 1280×820 dp window state and opens a window whose content lambda renders GalleryApp, and closing
 * the window exits the application.
 */
package com.norravan.superapp.gallery

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState

/**
 * As vals of an object, each lambda is created once, so every recomposition passes the same
 * content instance.
 */
internal object ComposableSingletonsUiGalleryMainKt {
  /** Содержимое окна галереи. */
  internal val galleryWindowContent: @Composable FrameWindowScope.() -> Unit = {
    GalleryApp()
  }

  /** Окно галереи 1280×820 dp; закрытие окна завершает приложение. */
  internal val galleryApplicationContent: @Composable ApplicationScope.() -> Unit = {
    val state = rememberWindowState(size = DpSize(1280.dp, 820.dp))
    Window(
        onCloseRequest = ::exitApplication,
        state = state,
        title = "Sample Hub \u2014 UI Gallery",
        content = galleryWindowContent,
    )
  }
}
