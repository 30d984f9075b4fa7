/*
 * Fills fields marked with IntentExtra from a Bundle by reflection: injectActivity reads the
 * activity's intent extras and injectFragment reads its arguments, and both return early when that
 * Bundle is null. Only fields declared directly on the runtime class are scanned, so superclass
 * fields stay untouched.
 */
package app.codec

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment

object IntentExtrasInjector {

    private fun injectFields(target: Any, args: Bundle) {
        val clz: Class<Any> = target.javaClass
        val fields = clz.declaredFields
        fields.forEach { field ->
            if (field.isAnnotationPresent(IntentExtra::class.java)) {
                val arg = field.getAnnotation(IntentExtra::class.java) ?: return@forEach
                // An empty annotation value falls back to the field name as the key.
                val key = if (TextUtils.isEmpty(arg.value)) field.name else arg.value
                // A missing key leaves the field's current value in place.
                if (!args.containsKey(key)) return@forEach
                val type = field.type
                // Primitive field types use the typed getter; any other type, boxed ones included,
                // is read with getSerializable.
                val value: Any? = when (type) {
                    Boolean::class.javaPrimitiveType -> args.getBoolean(key, false)
                    Int::class.javaPrimitiveType -> args.getInt(key, 0)
                    Long::class.javaPrimitiveType -> args.getLong(key, 0)
                    String::class.java -> args.getString(key)
                    Double::class.javaPrimitiveType -> args.getDouble(key, 0.0)
                    Byte::class.javaPrimitiveType -> args.getByte(key, 0)
                    Char::class.javaPrimitiveType -> args.getChar(key, '\u0000')
                    Float::class.javaPrimitiveType -> args.getFloat(key, 0F)
                    else -> args.getSerializable(key)
                }
                // Null results are skipped, so a field is never overwritten with null.
                if (value == null) return@forEach
                field.isAccessible = true
                try {
                    field.set(target, value)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                field.isAccessible = false
            }
        }
    }

    fun injectActivity(activity: Activity) {
        val extras: Bundle = activity.intent.extras ?: return
        injectFields(activity, extras)
    }

    fun injectFragment(fragment: Fragment) {
        val clz = fragment.javaClass
        val arguments = fragment.arguments ?: return
        injectFields(fragment, arguments)
    }
}
