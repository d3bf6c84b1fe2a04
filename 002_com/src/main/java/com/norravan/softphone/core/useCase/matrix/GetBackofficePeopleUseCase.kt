/*
 * Suspend callable that forwards a server name to BackofficeRoomsRepository.getBackofficePeople
 * and returns its BackofficePerson list unchanged, with no caching or filtering here.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficePeopleUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(serverName: String): List<BackofficePerson> =
        repository.getBackofficePeople(serverName)
}
