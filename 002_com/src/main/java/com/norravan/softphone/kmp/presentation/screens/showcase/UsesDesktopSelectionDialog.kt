package com.norravan.softphone.kmp.presentation.screens.showcase

import com.norravan.softphone.kmp.platform.isDesktop

/** On the desktop, selection lists (tariffs, cities, addresses) open as a centred dialog. */
fun usesDesktopSelectionDialog(): Boolean = isDesktop()
