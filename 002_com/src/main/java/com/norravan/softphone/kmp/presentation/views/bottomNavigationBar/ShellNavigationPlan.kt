/*
 * Bundles three independent boolean flags into one value compared by content.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

data class ShellNavigationPlan(
    val navigate: Boolean,
    val saveCurrent: Boolean,
    val restoreTarget: Boolean,
)
