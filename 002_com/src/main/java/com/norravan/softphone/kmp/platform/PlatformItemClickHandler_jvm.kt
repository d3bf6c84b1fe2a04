/*
 * Gives Compose screens a click handler for more-screen items on desktop. It returns true only
 * when it handles the item, which here means opening a browser for MY_MCN.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.presentation.screens.more.MoreItems
import java.awt.Desktop
import java.net.URI

@Composable
fun rememberPlatformItemClickHandler(): (MoreItems) -> Boolean {
    // remember keeps one lambda across recompositions, so callers get a stable reference.
    return remember {
        { item: MoreItems ->
            item.handleIntentActionDesktop()
        }
    }
}

/** For MY_MCN opens the account site in the desktop browser; otherwise false. */
fun MoreItems.handleIntentActionDesktop(): Boolean = when (this) {
    MoreItems.MY_MCN -> try {
        // Either missing Desktop support or missing BROWSE support yields false.
        if (Desktop.isDesktopSupported()) {
            val d = Desktop.getDesktop()
            if (d.isSupported(Desktop.Action.BROWSE)) {
                d.browse(URI("https://base.example"))
                true
            } else false
        } else false
    } catch (e: Exception) {
        // Errors from browse are logged and reported as false instead of thrown.
        log.d("MoreItems") { "navigateToMyMcn error: ${e.message}" }
        false
    }
    else -> false
}
