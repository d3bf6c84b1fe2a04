package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.ui.input.pointer.PointerInputEventHandler

// Pointer handler with an empty body.
internal val PurchaseOverlayPointerHandler: PointerInputEventHandler = PointerInputEventHandler { }
