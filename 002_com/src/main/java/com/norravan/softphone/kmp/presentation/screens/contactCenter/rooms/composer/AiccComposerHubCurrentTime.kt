/*
 * Holds the clock function as a value that can be passed around.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.utils.currentTimeMillis

internal val currentTimeMillisProvider: () -> Long = ::currentTimeMillis
