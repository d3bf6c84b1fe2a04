package com.norravan.softphone.kmp.presentation.screens.more

/** Схема QR-ссылок авторизации */
internal fun getAuthScheme(): String = "mcnapp"
