/*
 * Exposes currentTimeMillis as a () -> Long function value, so each call reads the time afresh.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.utils.currentTimeMillis

internal val CurrentTimeProvider: () -> Long = ::currentTimeMillis
