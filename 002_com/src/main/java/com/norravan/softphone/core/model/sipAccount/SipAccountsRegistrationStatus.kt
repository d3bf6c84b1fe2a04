/*
 * Defines four constants naming the registration states of SIP accounts.
 */
package com.norravan.softphone.core.model.sipAccount

enum class SipAccountsRegistrationStatus{
    DEFAULT,
    NEED_REGISTER,
    NEED_UNREGISTER,
    REGISTERING
}
