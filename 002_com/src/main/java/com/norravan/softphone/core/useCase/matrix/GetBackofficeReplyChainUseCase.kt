/*
 * Passes a reply-chain lookup straight through to the backoffice rooms repository, adding no
 * checks or mapping of its own.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

/**
 * The nullable list comes back exactly as the repository returns it, so callers must handle null
 * themselves.
 */
class GetBackofficeReplyChainUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    /** Resolves the chain of replies for [rootEventId]. */
    suspend operator fun invoke(
        catalogRoomId: String,
        matrixRoomId: String,
        rootEventId: String,
    ): List<MatrixMessage>? = repository.getReplyChain(catalogRoomId, matrixRoomId, rootEventId)
}
