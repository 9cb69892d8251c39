/*
 * Callbacks that a drawing screen exposes so its helper can trigger view setup.
 */
package zennetro.securenotepad.draw

interface  DrawFragmentView{

    fun initActionBar ()

    fun initColor ()

    fun initPencil()
}
