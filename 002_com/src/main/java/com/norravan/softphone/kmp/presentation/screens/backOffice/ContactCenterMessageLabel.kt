package com.norravan.softphone.kmp.presentation.screens.backOffice

/** Etiqueta del mensaje: Bot, Operador o ninguna. */
enum class ContactCenterMessageLabel { NONE, OPERATOR, BOT }
