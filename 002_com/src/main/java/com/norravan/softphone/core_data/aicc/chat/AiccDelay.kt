package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.delay

/** Default suspend-delay lambda. */
internal val aiccDelayLambda: suspend (Long) -> Unit = { delay(it) }
