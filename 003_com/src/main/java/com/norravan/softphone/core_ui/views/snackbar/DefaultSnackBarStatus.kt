/*
 * Names the four status levels a snackbar can carry: success, info, warning and error.
 */
package com.norravan.softphone.core_ui.views.snackbar

enum class DefaultSnackBarStatus {
    Success,
    Info,
    Warning,
    Error,
}
