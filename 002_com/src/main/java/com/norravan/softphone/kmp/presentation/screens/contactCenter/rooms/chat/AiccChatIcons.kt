package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.graphics.vector.ImageVector
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Sparkles

/** Иконка ИИ-ассистента. */
val aiccSparklesIcon: ImageVector get() = Lucide.Sparkles
