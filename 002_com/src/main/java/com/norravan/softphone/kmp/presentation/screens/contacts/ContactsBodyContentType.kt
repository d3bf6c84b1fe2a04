/*
 * Turns a per-contact content-type function into the index-based form a lazy list asks for.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

import com.norravan.softphone.core.model.contact.Contact

class ContactsBodyContentType(
    private val contentType: (Contact) -> Any?,
    private val items: List<Contact>,
) : (Int) -> Any? {
    /**
     * The index must fall within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
