package com.melvadex.syrotro.utils.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The server sends some numbers as JSON numbers, some as strings ("12", "12.0", ""), and some ids
 * the other way round. These read either form; text that is no number reads as 0, and a number
 * read into a String field keeps its text as sent.
 */
private fun JsonReader.readText(): String? = when (peek()) {
    JsonToken.NULL -> { nextNull(); null }
    JsonToken.BOOLEAN -> if (nextBoolean()) "1" else "0"
    JsonToken.NUMBER, JsonToken.STRING -> nextString()
    else -> { skipValue(); null }
}

class FlexibleIntAdapter : TypeAdapter<Int>() {
    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Int {
        val text = reader.readText()?.trim() ?: return 0
        return text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt() ?: 0
    }
}

class FlexibleLongAdapter : TypeAdapter<Long>() {
    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Long {
        val text = reader.readText()?.trim() ?: return 0L
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
    }
}

class FlexibleStringAdapter : TypeAdapter<String>() {
    override fun write(out: JsonWriter, value: String?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): String = reader.readText() ?: ""
}
