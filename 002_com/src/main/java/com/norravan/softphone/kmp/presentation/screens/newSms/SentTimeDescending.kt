/*
 * Orders SMS messages newest first by comparing sentTime with the arguments swapped.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.model.sms.Sms

class SentTimeDescending : Comparator<Sms> {
    override fun compare(a: Sms, b: Sms): Int = compareValues(b.sentTime, a.sentTime)
}
