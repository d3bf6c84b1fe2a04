package com.norravan.softphone.core.model.aicc.groups

/** Display states of a group's members field. */
enum class AiccGroupsFieldView {
    HIDDEN,
    LOADING,
    /**
     * Carries no failure detail, unlike the groups list Error state.
     */
    ERROR,
    READY,
}
