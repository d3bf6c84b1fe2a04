/*
 * Maps microphone and camera grants to a set of conference service types.
 */
package com.norravan.softphone.kmp.platform.conference

fun conferenceServiceTypes(
    microphoneGranted: Boolean,
    cameraGranted: Boolean,
): Set<ConferenceServiceType> = buildSet {
    // Always added, so with no grants the set is just PHONE_CALL.
    add(ConferenceServiceType.PHONE_CALL)
    if (microphoneGranted) add(ConferenceServiceType.MICROPHONE)
    if (cameraGranted) add(ConferenceServiceType.CAMERA)
}
