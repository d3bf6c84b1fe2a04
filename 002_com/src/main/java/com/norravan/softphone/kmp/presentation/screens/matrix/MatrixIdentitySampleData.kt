/*
 * Fixed in-memory sample data built entirely from literal values: one standalone identity plus two
 * groups of four identities each. Callers read the lists directly, and nothing here changes them.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

object MatrixIdentitySampleData {
    /**
     * Standalone identities are kept in a separate list from the grouped ones.
     */
    val singles = listOf(
        MatrixIdentity("vasily", "Василий Петров", 34),
    )
    /**
     * Group ids differ from their members' ids, and only the first member of the first group
     * passes the optional fourth argument.
     */
    val groups = listOf(
        MatrixIdentityGroup(
            id = "b2b",
            name = "Поддержка B2B",
            members = listOf(
                MatrixIdentity("b2b1", "Иван Иванов", 15, true),
                MatrixIdentity("b2b2", "Алексей Петров", 23),
                MatrixIdentity("b2b3", "Мария Сидорова", 37),
                MatrixIdentity("b2b4", "Дмитрий Смирнов", 42),
            ),
        ),
        MatrixIdentityGroup(
            id = "b2c",
            name = "Поддержка B2C",
            members = listOf(
                MatrixIdentity("b2c1", "Елена Кузнецова", 29),
                MatrixIdentity("b2c2", "Сергей Васильев", 11),
                MatrixIdentity("b2c3", "Ольга Фёдорова", 34),
                MatrixIdentity("b2c4", "Николай Орлов", 19),
            ),
        ),
    )
}
