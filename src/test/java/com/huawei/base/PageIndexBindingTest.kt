package com.huawei.base

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.clicks.BR
import com.huawei.base.databinding.PageIndexBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PageIndexBindingTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun pageIndexLayoutBindsTheOneBasedPageAndTheTotal() {
        val app = RuntimeEnvironment.getApplication()
        // The program's merged mapper finds com.huawei.base's mapper, which binds page_index.
        val binding = DataBindingUtil.inflate<PageIndexBinding>(
            LayoutInflater.from(app), R.layout.page_index, null, false, null
        )
        val viewModel = PageNumberViewModel().apply {
            pageIndex.value = 2
            pageCount.value = 5
        }
        binding.setVariable(BR.viewModel, viewModel)
        binding.executePendingBindings()

        assertEquals("3", binding.pageNumberText.text.toString())
        assertEquals("5", binding.totalPagesText.text.toString())
        assertEquals("3/5", binding.root.contentDescription)
    }
}
