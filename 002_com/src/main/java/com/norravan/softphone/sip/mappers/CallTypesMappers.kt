/*
 * Maps each library call outcome to the app's call log type of the same name, with no fallback
 * branch.
 */
package com.norravan.softphone.sip.mappers

import com.eddyslarez.kmpsiprtc.data.models.CallTypes as EddyCallTypes
import com.norravan.softphone.core.model.sip.SipCallLogTypes as AppSipCallLogTypes

fun EddyCallTypes.toCallTypeDomain(): AppSipCallLogTypes = when (this) {
    EddyCallTypes.SUCCESS -> AppSipCallLogTypes.SUCCESS
    EddyCallTypes.MISSED -> AppSipCallLogTypes.MISSED
    EddyCallTypes.DECLINED -> AppSipCallLogTypes.DECLINED
    EddyCallTypes.ABORTED -> AppSipCallLogTypes.ABORTED
}
