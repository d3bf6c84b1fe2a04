/*
 * Exposes BackofficeActivityPerson's userId getter as a reusable property reference.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import com.norravan.softphone.core.model.matrix.BackofficeActivityPerson

internal val activityTableUserIdReference = BackofficeActivityPerson::userId
