/*
 * Data-free subscription result variant, one of the SubsModels subclasses.
 */
package zennetro.securenotepad.subs

class Success : SubsModels()
