/*
 * Names the sign-up inputs that a SignupAlert can be bound to.
 */
package com.zenravio.exchange.ui.signup

enum class SignupField { Id, Password, PasswordAgain, Email, Kyc }
