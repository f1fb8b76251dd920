package com.huawei.scanner.qrcodemodule.codeexpress.view

import androidx.fragment.app.Fragment

/**
 * Keeps the implicit no-argument constructor, which the framework needs to recreate the fragment.
 */
class ExpressCodeResultFragment : Fragment()
