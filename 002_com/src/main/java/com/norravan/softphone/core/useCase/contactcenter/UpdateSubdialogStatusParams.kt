/*
 * Pairs a subdialog id with the status action to apply to it.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.model.contactcenter.SubdialogStatusAction

data class UpdateSubdialogStatusParams(val subdialogId: Long, val action: SubdialogStatusAction)
