package com.norravan.softphone.core.model.contact

/** Where one contact came from. */
enum class ContactSources {
    DEVICE,
    ADDRESS_BOOK,
}
