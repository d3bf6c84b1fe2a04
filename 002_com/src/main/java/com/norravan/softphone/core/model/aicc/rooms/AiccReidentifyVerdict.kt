package com.norravan.softphone.core.model.aicc.rooms

/** 화자 재식별 판정.
 *  - [Moved] — 다른 화자로 판정됨(새 화자 이름 포함)
 *  - [Same] — 판정이 같음
 *  - [Unknown] — 여전히 미식별
 *  - [Unavailable] — 재식별 불가 */
public sealed interface AiccReidentifyVerdict {
    /**
     * Only Moved carries data; the other verdicts are field-less singleton data objects.
     */
    public data class Moved(public val name: String) : AiccReidentifyVerdict
    public data object Same : AiccReidentifyVerdict
    public data object Unknown : AiccReidentifyVerdict
    public data object Unavailable : AiccReidentifyVerdict
}
