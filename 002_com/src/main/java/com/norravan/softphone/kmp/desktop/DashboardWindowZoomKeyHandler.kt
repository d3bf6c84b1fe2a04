/*
 * Lets the dashboard window reuse the shared secondary-window zoom key handler.
 */
package com.norravan.softphone.kmp.desktop

internal val DashboardWindowZoomKeyHandler = ::handleSecondaryWindowZoomKey
