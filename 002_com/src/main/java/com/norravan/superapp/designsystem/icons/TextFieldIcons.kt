package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.ui.graphics.vector.ImageVector

/** Text field trailing actions. Plain fields, so the capitalised names some callers read do not clash on the JVM. */
object TextFieldIcons {
    @JvmField val close: ImageVector = Icons.Rounded.Close
}
