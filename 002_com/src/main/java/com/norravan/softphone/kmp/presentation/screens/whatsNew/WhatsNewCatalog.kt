package com.norravan.softphone.kmp.presentation.screens.whatsNew

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.getPlatform
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.whats_new_call_window_body
import torbeto.composeapp.generated.resources.whats_new_call_window_title
import torbeto.composeapp.generated.resources.whats_new_conference_window_body
import torbeto.composeapp.generated.resources.whats_new_conference_window_title
import torbeto.composeapp.generated.resources.whats_new_desktop_call_window_body
import torbeto.composeapp.generated.resources.whats_new_page_1_body
import torbeto.composeapp.generated.resources.whats_new_page_1_title
import torbeto.composeapp.generated.resources.whats_new_page_2_body
import torbeto.composeapp.generated.resources.whats_new_page_2_title
import torbeto.composeapp.generated.resources.whats_new_page_3_body
import torbeto.composeapp.generated.resources.whats_new_page_3_title

// ─────────────────────────────────────────────────────────────────────────────
// Catálogo de versiones
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Catálogo de funcionalidades destacadas de la versión actual del cliente.
 *
 * ## Agregar contenido
 * Actualiza [CURRENT_VERSION] y reemplaza el contenido de [pages] cada vez que
 * lances una nueva versión del cliente KMP.
 *
 * ## Desactivar temporalmente
 * Para ocultar siempre las Novedades sin tocar el gate, basta con dejar [pages] vacío:
 * ```kotlin
 * val pages: List<WhatsNewPage> = emptyList()
 * ```
 */
object WhatsNewCatalog {

    /**
     * Platform detection relies only on name prefixes. A name matching none of "Android", "iOS" or
     * "Java" falls through to the three-page list with version 1.
     */
    private val platformName = getPlatform().name
    private val usesCallWindowCatalog = platformName.startsWith("Android")
    private val isIos = platformName.startsWith("iOS")
    private val usesDesktopCallWindowCatalog = platformName.startsWith("Java")
    /**
     * This flag can only be true on iOS, and only when CONFERENCES is enabled. Example: iOS with
     * conferences gives version 2 and one conference page. iOS without conferences gives version 1
     * and no pages.
     */
    private val usesConferenceWindowCatalog =
        isIos && AppFeatures.contains(AppFeature.CONFERENCES)

    /**
     * Versión actual del catálogo de Novedades.
     *
     * Vale 2 en las plataformas que muestran alguno de los catálogos de ventana
     * (llamada, conferencia o llamada en escritorio) y 1 en el resto.
     */
    val CURRENT_VERSION = if (usesCallWindowCatalog || usesConferenceWindowCatalog || usesDesktopCallWindowCatalog) 2 else 1

    /**
     * Páginas de Novedades según la plataforma.
     *
     * - iOS sin conferencias: sin páginas
     * - Android: ventana de llamada
     * - iOS con conferencias: ventana de conferencia
     * - Escritorio: ventana de llamada en escritorio
     * - Resto: tres páginas (diseño, selector SIP y número interno)
     *
     * Una lista vacía no muestra Novedades.
     */
    val pages: List<WhatsNewPage> = when {
        // This must stay the first branch. It gives iOS without conferences an empty list, so
        // resolvePostAuthRoute always goes straight to the main route there.
        isIos && !usesConferenceWindowCatalog -> emptyList()
        // Android and desktop share the call window title resource but use different bodies.
        usesCallWindowCatalog -> listOf(
            WhatsNewPage.Static(
                title = Res.string.whats_new_call_window_title,
                body = Res.string.whats_new_call_window_body,
                illustration = WhatsNewIllustration.PictureInPicturePreview,
            ),
        )
        // Only iOS reaches this branch, since the flag requires isIos. All three window catalogs
        // reuse the same picture-in-picture illustration.
        usesConferenceWindowCatalog -> listOf(
            WhatsNewPage.Static(
                title = Res.string.whats_new_conference_window_title,
                body = Res.string.whats_new_conference_window_body,
                illustration = WhatsNewIllustration.PictureInPicturePreview,
            ),
        )
        // Branch order matters only for readability here. The three prefixes cannot match the same
        // name.
        usesDesktopCallWindowCatalog -> listOf(
            WhatsNewPage.Static(
                title = Res.string.whats_new_call_window_title,
                body = Res.string.whats_new_desktop_call_window_body,
                illustration = WhatsNewIllustration.PictureInPicturePreview,
            ),
        )
        else -> listOf(
            WhatsNewPage.Design(
                title = Res.string.whats_new_page_1_title,
                body = Res.string.whats_new_page_1_body,
            ),
            WhatsNewPage.Static(
                title = Res.string.whats_new_page_2_title,
                body = Res.string.whats_new_page_2_body,
                illustration = WhatsNewIllustration.SipSelectorSheetPreview,
            ),
            WhatsNewPage.Static(
                title = Res.string.whats_new_page_3_title,
                body = Res.string.whats_new_page_3_body,
                illustration = WhatsNewIllustration.InternalNumberCardPreview,
            ),
        )
    }
}
