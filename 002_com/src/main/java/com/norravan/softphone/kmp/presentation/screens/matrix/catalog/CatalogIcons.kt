package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Iconițele relațiilor din catalog:
 *  * `subtopic` — săgeți îndreptate spre centru.
 *  * `sameLevel` — zalele unui lanț.
 *  * `broader` — săgeți îndreptate spre colțuri.
 */
object CatalogIcons {
    /**
     * Built on first access only, then the same vector is reused.
     */
    val subtopic: ImageVector by lazy {
        strokeVector(
            "catalogSubtopic",
            "M4 4l5.5 5.5M9.5 5v4.5H5M20 20l-5.5-5.5M14.5 19v-4.5H19"
        )
    }

    val sameLevel: ImageVector by lazy {
        strokeVector(
            "catalogSameLevel",
            "M10 14a3.5 3.5 0 0 0 5 0l3.5-3.5a3.5 3.5 0 0 0-5-5l-1 1" +
                "M14 10a3.5 3.5 0 0 0-5 0l-3.5 3.5a3.5 3.5 0 0 0 5 5l1-1"
        )
    }

    val broader: ImageVector by lazy {
        strokeVector(
            "catalogBroader",
            "M9.5 9.5L4 4M4 8.5V4h4.5M14.5 14.5L20 20M20 15.5V20h-4.5"
        )
    }
}
