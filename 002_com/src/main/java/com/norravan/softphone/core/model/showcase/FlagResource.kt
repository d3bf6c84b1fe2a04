/*
 * Represents a flag image as either an ImageVector or a DrawableResource; because the class is
 * sealed, a when over both cases is exhaustive.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.DrawableResource

sealed class FlagResource {
    data class Vector(val imageVector: ImageVector) : FlagResource()
    data class Drawable(val resId: DrawableResource) : FlagResource()
}
