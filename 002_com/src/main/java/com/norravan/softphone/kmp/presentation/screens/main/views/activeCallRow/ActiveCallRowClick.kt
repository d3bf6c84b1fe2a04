/*
 * Wraps the row click callback in a function object that only calls it.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow

class ActiveCallRowClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
