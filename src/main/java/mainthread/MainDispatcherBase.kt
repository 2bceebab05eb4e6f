/*
 * Declares a sealed base for main-thread coroutine dispatchers that also support delay.
 */
package mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

@Suppress("KDocMissingDocumentation")
internal sealed class MainDispatcherBase : MainCoroutineDispatcher(), Delay
