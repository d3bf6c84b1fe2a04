package com.norravan.softphone.kmp.core.organisms.sectionList

/**
 * Represents a section in the [SectionList] component.
 *
 * This data class is used to group items under a title within a section list.
 */
data class SectionListItem<T>(
    val title: String,
    val data: List<T>
)
