/*
 * Maps conference call controls to Material icon vectors held as static fields. Each field reads
 * its icon once, when the object first loads, and every caller shares those same instances.
 */
package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ScreenShare
import androidx.compose.material.icons.outlined.BackHand
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material.icons.outlined.VideocamOff
import androidx.compose.material.icons.rounded.CloseFullscreen
import androidx.compose.material.icons.rounded.OpenInFull
import androidx.compose.ui.graphics.vector.ImageVector

/** Conference call controls. Plain fields, so the capitalised names some callers read do not clash on the JVM. */
object ConferenceIcons {
    @JvmField val backHand: ImageVector = Icons.Outlined.BackHand
    @JvmField val closeFullscreen: ImageVector = Icons.Rounded.CloseFullscreen
    @JvmField val openInFull: ImageVector = Icons.Rounded.OpenInFull
    /**
     * This is the auto-mirrored variant, so it flips in right-to-left layouts. The other icons
     * here keep their drawing.
     */
    @JvmField val screenShare: ImageVector = Icons.AutoMirrored.Outlined.ScreenShare
    @JvmField val videocam: ImageVector = Icons.Outlined.Videocam
    @JvmField val videocamOff: ImageVector = Icons.Outlined.VideocamOff

    /**
     * Same instance as backHand. It must stay below backHand, because the object's fields are set
     * top to bottom.
     */
    @JvmField val BackHand: ImageVector = backHand
}
