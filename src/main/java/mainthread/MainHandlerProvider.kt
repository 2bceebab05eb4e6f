/*
 * Builds an asynchronous Handler on the main Looper and wraps it in HandlerContext as the
 * main-thread dispatcher. On API P and above, createMainHandler calls the static createAsync
 * factory through reflection. Below P it uses the hidden three-argument constructor, and it falls
 * back to a plain Handler when that constructor is absent or async is false.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

@Volatile
private var choreographer: Choreographer? = null

/**
 * 主线程 CoroutineDispatcher，使用异步 Handler 分发任务；创建失败时为 null
 */
internal val mainDispatcher: MainDispatcherBase? = runCatching {
    HandlerContext(
        createMainHandler(Looper.getMainLooper(), async = true)
    )
}.getOrNull()

/**
 * 根据当前 Looper 创建主线程可用的Handler
 */
internal fun createMainHandler(looper: Looper, async: Boolean): Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            val ctor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (_: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to async=false.
                return Handler(looper)
            }
            // The null is for the callback and true sets async.
            ctor.newInstance(looper, null, true)
        }
    } else {
        Handler(looper)
    }
}
