package com.pelrizo.a.config.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** A number or a numeric string; null, blank or anything else reads as 0. */
private fun JsonElement?.toNumberOrNull(): Double? =
    runCatching { this?.takeIf { it.isJsonPrimitive }?.asString?.trim()?.toDouble() }.getOrNull()

/**
 * Parsed through Double, so "3.9" reads as 3 (cut toward zero), and values outside Int's range
 * clamp to its bounds.
 */
class IntegerDeserializer : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Int =
        json.toNumberOrNull()?.toInt() ?: 0
}

/**
 * Also parsed through Double, so values past 2^53 lose precision: 9007199254740993 reads as
 * 9007199254740992.
 */
class LongDeserializer : JsonDeserializer<Long> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long =
        json.toNumberOrNull()?.toLong() ?: 0L
}

class DoubleDeserializer : JsonDeserializer<Double> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double =
        json.toNumberOrNull() ?: 0.0
}

class FloatDeserializer : JsonDeserializer<Float> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Float =
        json.toNumberOrNull()?.toFloat() ?: 0f
}
