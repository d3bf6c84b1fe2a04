/*
 * Offers six call-related methods with empty bodies, so any call returns at once; only
 * onCallStateChanged rejects a null SipCall.
 */
package com.norravan.softphone.kmp.infrastructure.telecom.nativeTelecom

import com.norravan.softphone.core.model.sip.SipCall

class NativeTelecomManager {
    fun initPhoneAccount() {

    }

    fun onOutgoingCall(sipCall: SipCall?) {

    }

    fun onIncomingCall(sipCall: SipCall?) {

    }

    fun dismissIncomingCall() {

    }

    fun showInCallUI() {

    }

    fun onCallStateChanged(sipCall: SipCall) {

    }
}
