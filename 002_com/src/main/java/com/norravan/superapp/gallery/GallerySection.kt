package com.norravan.superapp.gallery

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/**
 * Один раздел витрины с правилами показа.
 */
internal data class GallerySection(
    val key: String,
    val label: String,
    val icon: ImageVector,
    val groups: List<GalleryGroup>,
    /**
     * Ширина макета, под которую написан контент раздела.
     */
    val caseWidth: Dp? = PHONE_CASE_WIDTH,
)
