/*
 * Holds a title and an integer index as an immutable value with generated equality and copy.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.views

data class AlphabetListItem(val title: String, val index: Int)
