package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.windowLayoutFor
import kotlin.math.roundToInt

/**
 * Configuración inmutable de layout calculada a partir del estado de la UI.
 *
 * Esta clase encapsula todas las decisiones de layout lógicas basadas en el tamaño de pantalla
 * y orientación, proporcionando una única fuente de verdad para las decisiones de layout.
 *
 * @property layoutType El tipo de layout adaptativo a usar (bottom sheet vs side-by-side)
 * @property isPortrait Si la pantalla está en orientación vertical (altura > ancho)
 * @property isDesktop Si estamos corriendo en plataforma desktop
 * @property screenWidth Ancho de la pantalla en dp
 * @property screenHeight Altura de la pantalla en dp
 * @property hasEnoughWidthForSideBySide Si el ancho alcanza el mínimo para el layout side-by-side
 */
data class LayoutConfiguration(
    val layoutType: LayoutType,
    val isPortrait: Boolean,
    val isDesktop: Boolean,
    val screenWidth: Int,
    val screenHeight: Int,
    val hasEnoughWidthForSideBySide: Boolean,
) {
    /**
     * Tier de ventana basado en el ancho de la ventana.
     */
    val windowLayout: WindowLayout get() = windowLayoutFor(screenWidth.dp)

    /**
     * Si se debe usar el layout de panel con bottom sheet.
     */
    val shouldUseBottomSheet: Boolean get() = layoutType == LayoutType.BOTTOM_SHEET

    /**
     * Si se debe usar el layout side-by-side.
     */
    val shouldUseSideBySide: Boolean get() = layoutType == LayoutType.SIDE_BY_SIDE

    /**
     * Si estamos en un desktop con ventana muy grande (≥1800dp).
     */
    val isLargeDesktop: Boolean get() = isDesktop && screenWidth >= 1800

    /**
     * Si estamos en un desktop con ventana ultra-grande (≥2400dp).
     */
    val isExtraLargeDesktop: Boolean get() = isDesktop && screenWidth >= 2400

    /**
     * Ancho del panel de teclado numérico según tamaño de ventana. Escala con
     * [screenWidth] para que el panel crezca en ventanas más grandes.
     *
     * - Extra-ancho desktop (≥2400dp): 560dp
     * - Grande desktop (≥1800dp): 480dp
     * - Estándar (≥1400dp): 400dp
     * - Reducido (≥1000dp): 360dp
     * - Compacto (<1000dp): 300dp
     */
    val dialPadPanelWidth: Int
        get() = when {
            // Extra-large is checked before large because every width of 2400dp or more also
            // passes isLargeDesktop. Non-desktop windows never get 480 or 560; a 2000dp mobile
            // width gets 400.
            isExtraLargeDesktop -> 560
            isLargeDesktop -> 480
            // Width bounds ascend from here: 900dp gives 300, 1200dp gives 360, and 1400dp or more
            // gives 400.
            screenWidth < 1000 -> 300
            screenWidth < 1400 -> 360
            else -> 400
        }

    /**
     * Verifica si el layout tiene altura suficiente para funcionalidad adecuada.
     * @return true si la altura de pantalla es al menos 600dp
     */
    val hasMinimumHeight: Boolean get() = screenHeight >= 600

    companion object {
        /**
         * Calcula una configuración de layout a partir de las métricas crudas de la ventana.
         *
         * @param widthPixels Ancho de la ventana en píxeles
         * @param heightPixels Altura de la ventana en píxeles
         * @param density Factor de densidad de display
         * @param isDesktop Si se corre en una plataforma desktop
         * @param desktopPrefersSideBySide Si el desktop prefiere el layout side-by-side
         * @param minWidthForSideBySide Ancho mínimo para side-by-side en dp
         * @return Una configuración de layout completamente poblada
         */
        fun calculateForWindow(
            widthPixels: Int,
            heightPixels: Int,
            density: Float,
            isDesktop: Boolean,
            desktopPrefersSideBySide: Boolean = true,
            minWidthForSideBySide: Int = 800,
        ): LayoutConfiguration {
            // Density divides both pixel sizes, so zero, negative, NaN or infinite values are
            // rejected here with IllegalArgumentException.
            require(density.isFinite() && density > 0f)
            // Example: 2560×1440 px at density 2.0 becomes 1280×720 dp. The height threshold is
            // always the 600dp default of calculate, since it is not passed through.
            return calculate(
                screenWidth = (widthPixels / density).roundToInt(),
                screenHeight = (heightPixels / density).roundToInt(),
                isDesktop = isDesktop,
                desktopPrefersSideBySide = desktopPrefersSideBySide,
                minWidthForSideBySide = minWidthForSideBySide,
            )
        }

        /**
         * Calcula una configuración de layout a partir de las condiciones actuales de pantalla.
         *
         * Aplica lógica de layout adaptativo:
         * - Desktop con preferencia side-by-side y ancho y altura suficientes: usa side-by-side
         * - Resto de casos desktop: usa bottom sheet
         * - Móvil landscape con ancho y altura suficientes: usa side-by-side
         * - Resto de casos móviles: usa bottom sheet
         *
         * @param screenWidth Ancho de pantalla en dp
         * @param screenHeight Altura de pantalla en dp
         * @param isDesktop Si se corre en plataforma desktop
         * @param desktopPrefersSideBySide Si el desktop debe preferir sidebar
         * @param minWidthForSideBySide Ancho mínimo requerido para side-by-side (default: 800dp)
         * @param minHeightForSideBySide Altura mínima requerida para side-by-side (default: 600dp)
         * @return Una configuración de layout completamente poblada
         */
        fun calculate(
            screenWidth: Int,
            screenHeight: Int,
            isDesktop: Boolean,
            desktopPrefersSideBySide: Boolean = true,
            minWidthForSideBySide: Int = 800,
            minHeightForSideBySide: Int = 600,
        ): LayoutConfiguration {
            // The comparison is strict, so a square window counts as landscape.
            val isPortrait = screenHeight > screenWidth
            // This is stored on the result even when the layout falls back to bottom sheet, e.g.
            // at 1000×500 dp.
            val hasEnoughWidth = screenWidth >= minWidthForSideBySide
            val hasEnoughHeight = screenHeight >= minHeightForSideBySide

            // Desktop ignores orientation, so a 900×1200 dp desktop window is side-by-side. With
            // desktopPrefersSideBySide false, desktop is always bottom sheet. On mobile the
            // preference flag has no effect.
            val layoutType = when {
                // Plataformas desktop con ventana suficientemente grande usan side-by-side
                isDesktop && desktopPrefersSideBySide && hasEnoughWidth && hasEnoughHeight -> {
                    LayoutType.SIDE_BY_SIDE
                }
                // Cualquier otro caso desktop usa bottom sheet
                isDesktop -> LayoutType.BOTTOM_SHEET
                // Móvil landscape con ancho y altura suficientes usa side-by-side
                !isPortrait && hasEnoughWidth && hasEnoughHeight -> LayoutType.SIDE_BY_SIDE
                // Cualquier otro caso móvil usa bottom sheet
                else -> LayoutType.BOTTOM_SHEET
            }

            // hasMinimumHeight uses a fixed 600dp, so it can disagree with a custom
            // minHeightForSideBySide.
            return LayoutConfiguration(
                layoutType = layoutType,
                isPortrait = isPortrait,
                isDesktop = isDesktop,
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                hasEnoughWidthForSideBySide = hasEnoughWidth,
            )
        }

    }
}
