package com.norravan.softphone.kmp.presentation.screens.conference.ui

/** Bloque "Respondiendo a…" extraído de un mensaje de texto. */
internal data class ParsedReply(val sender: String, val excerpt: String, val body: String)
