/*
 * Callback contract the helper uses to fill the title and list.
 */
package zennetro.securenotepad.listedit

interface ListEditView {

    fun initActionBar(title: String?)

    fun initRecycler(dataString: String?)

}
