package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/**
 * The trailing dot separates this prefix from whatever is appended to it.
 */
private const val DRAFTS_KEY = "aicc_composer_drafts."
