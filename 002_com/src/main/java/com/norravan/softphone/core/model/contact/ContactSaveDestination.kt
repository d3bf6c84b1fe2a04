package com.norravan.softphone.core.model.contact

/** Where a new contact is saved. */
enum class ContactSaveDestination {
    DEVICE,
    ADDRESS_BOOK,
    BOTH,
}
