/*
 * Four dialog categories that the back-office state selects, pages and flags errors by.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

enum class BackOfficeDialogsCategory {
    NEW,
    MISSED,
    CURRENT,
    CLOSED,
}
