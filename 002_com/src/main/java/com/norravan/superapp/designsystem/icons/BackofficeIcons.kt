/*
 * Gathers the Material icons used by the back office and contact-centre screens under one object,
 * with fixed names. Each lowercase field holds a Material vector icon. Seven of them also have a
 * capitalised alias that points to the same instance.
 */
package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.MeetingRoom
import androidx.compose.material.icons.outlined.NotificationsOff
import androidx.compose.material.icons.outlined.Workspaces
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.Search
import androidx.compose.ui.graphics.vector.ImageVector

/** Back office and contact-centre workspace. Plain fields, so the capitalised names some callers read do not clash on the JVM. */
object BackofficeIcons {
    @JvmField val arrowBack: ImageVector = Icons.AutoMirrored.Rounded.ArrowBack
    @JvmField val chatBubble: ImageVector = Icons.Outlined.ChatBubbleOutline
    @JvmField val description: ImageVector = Icons.Outlined.Description
    @JvmField val download: ImageVector = Icons.Outlined.Download
    @JvmField val info: ImageVector = Icons.Outlined.Info
    @JvmField val meetingRoom: ImageVector = Icons.Outlined.MeetingRoom
    @JvmField val menu: ImageVector = Icons.Rounded.Menu
    @JvmField val notificationsOff: ImageVector = Icons.Outlined.NotificationsOff
    @JvmField val search: ImageVector = Icons.Rounded.Search
    @JvmField val send: ImageVector = Icons.AutoMirrored.Rounded.Send
    @JvmField val workspaces: ImageVector = Icons.Outlined.Workspaces

    /**
     * The aliases copy the lowercase fields, so they must stay declared below them: object
     * properties initialise top to bottom, and an alias placed earlier would read an uninitialised
     * field. Download, info, notificationsOff and send have no alias.
     */
    @JvmField val ArrowBack: ImageVector = arrowBack
    @JvmField val ChatBubble: ImageVector = chatBubble
    @JvmField val Description: ImageVector = description
    @JvmField val MeetingRoom: ImageVector = meetingRoom
    @JvmField val Menu: ImageVector = menu
    @JvmField val Search: ImageVector = search
    @JvmField val Workspaces: ImageVector = workspaces
}
