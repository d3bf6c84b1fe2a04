/*
 * Stores the given name as the service's own display name value.
 */
package com.norravan.softphone.kmp.infrastructure

internal fun MatrixNotificationService.onOwnDisplayName(name: String) {
    ownDisplayName.value = name
}
