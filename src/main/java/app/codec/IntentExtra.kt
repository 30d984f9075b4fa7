package app.codec

/**
 * Marks a field that IntentExtrasInjector fills from the screen's extras, under [value] or else
 * the field's name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class IntentExtra(val value: String = "")
