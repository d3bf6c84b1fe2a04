/*
 * Defines vector icons for the profile screen from Material Symbols path strings. Each public icon
 * is built once, when the object is first used, by handing its path to materialSymbol. That
 * function parses the path into nodes, fills it black and places it inside a 960-unit viewport
 * drawn at 24 dp.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.unit.dp

/** Icon size in dp. */
private const val ICON_DP = 24

/** Size of the Material Symbols viewport. */
private const val VIEWPORT = 960f

object SuperAppProfileGlyphs {

    /**
     * Built eagerly with the object, so both paths are parsed the first time either icon is read.
     */
    val conferences: ImageVector =
        materialSymbol(
            name = "conferences",
            path = "M127-167q-47-47-47-113t47-113q47-47 113-47t113 47q47 47 47 113t-47 113q-47 47-113 47t-113-47Zm480 0q-47-47-47-113t47-113q47-47 113-47t113 47q47 47 47 113t-47 113q-47 47-113 47t-113-47Zm-310.5-56.5Q320-247 320-280t-23.5-56.5Q273-360 240-360t-56.5 23.5Q160-313 160-280t23.5 56.5Q207-200 240-200t56.5-23.5Zm480 0Q800-247 800-280t-23.5-56.5Q753-360 720-360t-56.5 23.5Q640-313 640-280t23.5 56.5Q687-200 720-200t56.5-23.5ZM367-567q-47-47-47-113t47-113q47-47 113-47t113 47q47 47 47 113t-47 113q-47 47-113 47t-113-47Zm169.5-56.5Q560-647 560-680t-23.5-56.5Q513-760 480-760t-56.5 23.5Q400-713 400-680t23.5 56.5Q447-600 480-600t56.5-23.5ZM480-680Zm240 400Zm-480 0Z",
        )

    val notifications: ImageVector =
        materialSymbol(
            name = "notifications",
            path = "M200-200q-17 0-28.5-11.5T160-240q0-17 11.5-28.5T200-280h40v-280q0-83 50-147.5T420-792v-28q0-25 17.5-42.5T480-880q25 0 42.5 17.5T540-820v28q80 20 130 84.5T720-560v280h40q17 0 28.5 11.5T800-240q0 17-11.5 28.5T760-200H200Zm280-300Zm0 420q-33 0-56.5-23.5T400-160h160q0 33-23.5 56.5T480-80ZM320-280h320v-280q0-66-47-113t-113-47q-66 0-113 47t-47 113v280Z",
        )

    /** Builds a black icon from a Material Symbols path, whose coordinates are shifted up by the viewport height. */
    private fun materialSymbol(name: String, path: String): ImageVector =
        ImageVector.Builder(
            name = name,
            defaultWidth = ICON_DP.dp,
            defaultHeight = ICON_DP.dp,
            viewportWidth = VIEWPORT,
            viewportHeight = VIEWPORT,
        ).apply {
            // Material Symbols paths use y values from -960 to 0, so translating by 960 moves them
            // into the viewport: y = -960 lands at 0 and y = 0 lands at 960. Without this the
            // shape would sit above the visible area.
            group(translationY = VIEWPORT) {
                addPath(pathData = addPathNodes(path), fill = SolidColor(Color.Black))
            }
        }.build()
}
