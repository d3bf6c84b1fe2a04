package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import org.jetbrains.compose.resources.StringResource

/** Una fila de ayuda de teclado (clave, etiqueta localizada, si el picker la menciona). */
internal data class AiccComposerKeyHelp(
    val key: String,
    val label: StringResource,
    val mention: Boolean,
)
