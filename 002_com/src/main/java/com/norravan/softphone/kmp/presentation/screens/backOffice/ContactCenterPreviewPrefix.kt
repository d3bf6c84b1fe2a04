package com.norravan.softphone.kmp.presentation.screens.backOffice

/**
 * Quién aparece con dos puntos al inicio de la vista previa de la fila.
 */
enum class ContactCenterPreviewPrefix { NONE, YOU, BOT }
