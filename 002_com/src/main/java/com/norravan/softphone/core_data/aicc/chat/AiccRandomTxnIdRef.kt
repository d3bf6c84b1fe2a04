package com.norravan.softphone.core_data.aicc.chat

/** Default transaction-id lambda. */
internal val aiccRandomTxnIdRef: () -> String = ::randomTxnId
