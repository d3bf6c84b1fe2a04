/*
 * Defines the kit's text styles as TextStyleToken values held in static fields of one shared
 * object. Every token except transcriptBody takes the default line height, so each maps to its
 * size plus 4 sp. Tokens with equal size and weight are equal under data-class equality even when
 * they are separate instances, like ds12Regular and regular12. The capitalised fields are not new
 * tokens but the same references.
 */
package com.norravan.superapp.designsystem.tokens

/**
 * Text styles of the kit. dsNN* is the design-system scale, regularNN/mediumNN/semiboldNN the
 * older names of the same sizes; the capitalised names are read by some callers and stand for
 * the same tokens. Plain fields, so names that differ only in case do not clash on the JVM.
 */
object TypographyTokens {
    /**
     * The line height comes from the default: 10 + 4 = 14 sp, with letter spacing at 0 em.
     */
    @JvmField val ds10Regular = TextStyleToken(fontSize = 10, fontWeight = FontWeightToken.REGULAR)
    @JvmField val ds12Regular = TextStyleToken(fontSize = 12, fontWeight = FontWeightToken.REGULAR)
    @JvmField val ds12Medium = TextStyleToken(fontSize = 12, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val ds12SemiBold = TextStyleToken(fontSize = 12, fontWeight = FontWeightToken.SEMIBOLD)
    @JvmField val ds13Regular = TextStyleToken(fontSize = 13, fontWeight = FontWeightToken.REGULAR)
    @JvmField val ds14Regular = TextStyleToken(fontSize = 14, fontWeight = FontWeightToken.REGULAR)
    @JvmField val ds14Medium = TextStyleToken(fontSize = 14, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val ds14Semibold = TextStyleToken(fontSize = 14, fontWeight = FontWeightToken.SEMIBOLD)
    @JvmField val ds16Regular = TextStyleToken(fontSize = 16, fontWeight = FontWeightToken.REGULAR)
    @JvmField val ds16Medium = TextStyleToken(fontSize = 16, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val ds16Semibold = TextStyleToken(fontSize = 16, fontWeight = FontWeightToken.SEMIBOLD)
    @JvmField val ds18Medium = TextStyleToken(fontSize = 18, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val ds20Medium = TextStyleToken(fontSize = 20, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val ds20Bold = TextStyleToken(fontSize = 20, fontWeight = FontWeightToken.BOLD)
    @JvmField val ds24Semibold = TextStyleToken(fontSize = 24, fontWeight = FontWeightToken.SEMIBOLD)
    /**
     * 11 sp exists only in the older names; the ds scale has no 11.
     */
    @JvmField val regular11 = TextStyleToken(fontSize = 11, fontWeight = FontWeightToken.REGULAR)
    @JvmField val regular12 = TextStyleToken(fontSize = 12, fontWeight = FontWeightToken.REGULAR)
    @JvmField val regular14 = TextStyleToken(fontSize = 14, fontWeight = FontWeightToken.REGULAR)
    @JvmField val regular16 = TextStyleToken(fontSize = 16, fontWeight = FontWeightToken.REGULAR)
    @JvmField val medium12 = TextStyleToken(fontSize = 12, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val medium14 = TextStyleToken(fontSize = 14, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val medium16 = TextStyleToken(fontSize = 16, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val medium18 = TextStyleToken(fontSize = 18, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val medium20 = TextStyleToken(fontSize = 20, fontWeight = FontWeightToken.MEDIUM)
    /**
     * medium24 is 24 sp at weight 500, while ds24Semibold is 24 sp at 600, so the two are not
     * interchangeable.
     */
    @JvmField val medium24 = TextStyleToken(fontSize = 24, fontWeight = FontWeightToken.MEDIUM)
    @JvmField val semibold12 = TextStyleToken(fontSize = 12, fontWeight = FontWeightToken.SEMIBOLD)
    @JvmField val semibold13 = TextStyleToken(fontSize = 13, fontWeight = FontWeightToken.SEMIBOLD)
    /**
     * The only token with its own line height: 22 sp instead of the 15 + 4 = 19 the default would
     * give.
     */
    @JvmField val transcriptBody = TextStyleToken(fontSize = 15, fontWeight = FontWeightToken.REGULAR, lineHeight = 22)

    /**
     * These are the same instances as the lowercase fields. They must stay below their sources,
     * since the object's fields are set in declaration order.
     */
    @JvmField val Ds12Regular = ds12Regular
    @JvmField val Ds12Medium = ds12Medium
    @JvmField val Ds14Regular = ds14Regular
    @JvmField val Ds14Medium = ds14Medium
    @JvmField val Ds14Semibold = ds14Semibold
    @JvmField val Ds16Regular = ds16Regular
    @JvmField val Ds16Medium = ds16Medium
    @JvmField val Regular12 = regular12
    @JvmField val Regular14 = regular14
    @JvmField val Regular16 = regular16
    @JvmField val Medium14 = medium14
    @JvmField val Medium16 = medium16
    @JvmField val Medium24 = medium24
}
