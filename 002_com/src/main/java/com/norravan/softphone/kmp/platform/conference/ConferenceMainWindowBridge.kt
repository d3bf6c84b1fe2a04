package com.norravan.softphone.kmp.platform.conference

import java.awt.Window
import kotlin.jvm.Volatile

/** Holds the application's main window and a callback that shows it. */
object ConferenceMainWindowBridge {
    /**
     * Volatile makes assignments visible across threads. Both values stay null until set, so
     * readers must handle null.
     */
    @Volatile
    var showMainWindow: (() -> Unit)? = null

    @Volatile
    var mainWindow: Window? = null
}
