package annotations

/**
 * Marks a class whose name and members must stay as written (read by Gson).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class KeepClass
