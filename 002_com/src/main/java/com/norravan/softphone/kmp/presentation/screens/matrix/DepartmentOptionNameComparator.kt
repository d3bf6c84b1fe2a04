/*
 * Sorts department options by name without regard to letter case.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeDepartmentOption

private class DepartmentOptionNameComparator<T> : Comparator<T> {
    /**
     * Both values must be department options for the casts to succeed; "Zeta" against "alpha"
     * compares "zeta" with "alpha", so alpha sorts first.
     */
    override fun compare(a: T, b: T): Int = compareValues(
        (a as BackofficeDepartmentOption).name.lowercase(),
        (b as BackofficeDepartmentOption).name.lowercase(),
    )
}
