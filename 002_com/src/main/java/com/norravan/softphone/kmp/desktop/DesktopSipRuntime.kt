package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.kmp.platform.conference.isInConference

/**
 * This is true while any call exists or a conference is in progress. Either one alone is enough.
 */
internal fun keepsDesktopAwake(hasCalls: Boolean, conference: ConferenceConnectionState): Boolean =
    hasCalls || conference.isInConference()
