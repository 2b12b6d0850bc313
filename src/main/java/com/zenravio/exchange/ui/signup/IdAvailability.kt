/*
 * Five states of a sign-up ID check, from unchecked through checking to a result.
 */
package com.zenravio.exchange.ui.signup

enum class IdAvailability { Unknown, Checking, Available, Taken, Malformed }
