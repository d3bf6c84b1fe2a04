/*
 * Defines the page types of a what's-new sequence as a sealed interface, so a `when` over pages is
 * exhaustive; every page has title and body string resources, and only Static pages add an
 * illustration.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.runtime.Immutable
import org.jetbrains.compose.resources.StringResource

@Immutable
sealed interface WhatsNewPage {
    val title: StringResource
    val body: StringResource

    @Immutable
    data class Design(
        override val title: StringResource,
        override val body: StringResource
    ) : WhatsNewPage

    @Immutable
    data class Static(
        override val title: StringResource,
        override val body: StringResource,
        val illustration: WhatsNewIllustration
    ) : WhatsNewPage
}
