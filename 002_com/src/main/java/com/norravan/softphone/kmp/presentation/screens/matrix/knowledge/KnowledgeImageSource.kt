package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Where the card's images come from: [loader] fetches the bytes for an MXC URI, and
 *  [local] holds bytes already kept in memory. */
internal class KnowledgeImageSource(
    val loader: suspend (mxcUri: String) -> ByteArray?,
    val local: Map<String, ByteArray> = emptyMap(),
)
