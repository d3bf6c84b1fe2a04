/*
 * Companion helpers normalize phone numbers and match search words against text;
 * toShortPhoneNumber strips separators, then applies the leading-8 rewrite only to numeric
 * results.
 */
package com.norravan.softphone.kmp.core

class Utils {
    companion object {
        fun toShortPhoneNumber(phone: String): String {
            // The character class drops spaces, commas, hyphens, parentheses and plus signs, so
            // "+8 (912) 345-67-89" becomes "89123456789" and then "79123456789".
            return toRussianNumber(phone.replace("[\\s,\\-,(,),+]".toRegex(), "").trim())
        }

        private fun isNumericToX(toCheck: String): Boolean {
            return toCheck.toDoubleOrNull() != null

        }

        // Numeric numbers starting with 8 get the leading 8 replaced by 7
        private fun toRussianNumber(phone: String): String {
            // An empty string fails the numeric check, so phone[0] is never read on empty input.
            return if (isNumericToX(phone)) {
                if (phone[0] == '8') {
                    "7" + phone.substring(1)
                } else {
                    phone
                }
            } else {
                phone
            }
        }

        fun textMatch(searchVal: String, text: String): Boolean {
            val searchArr = searchVal.split(" ")
            val nameArr = text.split(" ")
            var countMatch = 0
            // Each search word is checked on its own, so repeated search words can all match the
            // same word of text.
            searchArr.forEach { search ->
                val existFieldName = nameArr.indexOfFirst { name ->
                    name.lowercase()
                        .startsWith(search.lowercase())
                }
                if (existFieldName != -1) {
                    countMatch++
                }

            }
            // Counts search words that begin some word of text, ignoring case; "jo sm" matches
            // "John Smith".
            return countMatch == searchArr.size
        }
    }
}
