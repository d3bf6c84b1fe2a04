package com.norravan.softphone.kmp.desktop

/**
 * Zoom action: zoom in, zoom out or reset to the default level.
 */
enum class ZoomCommand { IN, OUT, RESET }
