package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

/** Loading, failure and empty states of the members list. */
private enum class MembersState { LOADING, FAILED, EMPTY, NOT_FOUND }
