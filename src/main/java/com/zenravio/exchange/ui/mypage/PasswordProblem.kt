/*
 * Lists the validation outcomes a PasswordChangeForm can carry as problem.
 */
package com.zenravio.exchange.ui.mypage

enum class PasswordProblem { CurrentEmpty, NewEmpty, AgainEmpty, Mismatch, TooShort, Weak }
