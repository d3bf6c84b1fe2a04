package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.ui.graphics.vector.ImageVector
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Tag

/** Иконка тегов комнаты. */
internal val aiccTagIcon: ImageVector get() = Lucide.Tag
