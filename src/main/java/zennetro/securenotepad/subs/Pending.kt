/*
 * Stateless SubsModels result. A pending purchase shows a notice and closes the dialog.
 */
package zennetro.securenotepad.subs

class Pending: SubsModels()
