/*
 * Stateless SubsModels result. Restore shows a billing error for it, and purchase ignores it.
 */
package zennetro.securenotepad.subs

class NoConnection : SubsModels()
