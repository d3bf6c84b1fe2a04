/*
 * Suspend callable that returns the BackofficeDepartment list from
 * BackofficeRoomsRepository.getOrganizationDepartments as is, and takes no organization argument
 * itself.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeDepartment
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficeOrganizationDepartmentsUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(): List<BackofficeDepartment> = repository.getOrganizationDepartments()
}
