/*
 * Turns a per-contact key function into the index-based key lookup a lazy list uses.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

import com.norravan.softphone.core.model.contact.Contact

class ContactsBodyItemKey(
    private val key: (Contact) -> Any,
    private val items: List<Contact>,
) : (Int) -> Any {
    /**
     * The index must be valid for items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
