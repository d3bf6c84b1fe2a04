package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor

/**
 * A flavor that cannot be built is dropped instead of failing initialization. The list order sets
 * preference, and the first available flavor wins.
 */
private val HTML_FLAVORS: List<DataFlavor> = listOfNotNull(
    runCatching { DataFlavor.allHtmlFlavor }.getOrNull(),
    runCatching { DataFlavor.fragmentHtmlFlavor }.getOrNull(),
    runCatching { DataFlavor("text/html;class=java.lang.String") }.getOrNull(),
)

/**
 * The clipboard's HTML content when one of the HTML flavors is available, null otherwise
 * or when reading the clipboard fails.
 */
fun backofficeClipboardHtml(): String? = runCatching {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    val flavor = HTML_FLAVORS.firstOrNull { clipboard.isDataFlavorAvailable(it) } ?: return null
    // Data that is not a String yields null.
    clipboard.getData(flavor) as? String
}.getOrNull()
