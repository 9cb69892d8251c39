/*
 * Closed set of subscription result types; Success and SuccessAcnow extend it.
 */
package zennetro.securenotepad.subs

sealed class SubsModels
