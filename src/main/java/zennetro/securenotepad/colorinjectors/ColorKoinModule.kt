/*
 * A Koin module that registers one shared InjectPrefs and one shared DailyColorsRepository. Each
 * is built from a single dependency resolved with get(), and neither is created at start.
 */
package zennetro.securenotepad.colorinjectors

import zennetro.securenotepad.colorinjectors.dailycolors.DailyColorsRepository
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs
import org.koin.dsl.module

object ColorKoinModule {
    val koinModule = module(createdAtStart = false) {
        single { InjectPrefs(get()) }

        single { DailyColorsRepository(get()) }
    }
}
