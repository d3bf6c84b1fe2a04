/*
 * Compile-time constants for connector card width, height, gap, icon size and elevation.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

object AiccConnectorCardMetrics {
    const val WIDTH = 320
    const val HEIGHT = 170
    const val GAP = 20
    const val ICON = 24
    const val ELEVATION = 4
}
