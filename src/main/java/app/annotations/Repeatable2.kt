/*
 * Class marker that may appear several times on one class; kept only in source.
 */
package app.annotations

@Repeatable
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Repeatable2
