/*
 * Koin module supplying ImagesHelper and VoiceHelper singletons, each built from the injected
 * Android Context.
 */
package zennetro.securenotepad.app

import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.VoiceHelper
import org.koin.dsl.module

object KoinModules {

    val mainModules = module {
        single { ImagesHelper.getInstance(get()) }
        single { VoiceHelper.getInstance(get()) }
    }

}
