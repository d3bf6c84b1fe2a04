package com.norravan.softphone.kmp.infrastructure.notification.windows

/**
 * An image shown in a toast: its [uri] and whether it is drawn as a [circle].
 */
data class ToastImage(val uri: String, val circle: Boolean)
