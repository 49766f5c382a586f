package com.calrivan.uls.core.delegates

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The anonymous TypeToken subclass captures the full generic type, including arguments, at the
 * call site.
 */
inline internal fun <reified T: Any> genericType(): Type {
    return object : TypeToken<T>() {}.type
}
