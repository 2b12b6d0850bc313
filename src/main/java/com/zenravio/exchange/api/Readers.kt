/*
 * Wraps each one-argument reader as an extension on its receiver, so call sites can chain it. The
 * receiver is passed straight through, and readWarning keeps a nullable receiver and passes a null
 * on unchanged.
 */
@file:JvmName("Readers")

package com.zenravio.exchange.api

import org.json.JSONObject

// The readers in the extension form the Http*Api classes call them in.

fun JSONObject.readLoginAnswer() = readLoginAnswer(this)
fun JSONObject.readEmailCode() = readEmailCode(this)
fun JSONObject.readMe() = readMe(this)
fun JSONObject?.readWarning() = readWarning(this)
fun JSONObject.readSignupKyc() = readSignupKyc(this)
fun JSONObject.readFiled() = readFiled(this)
fun JSONObject.readPhone() = readPhone(this)
fun JSONObject.readTier() = readTier(this)
fun JSONObject.readApplication() = readApplication(this)
fun JSONObject.readCollateral() = readCollateral(this)
fun JSONObject.readCharge() = readCharge(this)
fun JSONObject.readFigures() = readFigures(this)
fun JSONObject.readWithdrawal() = readWithdrawal(this)
/**
 * Only segment is internal, and it extends String; the JSONObject readers above are public.
 */
internal fun String.segment() = segment(this)
