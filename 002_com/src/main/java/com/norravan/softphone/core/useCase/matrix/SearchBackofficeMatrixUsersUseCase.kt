package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.MatrixDirectoryUser
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

/**
 * The query is passed on as given, with no trimming or length check, so blank queries reach the
 * repository.
 */
class SearchBackofficeMatrixUsersUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    /**
     * Resolves [query] against the backoffice user directory, using the
     * repository's default result limit.
     */
    suspend operator fun invoke(query: String): List<MatrixDirectoryUser> =
        repository.searchMatrixUsers(query)
}
