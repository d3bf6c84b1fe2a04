/*
 * The three tabs of the contact-center list: queue, current and missed.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

enum class ContactCenterTab { QUEUE, CURRENT, MISSED }
