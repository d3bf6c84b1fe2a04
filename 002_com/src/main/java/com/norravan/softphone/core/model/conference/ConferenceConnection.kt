package com.norravan.softphone.core.model.conference

/** Conference join credentials: server URL and access token. */
data class ConferenceConnection(val url: String, val token: String)
