/*
 * Service kinds that conferenceServiceTypes picks from permission grants.
 */
package com.norravan.softphone.kmp.platform.conference

enum class ConferenceServiceType {
    PHONE_CALL,
    MICROPHONE,
    CAMERA,
}
