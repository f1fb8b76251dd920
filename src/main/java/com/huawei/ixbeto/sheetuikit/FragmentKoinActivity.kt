package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import app.ixbeto.sheet.KoinScopeHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class FragmentKoinActivity : FragmentActivity(), KoinScopeHolder{
    /**
     * Created at construction with the fixed id "scope", so two live instances collide.
     */
    override val scope: Scope = getKoin().createScope("scope", named("FragmentKoinActivity"))
}
