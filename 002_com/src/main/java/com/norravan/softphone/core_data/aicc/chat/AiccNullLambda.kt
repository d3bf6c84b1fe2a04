package com.norravan.softphone.core_data.aicc.chat

/** Default no-op suspend lambda that returns null. */
internal val aiccNullLambda: suspend () -> Any? = { null }
