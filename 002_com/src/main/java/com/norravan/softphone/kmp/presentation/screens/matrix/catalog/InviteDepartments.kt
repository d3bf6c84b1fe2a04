package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeDepartment

/**
 * Load the departments via [load] and map them to the picker's
 * [CatalogInviteDepartment] list.
 */
suspend fun inviteDepartments(load: suspend () -> List<BackofficeDepartment>): List<CatalogInviteDepartment> =
    catalogInviteDepartments(load())
