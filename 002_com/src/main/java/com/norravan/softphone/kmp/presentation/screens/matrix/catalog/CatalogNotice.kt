package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** A mutation notice: an error for the FAILED, ICON_NOT_SAVED and CONFERENCE_NOT_CREATED kinds, a success otherwise. */
data class CatalogNotice(
    val kind: CatalogNoticeKind,
    val failure: CatalogFailure? = null,
) { val isSuccess: Boolean get() = kind != CatalogNoticeKind.FAILED && kind != CatalogNoticeKind.ICON_NOT_SAVED &&
        kind != CatalogNoticeKind.CONFERENCE_NOT_CREATED }
