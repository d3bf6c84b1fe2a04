/*
 * Wraps the core currentTimeMillis helper as a plain () -> Long function object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.utils.currentTimeMillis

internal object CurrentTimeMillis : () -> Long {
    override fun invoke() = currentTimeMillis()
}
