/*
 * Picks one Material icon per app module row and keeps it as a static field, set once on the
 * object's first load. The capitalised fields repeat four of them by reference; personalCabinet
 * has no twin.
 */
package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Apps
import androidx.compose.material.icons.outlined.BusinessCenter
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.ui.graphics.vector.ImageVector

/** Profile rows: the app modules. Plain fields, so the capitalised names some callers read do not clash on the JVM. */
object ProfileIcons {
    @JvmField val backoffice: ImageVector = Icons.Outlined.BusinessCenter
    @JvmField val contactCenter: ImageVector = Icons.Outlined.SupportAgent
    @JvmField val defaultApp: ImageVector = Icons.Outlined.Apps
    @JvmField val softphone: ImageVector = Icons.Outlined.Phone
    @JvmField val personalCabinet: ImageVector = Icons.Outlined.AccountCircle

    /**
     * Each alias is the same instance as its source and must stay below it, since fields
     * initialise in declaration order.
     */
    @JvmField val Backoffice: ImageVector = backoffice
    @JvmField val ContactCenter: ImageVector = contactCenter
    @JvmField val DefaultApp: ImageVector = defaultApp
    @JvmField val Softphone: ImageVector = softphone
}
