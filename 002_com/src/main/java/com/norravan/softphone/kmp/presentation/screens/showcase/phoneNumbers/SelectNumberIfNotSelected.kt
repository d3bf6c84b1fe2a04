/*
 * A click handler that forwards number to onSelect only when the row is not already selected, so
 * tapping the chosen row does nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber

private class SelectNumberIfNotSelected(
    private val isSelected: Boolean,
    private val onSelect: (ShowcasePhoneNumber) -> Unit,
    private val number: ShowcasePhoneNumber
) : () -> Unit {
    override fun invoke() {
        if (!isSelected) {
            onSelect(number)
        }
    }

}
