package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

/** Successful group operations to confirm to the user. */
enum class AiccGroupsToast { CREATED, SAVED, DELETED }
