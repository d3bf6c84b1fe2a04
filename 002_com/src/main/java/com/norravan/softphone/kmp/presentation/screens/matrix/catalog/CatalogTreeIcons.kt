package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The catalog tree's glyphs: rooms are wireframe cubes, topics speech bubbles,
 * folders the classic folder. Collapsed variants carry three dots, expanded
 * ones open up.
 *
 * Every glyph shares one icon size and one stroke width. Each is drawn in a
 * square view box offset into the path's own coordinates.
 */

internal const val ICON_DP = 16

/**
 * Stroke width is in view-box units, not dp. A 24-unit box drawn at 16 dp renders it about 1.33 dp
 * wide, and a 21.6-unit box about 1.48 dp.
 */
internal const val STROKE = 2f

/** Where a glyph is drawn, in the path's own units. */
internal data class ViewBox(val x: Float, val y: Float, val side: Float)

/** A filled dot, drawn after the strokes. */
internal data class Dot(val cx: Float, val cy: Float, val r: Float)

/** A room: the outline of a cube and its three inner edges. */
private const val ROOM =
    "M12 2.5 20 7.1v9.8l-8 4.6-8-4.6V7.1z"
private const val ROOM_EDGES =
    "M4 7.1l8 4.6 8-4.6M12 11.7v9.8"

/**
 * A square of side 21.6 starting at (1.2, 0.8), so x runs from 1.2 to 22.8.
 */
private val ROOM_BOX = ViewBox(1.2f, 0.8f, 21.6f)

private val TOPIC_BOX = ViewBox(0f, 0f, 24f)

/** A topic: a speech bubble. */
private const val TOPIC =
    "M4 6C4 4.61929 5.11929 3.5 6.5 3.5H17.5C18.8807 3.5 20 4.61929 20 6V13.5C20 14.8807 18.8807 16 17.5 16H10L5.8 19.8V16H6.5C5.11929 16 4 14.8807 4 13.5V6Z"

/** A catalog folder. */
private const val FOLDER =
    "M3 7a2 2 0 0 1 2-2h3.6a2 2 0 0 1 1.5.7L11.2 7H19a2 2 0 0 1 2 2v8.5a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z"

private val FOLDER_BOX = ViewBox(1.73f, 0.92f, 21.33f)

internal object CatalogTreeIcons {
    // Each glyph is built once, on first access, and then shared.
    val room: ImageVector by lazy {
        sidebarVector("catalogRoom", ROOM_BOX, listOf(ROOM, ROOM_EDGES))
    }
    val roomCollapsed: ImageVector by lazy {
        sidebarVector(
            "catalogRoomCollapsed", ROOM_BOX, listOf(ROOM, ROOM_EDGES),
            listOf(Dot(12f, 7.1f, 1.3f), Dot(8f, 14.3f, 1.3f), Dot(16f, 14.3f, 1.3f)),
        )
    }
    // The top face is drawn as its own diamond, apart from the body, which starts lower at y 10.4.
    val roomExpanded: ImageVector by lazy {
        val top = "M12 1.8 19 5.2 12 8.6 5 5.2z"
        val right = "M4 10.4v6.4l8 4.6 8-4.6v-6.4"
        val spine = "M4 10.4l8 4.6 8-4.6M12 15v6.4"
        sidebarVector("catalogRoomExpanded", ROOM_BOX, listOf(top, right, spine))
    }

    val topic: ImageVector by lazy {
        // Leaf.
        sidebarVector("catalogTopic", TOPIC_BOX, listOf(TOPIC))
    }
    val topicCollapsed: ImageVector by lazy {
        sidebarVector(
            "catalogTopicCollapsed", TOPIC_BOX, listOf(TOPIC),
            listOf(Dot(8.6f, 9.8f, 1.15f), Dot(12f, 9.8f, 1.15f), Dot(15.4f, 9.8f, 1.15f)),
        )
    }
    val topicExpanded: ImageVector by lazy {
        // A smaller bubble with a stem leading down to a dot.
        val cube = "M3 4.5C3 3.39543 3.89543 2.5 5 2.5H15.5C16.6046 2.5 17.5 3.39543 17.5 4.5V10C17.5 11.1046 16.6046 12 15.5 12H9L5.6 15V12H5C3.89543 12 3 11.1046 3 10V4.5Z"
        val stem = "M11 12V18.5C11 19.6046 11.8954 20.5 13 20.5H17.5"
        sidebarVector(
            "catalogTopicExpanded", TOPIC_BOX, listOf(cube, stem),
            listOf(Dot(19.6f, 20.5f, 1.6f)),
        )
    }

    val folder: ImageVector by lazy {
        // Leaf.
        sidebarVector("catalogFolder", FOLDER_BOX, listOf(FOLDER))
    }
    val folderCollapsed: ImageVector by lazy {
        sidebarVector(
            "catalogFolderCollapsed", FOLDER_BOX, listOf(FOLDER),
            listOf(Dot(8.4f, 13.6f, 1.3f), Dot(12f, 13.6f, 1.3f), Dot(15.6f, 13.6f, 1.3f)),
        )
    }
    val folderExpanded: ImageVector by lazy {
        val back = "M3 19.5V6.5A1.5 1.5 0 0 1 4.5 5h4.1c.5 0 .95.2 1.3.55L11.2 7h6.8A1.5 1.5 0 0 1 19.5 8.5V11"
        val lid = "M3 19.5 5.8 11h16L18.8 19.5z"
        sidebarVector("catalogFolderExpanded", FOLDER_BOX, listOf(back, lid))
    }

    // Without content the plain folder is shown, whatever expanded says.
    fun folderState(
        hasContent: Boolean,
        expanded: Boolean,
    ): ImageVector =
        when {
            !hasContent -> folder
            expanded -> folderExpanded
            else -> folderCollapsed
        }

    // Null expanded selects the plain glyph. Threads are checked first, so they always get speech
    // bubbles, never cubes.
    fun roomState(
        isThread: Boolean,
        expanded: Boolean?,
    ): ImageVector =
        when {
            isThread && expanded == null -> topic
            isThread && expanded == true -> topicExpanded
            isThread -> topicCollapsed
            expanded == null -> room
            expanded == true -> roomExpanded
            else -> roomCollapsed
        }
}
