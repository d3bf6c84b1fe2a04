/*
 * Lets the incoming-call mini window reuse the shared secondary-window zoom key handler.
 */
package com.norravan.softphone.kmp.desktop

internal val IncomingCallMiniWindowZoomKeyHandler = ::handleSecondaryWindowZoomKey
