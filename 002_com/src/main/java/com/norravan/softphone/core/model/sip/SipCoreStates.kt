/*
 * Tells a SIP core that is ON or OFF from DEFAULT.
 */
package com.norravan.softphone.core.model.sip

enum class SipCoreStates {
    DEFAULT,
    ON,
    OFF;
}
