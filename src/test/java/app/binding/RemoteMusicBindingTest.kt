package app.binding

import android.view.LayoutInflater
import android.view.View
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteMusicBindingTest {

    @Test
    fun inflateBindsTheIncludedHeaderAndTheTabStrip() {
        val binding = RemoteMusicBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))

        val header = binding.root.findViewById<View>(R.id.header_title)
        assertSame(header, binding.headerTitle.root)
        assertSame(header.findViewById<View>(R.id.title), binding.headerTitle.title)
        assertSame(binding.root.findViewById<View>(R.id.stl_tab), binding.stlTab)
    }
}
