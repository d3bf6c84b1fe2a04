/*
 * Fetches NEW-category subdialogs for the queue through the view model's use case, with 0 as the
 * second argument.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

private suspend fun BackOfficeDialogsVM.queueSubdialogsRequest() = getSubdialogsUseCase(
    contactCenterQuery(
        BackOfficeDialogsCategory.NEW,
        0,
    ),
)
