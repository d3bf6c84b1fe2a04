package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CurrencyRuble
import androidx.compose.ui.graphics.vector.ImageVector

/** Main screen. Plain fields, so the capitalised names some callers read do not clash on the JVM. */
object MainScreenIcons {
    @JvmField val ruble: ImageVector = Icons.Outlined.CurrencyRuble
}
