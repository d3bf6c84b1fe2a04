/*
 * Units a waiting amount may be expressed in, minutes through days.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

enum class ContactCenterWaitingUnit {
    MINUTES,
    HOURS,
    DAYS,
}
