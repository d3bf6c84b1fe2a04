/*
 * The name, surname, optional phone and save destination of a new contact.
 */
package com.norravan.softphone.core.model.contact

data class SaveContactParam(
    val name: String,
    val surname: String,
    val phone: String?,
    val destination: ContactSaveDestination,
)
