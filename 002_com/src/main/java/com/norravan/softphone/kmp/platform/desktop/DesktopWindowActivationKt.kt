/*
 * Sets how long window activation waits before checking whether focus arrived.
 */
package com.norravan.softphone.kmp.platform.desktop

/**
 * In milliseconds; after this wait, a showing but unfocused window requests taskbar attention.
 */
internal const val FOCUS_CHECK_DELAY_MS = 350L
