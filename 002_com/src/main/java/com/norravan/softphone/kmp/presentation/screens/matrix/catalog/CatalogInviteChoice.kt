package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Alegerea celor invitați: toți, o mulțime de departamente sau nimeni. */
data class CatalogInviteChoice(
    val everyone: Boolean = false,
    val departmentIds: Set<String> = emptySet()
) {
    /** Niciun departament ales și fără toți invitați = nimeni. */
    val isNobody: Boolean
        get() = !everyone && departmentIds.isEmpty()

    /** Comută „toți"; departamentele alese se golesc. */
    fun toggleEveryone(): CatalogInviteChoice = CatalogInviteChoice(everyone = !everyone)

    /** Bifează sau debifează un departament și renunță la „toți". */
    fun toggleDepartment(id: String): CatalogInviteChoice = copy(
        everyone = false,
        departmentIds = if (id in departmentIds) departmentIds - id else departmentIds + id
    )
}
