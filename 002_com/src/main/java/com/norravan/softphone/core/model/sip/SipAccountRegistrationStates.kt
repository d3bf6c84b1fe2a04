/*
 * Five states: DEFAULT, IN_PROGRESS, ERROR, and registered in foreground or push mode.
 */
package com.norravan.softphone.core.model.sip

enum class SipAccountRegistrationStates {
    DEFAULT,
    REGISTERED_FOREGROUND,
    REGISTERED_PUSH,
    IN_PROGRESS,
    ERROR;
}
