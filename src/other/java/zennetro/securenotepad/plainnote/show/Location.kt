/*
 * Location entry for the top list; any of its fields may be null.
 */
package zennetro.securenotepad.plainnote.show

class Location(val lat:Double? = null,val lon:Double? = null,val address:String? = null):TopRecyclerModels(){}
