/*
 * Tree row for a folder, carrying its name and its expansion state under a separate expansionKey,
 * along with an unread count and a mention flag.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal data class BackofficeTreeFolderRow(
    override val key: String,
    override val depth: Int,
    val expansionKey: String,
    val name: String,
    val expanded: Boolean,
    val unreadCount: Int,
    val hasMention: Boolean,
    val icon: String? = null,
    val hasContent: Boolean = true,
    val hiddenRoomIds: Set<String> = emptySet(),
) : BackofficeTreeRow
