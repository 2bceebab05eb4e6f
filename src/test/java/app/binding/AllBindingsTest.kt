/*
 * Scans the compiled classes in three binding packages for ViewBinding types and inflates each
 * with the app theme through its static inflate(LayoutInflater). It collects those that throw or
 * give no root. The count check makes the test fail if the scan finds almost nothing, for example
 * when the class folder path does not match the build.
 */
package app.binding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AllBindingsTest {

    @Test
    fun everyBindingInflatesItsLayoutWithoutAMissingView() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val bindings = listOf("app/binding", "binding", "databinding").flatMap { dir ->
            File("target/classes/$dir").listFiles { f -> f.name.endsWith("Binding.class") }.orEmpty()
                .map { Class.forName(dir.replace('/', '.') + "." + it.name.removeSuffix(".class")) }
        }.filter { ViewBinding::class.java.isAssignableFrom(it) }
        // Reflection wraps a failure inside inflate in an exception whose cause is the real error,
        // so the report prefers the cause when there is one.
        val failed = bindings.mapNotNull { type ->
            try {
                val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
                if (binding.root == null) type.simpleName else null
            } catch (e: NoSuchMethodException) {
                null // merge layouts are bound to a parent view instead
            } catch (e: Exception) {
                "${type.simpleName}: ${e.cause ?: e}"
            }
        }
        assertTrue("${bindings.size} bindings", bindings.size > 100)
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }
}
