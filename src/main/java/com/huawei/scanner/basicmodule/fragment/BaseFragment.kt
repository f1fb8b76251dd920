/*
 * Sends the system back press to the subclass's onBackPressed. The callback is always enabled, so
 * it takes the back press whenever the fragment is at least started.
 */
package com.huawei.scanner.basicmodule.fragment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.log.Logger

/**
 * BaseFragment，用于处理一个自定义功能：BackDispatcher
 */
abstract class BaseFragment : Fragment() {

    companion object {
        private const val TAG = "BaseFragment"
    }
    
    private val backPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Registering with the fragment as lifecycle owner removes the callback when the fragment
        // is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    /**
     * 处理返回键事件
     */
    abstract fun onBackPressed()
}
