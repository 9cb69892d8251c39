/*
 * Another data-free subscription result variant, alongside Success under SubsModels.
 */
package zennetro.securenotepad.subs

class SuccessAcnow : SubsModels()
