package com.norravan.softphone.kmp.presentation.screens.whatsNew

/**
 * Estilos tipográficos de los valores mostrados en las tarjetas de Novedades.
 */
internal enum class WhatsNewCardValueStyle { TITLE, BODY, CAPTION }
