package com.norravan.softphone.core.model.matrix

/**
 * Flattens department trees into selectable department options.
 *
 * Each option carries the union of the department's own non-blank user ids
 * and those of all its descendants, in first-seen order. Root departments and
 * departments without any user ids are not offered as options.
 */
fun flattenBackofficeDepartments(roots: List<BackofficeDepartment>): List<BackofficeDepartmentOption> {
    val result = mutableListOf<BackofficeDepartmentOption>()

    fun collect(department: BackofficeDepartment): Set<String> {
        // Blank ids are ignored before dedupe.
        val effectiveUserIds = buildSet {
            department.userIds
                .filter(String::isNotBlank)
                .forEach(::add)
            // Own ids go in before descendant ids, and the set drops any id repeated across
            // branches.
            department.children.forEach { addAll(collect(it)) }
        }

        // Children are walked first, so their ids count toward this department.
        if (!department.isRoot && effectiveUserIds.isNotEmpty()) {
            // Added only after the children's recursion, so each department follows its
            // descendants in the result.
            result.add(
                BackofficeDepartmentOption(
                    id = department.id,
                    name = department.name,
                    userIds = effectiveUserIds.toList(),
                ),
            )
        }
        return effectiveUserIds
    }

    roots.forEach(::collect)
    return result
}
