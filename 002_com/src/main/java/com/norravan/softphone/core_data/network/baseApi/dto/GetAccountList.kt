/*
 * Turns an already-decoded, untyped account list response into contragent DTOs, where each
 * contragent holds contracts and each contract holds accounts. parseAccountListResponse walks the
 * top-level list and passes each contract map to parseContract, which in turn passes each account
 * map to parseAccount. Every level logs its progress to standard output. Bad entries are dropped
 * instead of failing the whole parse: a non-map item, a contract without id or number, or an
 * account without number becomes null and is filtered out by mapNotNull. A top-level value that is
 * not a list, or an exception outside the per-item handling, gives an empty list, so an empty
 * result covers both "no data" and "unparseable response".
 */
package com.norravan.softphone.core_data.network.baseApi.dto

/**
 * Takes Any because the payload arrives untyped, and returns an empty list rather than throwing.
 */
fun parseAccountListResponse(response: Any): List<ContragentsWithContractsWithAccountListDto> {
    println("📦 Raw response type = ${response::class.simpleName}")
    println("📦 Raw response = $response")

    return try {
        when (response) {
            is List<*> -> {
                println("✅ Response is a List with ${response.size} items")

                if (response.isEmpty()) {
                    println("⚠️ Response list is empty")
                    // This is a non-local return from parseAccountListResponse, and it yields the
                    // same empty result mapIndexedNotNull would give.
                    return emptyList()
                }

                // mapIndexedNotNull keeps the original index for the logs while dropping null
                // results, so three items with one non-map give two DTOs.
                response.mapIndexedNotNull { index, item ->
                    println("🔍 Processing item $index: type = ${item?.let { it::class.simpleName }}")

                    if (item is Map<*, *>) {
                        try {
                            val name = item["name"] as? String
                            // A missing or non-Boolean is_active defaults to false here and in
                            // both helpers, while a missing name stays null.
                            val isActive = item["is_active"] as? Boolean ?: false
                            val contractsList = item["contracts"] as? List<*>

                            println("  ├─ name = $name")
                            println("  ├─ is_active = $isActive")
                            println("  └─ contracts count = ${contractsList?.size ?: 0}")

                            // A missing contracts list and one whose entries all fail both give an
                            // empty list, and the contragent is still kept.
                            val contracts = contractsList?.mapNotNull { contractItem ->
                                parseContract(contractItem)
                            } ?: emptyList()

                            if (contracts.isEmpty()) {
                                println("  ⚠️ No contracts parsed for this item")
                            }

                            ContragentsWithContractsWithAccountListDto(
                                name = name,
                                contracts = contracts,
                                isActive = isActive
                            ).also {
                                println("  ✅ Successfully parsed contragent")
                            }
                        } catch (e: Exception) {
                            println("  ❌ Error parsing item $index: ${e.message}")
                            e.printStackTrace()
                            null
                        }
                    } else {
                        println("  ❌ Item is not a Map, it's ${item?.let { it::class.simpleName }}")
                        null
                    }
                }
            }
            else -> {
                println("❌ Response is not a List, it's ${response::class.simpleName}")
                emptyList()
            }
        }
    } catch (e: Exception) {
        println("❌ Fatal error in parseAccountListResponse: ${e.message}")
        e.printStackTrace()
        emptyList()
    }
}

private fun parseContract(contractItem: Any?): ContractDto? {
    return try {
        if (contractItem is Map<*, *>) {
            // Any Number is accepted, so a decoder's 5.0 becomes 5, and toInt truncates, so 5.9
            // also becomes 5.
            val id = (contractItem["id"] as? Number)?.toInt()
            val number = contractItem["number"] as? String
            val isActive = contractItem["is_active"] as? Boolean ?: false
            val accountsList = contractItem["accounts"] as? List<*>

            println("    ├─ contract id = $id")
            println("    ├─ contract number = $number")
            println("    └─ accounts count = ${accountsList?.size ?: 0}")

            // Both id and number are required, and if either is missing the contract is dropped
            // together with all of its accounts.
            if (id == null || number == null) {
                println("    ⚠️ Contract missing required fields (id or number)")
                return null
            }

            val accounts = accountsList?.mapNotNull { accountItem ->
                parseAccount(accountItem)
            } ?: emptyList()

            ContractDto(
                id = id,
                number = number,
                isActive = isActive,
                accounts = accounts
            )
        } else {
            println("    ❌ Contract item is not a Map")
            null
        }
    } catch (e: Exception) {
        println("    ❌ Error parsing contract: ${e.message}")
        null
    }
}

private fun parseAccount(accountItem: Any?): AccountDto? {
    return try {
        if (accountItem is Map<*, *>) {
            // The account number is truncated to Int like the contract id, while balance and
            // credit stay nullable Doubles.
            val number = (accountItem["number"] as? Number)?.toInt()
            val balance = (accountItem["balance"] as? Number)?.toDouble()
            val credit = (accountItem["credit"] as? Number)?.toDouble()
            val currency = accountItem["currency"] as? String
            val isActive = accountItem["is_active"] as? Boolean ?: false
            val isBlocked = accountItem["is_blocked"] as? Boolean ?: false
            val isDisabled = accountItem["is_disabled"] as? Boolean ?: false
            val isFinanceBlock = accountItem["is_finance_block"] as? Boolean ?: false

            // Only number is required, and the other missing fields become null or false.
            if (number == null) {
                println("      ⚠️ Account missing number")
                return null
            }

            AccountDto(
                number = number,
                balance = balance,
                credit = credit,
                currency = currency,
                isActive = isActive,
                isBlocked = isBlocked,
                isDisabled = isDisabled,
                isFinanceBlock = isFinanceBlock
            )
        } else {
            println("      ❌ Account item is not a Map")
            null
        }
    } catch (e: Exception) {
        println("      ❌ Error parsing account: ${e.message}")
        null
    }
}
