/*
 * Closed set of illustrations a What's New page can carry; because the interface is sealed, a when
 * over it can cover every case without an else branch.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.runtime.Immutable

/**
 * Ilustración de Novedades.
 */
@Immutable
sealed interface WhatsNewIllustration {
    @Immutable
    data object PictureInPicturePreview : WhatsNewIllustration

    @Immutable
    data object SipSelectorSheetPreview : WhatsNewIllustration

    @Immutable
    data object InternalNumberCardPreview : WhatsNewIllustration
}
