/*
 * The fixed set of kinds an Event can carry; both purchase kinds, phone number and SIM card, come
 * as success and failure pairs.
 */
package com.norravan.softphone.core.service.analytics

enum class EventTypes {
    BUY_PHONE_NUMBER_SUCCESS_EVENT,
    BUY_PHONE_NUMBER_FAILURE_EVENT,
    BUY_SIM_CARD_FAILURE_EVENT,
    BUY_SIM_CARD_SUCCESS_EVENT,
    SKIP_UPDATE_EVENT,
    UPDATE_EVENT,
    ANDROID_KEYSTORE_NOT_AVAILABLE_EVENT,
    CHANGE_RINGTONE_FAILED_EVENT,
    ROAMING_CALC_VIEW_EVENT,
}
