package com.norravan.softphone.core.model.contact

/**
 * A contact from the device or from the address book. [phones] keep their first-seen order.
 */
data class Contact(
    val id: String,
    val displayName: String,
    val phones: Set<String>,
    val thumbnailPath: String? = null,
    val photoUri: String? = null,
    val defaultPhoneNumber: String? = null,
    val source: ContactSources,
    /** SIP address of the contact, when it has one (shown and matched beside the phones). */
    val sipAddress: String? = null,
) {
    /** Key the lists and the contact route use to find this contact again. */
    val lookupKey: String get() = id
}
