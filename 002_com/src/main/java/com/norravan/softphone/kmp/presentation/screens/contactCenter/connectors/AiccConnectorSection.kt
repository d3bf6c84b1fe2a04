package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

/** Sections of the connector dialog. */
enum class AiccConnectorSection { EMBED }
