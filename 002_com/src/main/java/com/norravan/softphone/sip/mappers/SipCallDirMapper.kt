/*
 * Converts the library's two call directions to the app's matching INCOMING and OUTGOING values,
 * one to one.
 */
package com.norravan.softphone.sip.mappers

import com.eddyslarez.kmpsiprtc.data.models.CallDirections as EddyCallDirections
import com.norravan.softphone.core.model.sip.SipCallDirs as AppSipCallDirs

fun EddyCallDirections.toSipCallDirDomain(): AppSipCallDirs = when (this) {
    EddyCallDirections.INCOMING -> AppSipCallDirs.INCOMING
    EddyCallDirections.OUTGOING -> AppSipCallDirs.OUTGOING
}
