/*
 * A location entry whose list key is its address, or null without one.
 */
package zennetro.securenotepad.notes.plainnote.show

class Location(val lat: Double? = null, val lon: Double? = null, val address: String? = null) : TopRecyclerModels(address)
