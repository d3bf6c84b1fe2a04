/*
 * A function object that maps a ContactCenterRowUi to its id.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

internal object RowIdGetter : (ContactCenterRowUi) -> Long {
    override fun invoke(row: ContactCenterRowUi): Long = row.id
}
