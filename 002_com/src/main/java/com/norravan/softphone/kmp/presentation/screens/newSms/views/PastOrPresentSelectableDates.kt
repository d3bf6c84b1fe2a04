/*
 * Restricts a Material 3 date picker to dates and years up to the present, rejecting future ones.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.material3.SelectableDates
import com.norravan.softphone.kmp.utils.currentTimeMillis
import com.norravan.softphone.kmp.utils.currentYear

object PastOrPresentSelectableDates : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        val today = currentTimeMillis()
        // The check is <=, so an instant equal to the current time is still selectable.
        return utcTimeMillis <= today
    }

    override fun isSelectableYear(year: Int): Boolean {
        val currentYear = currentYear()
        return year <= currentYear
    }
}
