/*
 * Flow collector that stores each emitted rail-expanded flag in DesktopPreferences, so the latest
 * value wins.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.desktop.DesktopPreferences

import kotlinx.coroutines.flow.FlowCollector

private object RailExpandedCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        DesktopPreferences.railExpanded = value
    }
}
