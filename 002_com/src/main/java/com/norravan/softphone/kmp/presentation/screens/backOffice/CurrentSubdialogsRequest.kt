/*
 * Fetches CURRENT-category subdialogs through the view model's use case, with 0 as the query's
 * second argument.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

private suspend fun BackOfficeDialogsVM.currentSubdialogsRequest() = getSubdialogsUseCase(
    contactCenterQuery(
        BackOfficeDialogsCategory.CURRENT,
        0,
    ),
)
