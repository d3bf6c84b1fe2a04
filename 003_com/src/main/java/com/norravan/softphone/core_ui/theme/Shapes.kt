/*
 * Defines the Material 3 shape set: small and medium components get 4 dp rounded corners, large
 * ones square corners.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
