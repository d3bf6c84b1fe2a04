package com.norravan.softphone.core_data.repository

/**
 * Case-insensitive match anywhere in the text, not only at the start.
 */
private fun String.looksLikeHtmlPage(): Boolean =
    contains("<html", ignoreCase = true) || contains("<!doctype html", ignoreCase = true)
