/*
 * Reports whether the given SIP call list has no calls.
 */
package unnamed

import com.norravan.softphone.core.model.sip.SipCall

private suspend fun isEmptySipCalls(calls: List<SipCall>): Boolean {
        return calls.isEmpty()
    }
