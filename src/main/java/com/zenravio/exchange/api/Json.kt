@file:JvmName("Json")

package com.zenravio.exchange.api

import org.json.JSONException
import org.json.JSONObject

// org.json field readers, in the extension form and the two-argument form the readers use.

/** The field as text; throws when it is absent or JSON null. */
fun JSONObject.reqStr(name: String): String =
    if (isNull(name)) throw JSONException("missing $name") else getString(name)

/** The field as text, or null when it is absent or JSON null. */
fun JSONObject.str(name: String): String? = if (isNull(name)) null else getString(name)

fun JSONObject.objOrNull(name: String): JSONObject? = if (isNull(name)) null else optJSONObject(name)

fun JSONObject.longOrNull(name: String): Long? = if (isNull(name)) null else getLong(name)

fun JSONObject.intOrNull(name: String): Int? = if (isNull(name)) null else getInt(name)

/** A string array; absent gives an empty list. */
fun JSONObject.strings(name: String): List<String> =
    optJSONArray(name)?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: emptyList()

@JvmName("reqStrOf")
fun reqStr(o: JSONObject, name: String): String = o.reqStr(name)

@JvmName("strOf")
fun str(o: JSONObject, name: String): String? = o.str(name)

@JvmName("objOrNullOf")
fun objOrNull(o: JSONObject, name: String): JSONObject? = o.objOrNull(name)

@JvmName("longOrNullOf")
fun longOrNull(o: JSONObject, name: String): Long? = o.longOrNull(name)

@JvmName("intOrNullOf")
fun intOrNull(o: JSONObject, name: String): Int? = o.intOrNull(name)

@JvmName("usdeOf")
fun usde(o: JSONObject, name: String): Usde = o.usde(name)

@JvmName("usdeOrNullOf")
fun usdeOrNull(o: JSONObject, name: String): Usde? = o.usdeOrNull(name)

/** The value of an [ApiResult.Ok], else null. */
fun <T> ApiResult<T>.valueOrNull(): T? = (this as? ApiResult.Ok<T>)?.value
