/*
 * Wraps one private SharedPreferences file behind typed get and put calls, storing each value
 * under the name of a Preference enum constant. Scalar getters check contains first, so an absent
 * key returns null rather than a default, and setters treat null as a request to delete. Doubles,
 * Long sets and string lists have no native SharedPreferences type, so they are written as
 * strings, string sets or Gson JSON and parsed back on read. The generic get, put, getSet and
 * putSet dispatch to the typed methods and throw IllegalArgumentException for other types.
 */
package com.ixsato.lite.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keys that reset keeps when the caller passes no list of its own; passing an empty list lets
 * reset clear this one too if its deleteOnReset is true.
 */
private val defaultResetExceptions = listOf(Preference.DB_MIGRATION_RESET_CREDENTIALS)

object PreferenceUtil {
    private const val PREFERENCES_NAME_SUFFIX_KEY = "SharedPreferences"

    private fun preferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("com.ixsato.lite.${PREFERENCES_NAME_SUFFIX_KEY}}", Context.MODE_PRIVATE)
    }

    // Removes every Preference whose deleteOnReset is true and that is not in exceptions, staging
    // all removals on one editor so a single apply writes them together; keys outside the enum are
    // left alone.
    fun reset(context: Context, exceptions: List<Preference> = defaultResetExceptions) {
        with(preferences(context).edit()) {
            Preference.values().filter { it.deleteOnReset && !exceptions.contains(it) }.forEach { key -> remove(key.name) }
            apply()
        }
    }

    // Keys are the constant's name, so renaming a Preference constant leaves its stored value
    // unreachable under the new key.
    fun getString(context: Context, key: Preference): String? {
        return preferences(context).getString(key.name, null)
    }

    fun putString(context: Context, key: Preference, value: String?) {
        // Null deletes the stored key; the contains check avoids opening an editor when nothing is
        // stored.
        if (value == null && preferences(context).contains(key.name)) {
            preferences(context.applicationContext).edit().remove(key.name).apply()
        }
        value?.also {
            preferences(context.applicationContext).edit().putString(key.name, it).apply()
        }
    }

    // Returns null when the key is absent, so callers can tell an unset flag from false.
    fun getBoolean(context: Context, key: Preference, defaultValue: Boolean = false): Boolean? {
        return if (preferences(context).contains(key.name)) preferences(context).getBoolean(key.name, defaultValue) else null
    }

    fun putBoolean(context: Context, key: Preference, value: Boolean?) {
        if (value == null && preferences(context).contains(key.name)) {
            preferences(context).edit().remove(key.name).apply()
        }
        value?.also {
            preferences(context).edit().putBoolean(key.name, it).apply()
        }
    }

    // An absent key gives null instead of 0, so an unset value is not mistaken for a stored zero.
    fun getInt(context: Context, key: Preference): Int? {
        return if (preferences(context).contains(key.name)) preferences(context).getInt(key.name, 0) else null
    }

    fun putInt(context: Context, key: Preference, value: Int?) {
        if (value == null && preferences(context).contains(key.name)) {
            preferences(context).edit().remove(key.name).apply()
        }

        value?.also {
            preferences(context).edit().putInt(key.name, it).apply()
        }
    }

    fun getLong(context: Context, key: Preference): Long? {
        return if (preferences(context).contains(key.name)) preferences(context).getLong(key.name, 0L) else null
    }

    fun putLong(context: Context, key: Preference, value: Long?) {
        if (value == null && preferences(context).contains(key.name)) {
            preferences(context).edit().remove(key.name).apply()
        }

        value?.also {
            preferences(context).edit().putLong(key.name, it).apply()
        }
    }

    // Doubles are kept as text by putDouble, so 2.5 is stored as "2.5" and parsed back; a
    // non-numeric string under this key throws NumberFormatException.
    fun getDouble(context: Context, key: Preference): Double? {
        return if (preferences(context).contains(key.name)) preferences(context).getString(key.name, null)?.toDouble() else null
    }

    fun putDouble(context: Context, key: Preference, value: Double?) {
        if (value == null && preferences(context).contains(key.name)) {
            preferences(context).edit().remove(key.name).apply()
        }

        value?.also {
            preferences(context).edit().putString(key.name, it.toString()).apply()
        }
    }

    fun getStringSet(context: Context, key: Preference): Set<String> {
        return if (preferences(context).contains(key.name)) preferences(context).getStringSet(key.name, null).orEmpty() else emptySet()
    }

    fun putStringSet(context: Context, key: Preference, value: Set<String>?) {
        if ((value == null || value.isEmpty()) && preferences(context).contains(key.name)) {
            preferences(context).edit().remove(key.name).apply()
        }

        value?.also {
            preferences(context).edit().putStringSet(key.name, it).apply()
        }
    }

    fun addToStringSet(context: Context, key: Preference, value: String) {
        // Copies into a new mutable set before adding, so the set read from storage is not changed
        // in place; adding a value already present rewrites the same set.
        val set = getStringSet(context, key).toMutableSet()
        set.add(value)
        putStringSet(context, key, set)
    }

    fun stringSetContains(context: Context, key: Preference, value: String): Boolean {
        return getStringSet(context, key).contains(value)
    }

    // Long sets are stored as string sets, e.g. {5, 12} as {"5", "12"}; each element is parsed
    // with toLong, which throws on non-numeric text.
    fun getLongSet(context: Context, key: Preference): Set<Long> {
        return if (preferences(context).contains(key.name)) {
            preferences(context).getStringSet(key.name, null).orEmpty()
                .map { it.toLong() }
                .toSet()
        } else {
            emptySet()
        }
    }

    fun putLongSet(context: Context, key: Preference, value: Set<Long>?) {
        if ((value == null || value.isEmpty()) && preferences(context).contains(key.name)) {
            preferences(context).edit().remove(key.name).apply()
        }

        value?.also {
            preferences(context).edit().putStringSet(key.name, it.map { it.toString() }.toSet()).apply()
        }
    }

    fun addToLongSet(context: Context, key: Preference, value: Long) {
        val set = getLongSet(context, key).toMutableSet()
        set.add(value)
        putLongSet(context, key, set)
    }

    fun longSetContains(context: Context, key: Preference, value: Long): Boolean {
        return getLongSet(context, key).contains(value)
    }

    // Stores the list as one JSON string, so ["a", "b"] becomes that text under a key that
    // getString would also read.
    fun putList(context: Context, key: Preference, list: List<String>) {
        val gson = Gson()
        val json = gson.toJson(list)
        preferences(context.applicationContext).edit()
            .putString(key.name, json).apply()
    }

    fun getList(context: Context, key: Preference): List<String> {
        val gson = Gson()
        val json = preferences(context).getString(key.name, null).orEmpty()
        // The TypeToken keeps the List<String> type that erasure would drop; a missing key gives
        // empty text, which Gson turns into null and orEmpty into an empty list.
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson<List<String>?>(json, type).orEmpty()
    }

    // T is reified so its class picks the typed getter at the call site; Double and any other type
    // throw IllegalArgumentException.
    inline fun <reified T> get(context: Context, key: Preference): T? {
        return when (T::class) {
            Int::class -> getInt(context, key) as T?
            Long::class -> getLong(context, key) as T?
            String::class -> getString(context, key) as T?
            Boolean::class -> getBoolean(context, key) as T?
            else -> throw IllegalArgumentException("Unsupported get preference value type: ${T::class.simpleName}")
        }
    }

    // Null removes the key as the typed setters do; otherwise the value's runtime class picks the
    // setter, so a Double or a set throws.
    fun put(context: Context, key: Preference, value: Any?) {
        if (value == null && preferences(context).contains(key.name)) {
            preferences(context).edit().remove(key.name).apply()
        }

        value?.also {
            when (it::class) {
                Int::class -> putInt(context, key, it as Int)
                Long::class -> putLong(context, key, it as Long)
                String::class -> putString(context, key, it as String)
                Boolean::class -> putBoolean(context, key, it as Boolean)
                else -> throw IllegalArgumentException("Unsupported put preference value type: ${value::class.simpleName}")
            }
        }
    }

    // Only String and Long elements are supported; the cast relies on the typed getter returning
    // elements of type T.
    inline fun <reified T> getSet(context: Context, key: Preference): Set<T> {
        return when (T::class) {
            String::class -> getStringSet(context, key) as Set<T>
            Long::class -> getLongSet(context, key) as Set<T>
            else -> throw IllegalArgumentException("Unsupported getSet preference value type: ${T::class.simpleName}")
        }
    }

    inline fun <reified T> putSet(context: Context, key: Preference, value: Set<T>?) {
        when (T::class) {
            String::class -> putStringSet(context, key, value as Set<String>?)
            Long::class -> putLongSet(context, key, value as Set<Long>?)
            else -> throw IllegalArgumentException("Unsupported putSet preference value type: ${T::class.simpleName}")
        }
    }
}
