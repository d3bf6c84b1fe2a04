package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import com.norravan.softphone.kmp.platform.desktop.DesktopOs

// Desktop (JVM) source set: the host OS is checked at runtime via
// [com.norravan.softphone.kmp.platform.desktop.DesktopOs]. macOS shows the ⌘ glyph; other systems use
// "Ctrl+".
internal val aiccCommandKeyPrefix: String = if (DesktopOs.isMac()) "\u2318" else "Ctrl+"
