package com.norravan.softphone.core.model.aicc.connectors

/**
 * Aviso de la vista previa de una llamada sobre un número.
 */
enum class AiccCallPreviewWarning {
    /**
     * Unlike AiccCallPreviewStatus, there is no OK, and KIND is split into VPBX and PHONE.
     */
    NOT_FOUND,
    KIND_VPBX,
    KIND_PHONE,
    DOWN,
    UNKNOWN,
}
