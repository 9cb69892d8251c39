/*
 * Stateless SubsModels result for a failed purchase or restore, checked with is.
 */
package zennetro.securenotepad.subs

class Failed: SubsModels()
