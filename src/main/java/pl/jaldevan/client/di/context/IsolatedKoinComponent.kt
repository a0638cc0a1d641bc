package pl.jaldevan.client.di.context

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves from the SDK's own Koin application, apart from any Koin the caller runs. */
abstract class IsolatedKoinComponent : KoinComponent {
    override fun getKoin(): Koin = IsolatedKoinContext.koinApp.koin
}
