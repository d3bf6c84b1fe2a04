/*
 * Remembers one default host, with retention off, across recompositions of the caller.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberConferenceSessionHost(): ConferenceSessionHost = remember { ConferenceSessionHost() }
