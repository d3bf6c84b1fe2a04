/*
 * Suspends while the contact is saved, and tracks progress in two Compose states.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core.model.contact.SaveContactParam
import com.norravan.softphone.core.useCase.contact.SaveContactUseCase

private suspend fun saveContact(
    saveContactUseCase: SaveContactUseCase,
    name: String,
    surname: String,
    phone: String,
    destination: ContactSaveDestination,
    isSavingContactState: MutableState<Boolean>,
    saveContactNumberState: MutableState<String?>
) {
    // Raised before the use case runs, so the UI sees a save in progress.
    setIsSavingContact(isSavingContactState, true)
    saveContactUseCase(SaveContactParam(name, surname, phone, destination))
    // Lowered only after the use case returns.
    setIsSavingContact(isSavingContactState, false)
    // Clearing the pending number ends the save flow that SaveContactNumberAndCollapse started.
    setSaveContactNumber(saveContactNumberState, null)
}
