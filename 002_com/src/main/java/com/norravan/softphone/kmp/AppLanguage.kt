/*
 * Compose local holding the app language; Russian when nothing provides one.
 */
package com.norravan.softphone.kmp

import androidx.compose.runtime.staticCompositionLocalOf
import com.norravan.softphone.core.model.app.Languages

val LocalAppLanguage = staticCompositionLocalOf<Languages> { Languages.RUSSIAN }
