/*
 * Serves the assistant surface's colors as composable getters, so they can be read only inside
 * composition. Each getter passes a light and a dark ARGB literal to pick on every read, so it
 * follows SuperAppTheme.isDark.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norravan.superapp.designsystem.SuperAppTheme
import kotlin.jvm.JvmName

/** Literal palette entries of the assistant surface, light and dark. */
internal object AiccAssistantColors {
    val subjectFill: Color
        @Composable
        @JvmName("getSubjectFill")
        get() = pick(0xFFF5F7FA, 0xFF1B252C)

    val border: Color
        @Composable
        @JvmName("getBorder")
        get() = pick(0xFFD0D5DD, 0xFF3A464E)

    val muted: Color
        @Composable
        @JvmName("getMuted")
        get() = pick(0xFF6B7280, 0xFF8A9AA4)

    val accent: Color
        @Composable
        @JvmName("getAccent")
        get() = pick(0xFF1168BD, 0xFF5AA2E6)

    val accentWeak: Color
        @Composable
        @JvmName("getAccentWeak")
        get() = pick(0xFFE3F1FD, 0xFF16394E)

    /**
     * Uses the same light and dark pair as accent.
     */
    val dot: Color
        @Composable
        @JvmName("getDot")
        get() = pick(0xFF1168BD, 0xFF5AA2E6)

    /** Подтверждение (скопировано). */
    val green: Color
        @Composable
        @JvmName("getGreen")
        get() = pick(0xFF12B76A, 0xFF32D583)

    /**
     * Reads SuperAppTheme.isDark at call time, so a theme switch yields the other literal on the
     * next read. The Long is taken as a packed ARGB value.
     */
    @Composable
    private fun pick(light: Long, dark: Long): Color =
        Color(if (SuperAppTheme.isDark) dark else light)
}
