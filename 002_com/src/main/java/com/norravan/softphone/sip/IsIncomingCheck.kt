package com.norravan.softphone.sip

import com.norravan.softphone.core.model.sip.SipCall

/**
 * Comprueba si una llamada es entrante.
 */
internal class IsIncomingCheck(private val receiver: SipManagerImpl) : (SipCall) -> Boolean {
    /**
     * Wraps isIncoming so the check can be passed as a plain function.
     */
    override fun invoke(call: SipCall): Boolean = receiver.isIncoming(call)
}
