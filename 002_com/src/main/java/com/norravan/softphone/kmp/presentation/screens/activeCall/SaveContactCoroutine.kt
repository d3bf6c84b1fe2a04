/*
 * Saves a contact from the active call and updates two observable flags around the save. Invoking
 * it sets the saving flag and calls the save use case with the captured name, surname, phone and
 * destination. It then clears the flag whatever the outcome. Only a save that reports true closes
 * the save-contact dialog; any failure leaves the dialog as it was.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core.model.contact.SaveContactParam
import com.norravan.softphone.core.useCase.contact.SaveContactUseCase
import java.util.concurrent.CancellationException

internal class SaveContactCoroutine(
    private val saveContactUseCase: SaveContactUseCase,
    private val name: String,
    private val surname: String,
    private val phone: String,
    private val destination: ContactSaveDestination,
    private val isSavingContact: MutableState<Boolean>,
    private val showSaveContactDialog: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
                        // Set before the call so observers see saving in progress for the whole
                        // save.
                        isSavingContact.value = true
                        // Cancellation propagates; any other exception counts as "not saved".
                        val saved = try {
                                // A failed Result also becomes false through getOrDefault, so
                                // returned and thrown failures are handled the same way.
                                saveContactUseCase(
                                    SaveContactParam(
                                        name = name,
                                        surname = surname,
                                        phone = phone,
                                        destination = destination,
                                    )
                                ).getOrDefault(false)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            false
                        } finally {
                            // Runs on every path, including cancellation, so the saving indicator
                            // is always cleared.
                            isSavingContact.value = false
                        }
                        // A false result keeps the dialog open.
                        if (saved) {
                            showSaveContactDialog.value = false
                        }
    }
}
