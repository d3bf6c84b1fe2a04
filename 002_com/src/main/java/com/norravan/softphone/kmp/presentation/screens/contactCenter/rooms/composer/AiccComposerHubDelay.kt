/*
 * Exposes coroutine delay as a suspend function value taking milliseconds.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.delay

internal val delayForMillis: suspend (Long) -> Unit = ::delay
