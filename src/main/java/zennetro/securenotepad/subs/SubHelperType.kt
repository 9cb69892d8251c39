/*
 * Modes a CheckSubsHelper can take. SUBSCRIPTION is its default.
 */
package zennetro.securenotepad.subs

enum class SubHelperType {
    SUBSCRIPTION,
    CHECK_PENDING,
    CHECK_SUBSCRIPTION,
    INITIAL,
    UNSPECIFIED
}
