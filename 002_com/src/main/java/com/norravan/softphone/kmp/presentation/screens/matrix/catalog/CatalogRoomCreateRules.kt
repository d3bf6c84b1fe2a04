package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeDepartment
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.BackofficeRoomConference
import com.norravan.softphone.core.model.matrix.BackofficeRoomInvite
import com.norravan.softphone.core.model.matrix.BackofficeRoomMode
import com.norravan.softphone.core.model.matrix.BackofficeTranscriptionProvider

/**
 * Pure rules behind the catalog room-creation screen.
 *
 * Everything here is a small total function with no IO.
 */

/**
 * Flatten the backoffice department tree into selectable rows.
 *
 * ROOT nodes are not listed themselves: their members feed the aggregate user
 * set, and each real department beneath them is listed at the ROOT's depth
 * (so a department directly under ROOT keeps depth 0). Each listed department
 * carries the non-blank user ids of its whole subtree. Cycles are cut via
 * [path].
 */
internal fun catalogInviteDepartments(roots: List<BackofficeDepartment>): List<CatalogInviteDepartment> {
    val out = mutableListOf<CatalogInviteDepartment>()
    catalogInviteDepartmentsWalk(out, roots, depth = 0, path = emptySet())
    return out
}

private fun catalogInviteDepartmentsWalk(
    out: MutableList<CatalogInviteDepartment>,
    nodes: List<BackofficeDepartment>,
    depth: Int,
    path: Set<String>,
): Set<String> {
    // The insertion order keeps users in first-seen order and drops repeats across siblings.
    val all = LinkedHashSet<String>()
    nodes.forEach { node ->
        if (node.id in path) return@forEach
        if (node.isRoot) {
            // Organizational root: its users join the result without
            // surfacing the ROOT id itself.
            all += node.userIds
            // Children of a ROOT keep the ROOT's depth, so a department directly under a ROOT is
            // listed at depth 0.
            all += catalogInviteDepartmentsWalk(out, node.children, depth, path + node.id)
            return@forEach
        }
        // Reserve the row first so parents precede their children, then fill
        // in the subtree's users once the children have been walked.
        val departmentIndex = out.size
        out += CatalogInviteDepartment(node.id, node.name, depth, userIds = emptyList())
        val users = LinkedHashSet<String>(node.userIds.filter(String::isNotBlank))
        users += catalogInviteDepartmentsWalk(out, node.children, depth + 1, path + node.id)
        // The row reserved above is replaced by a copy carrying the subtree's users, so it stays
        // ahead of its descendants in out.
        out[departmentIndex] = out[departmentIndex].copy(userIds = users.toList())
        all += users
    }
    return all
}

/**
 * Aggregate backend user ids of every department contributing to a selection,
 * each department covering its whole subtree, with duplicates removed.
 */
internal fun catalogInviteUserIds(
    choice: CatalogInviteChoice,
    departments: List<CatalogInviteDepartment>,
): List<String> = departments
    .filter { it.id in choice.departmentIds }
    .flatMap { it.userIds }
    .distinct()

/** Display names of the departments contributing to a selection, for the picker label. */
internal fun catalogInviteSelectedNames(
    choice: CatalogInviteChoice,
    departments: List<CatalogInviteDepartment>,
): List<String> = departments
    .filter { it.id in choice.departmentIds }
    .map { it.name }

/**
 * Count the selected people found in [people] (excluding the current user),
 * plus whether that list was available to check against at all.
 */
internal fun catalogInviteReach(
    choice: CatalogInviteChoice,
    departments: List<CatalogInviteDepartment>,
    people: List<BackofficePerson>,
    ownMatrixUserId: String?,
): CatalogInviteReach? {
    if (choice.isNobody) return null
    val employees = people.filter { it.id.isNotBlank() }
    // This is the current user's backend id, used to drop them from the department count. A blank
    // id is treated as not found.
    val self = people.firstOrNull { it.matrixUserId == ownMatrixUserId }?.id?.takeIf { it.isNotBlank() }
    if (choice.everyone) {
        // The everyone count excludes entries whose matrixUserId equals ownMatrixUserId. The flag
        // is false only when people is empty.
        return CatalogInviteReach(people.count { it.matrixUserId != ownMatrixUserId }, people.isNotEmpty())
    }
    val selectedIds = catalogInviteUserIds(choice, departments)
    // Without a people list to check against, the raw selection size is reported with the
    // availability flag false, so the count includes the current user and unknown ids.
    if (employees.isEmpty()) return CatalogInviteReach(selectedIds.size, false)
    val employeeIds = employees.map { it.id }.toHashSet()
    // Selected ids missing from the people list are not counted. For example, selected
    // ["1","2","9"], people ids {1,2} and self "2" give a count of 1.
    return CatalogInviteReach(selectedIds.count { it in employeeIds && it != self }, true)
}

/**
 * Integer user ids for an invite, in selection order with duplicates
 * collapsed. Ids that are not integers are skipped.
 */
internal fun catalogInviteWireIds(
    choice: CatalogInviteChoice,
    departments: List<CatalogInviteDepartment>,
): List<Int> = catalogInviteUserIds(choice, departments).mapNotNull { it.toIntOrNull() }

/** True when a non-everyone selection would invite more than 2000 users. */
internal fun catalogInviteTooLarge(
    choice: CatalogInviteChoice,
    departments: List<CatalogInviteDepartment>,
): Boolean =
    !choice.everyone && catalogInviteWireIds(choice, departments).size > 2000

/**
 * Build the `roomInvite` scope for the backoffice request.
 *
 * Only an OPEN room with a non-empty choice invites anyone: either everyone,
 * or the integer ids of the selected employees. Otherwise nobody is invited.
 */
internal fun catalogRoomInvite(
    mode: BackofficeRoomMode,
    choice: CatalogInviteChoice,
    departments: List<CatalogInviteDepartment>,
): BackofficeRoomInvite = when {
    // Modes other than OPEN always invite nobody, whatever the choice says.
    mode == BackofficeRoomMode.OPEN && !choice.isNobody -> when {
        choice.everyone -> BackofficeRoomInvite.Everyone
        else -> BackofficeRoomInvite.Employees(catalogInviteWireIds(choice, departments))
    }
    else -> BackofficeRoomInvite.Nobody
}

/** Build the conference block, gating batch-only fields to BATCH mode. */
internal fun catalogRoomConference(choice: CatalogConferenceChoice): BackofficeRoomConference? {
    if (!choice.create) return null
    // With transcription off, both batch and realtime are false. Provider and language go out only
    // in BATCH mode, and blank values become null.
    val batch = choice.transcription && choice.mode == CatalogTranscriptionMode.BATCH
    val realtime = choice.transcription && choice.mode == CatalogTranscriptionMode.REALTIME
    return BackofficeRoomConference(
        realtime = realtime,
        provider = choice.provider?.takeIf { batch && it.isNotBlank() },
        language = choice.language?.takeIf { batch && it.isNotBlank() },
    )
}

/** Languages offered by the selected provider. */
internal fun catalogLanguageOptions(
    providers: List<BackofficeTranscriptionProvider>,
    provider: String?,
): List<CatalogChoiceOption> = providers.firstOrNull { it.name == provider }
    ?.languages
    .orEmpty()
    .map { language ->
        CatalogChoiceOption(
            value = language.mnemonic,
            label = language.nameRus ?: language.nameEng ?: language.mnemonic,
        )
    }
