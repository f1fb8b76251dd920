package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import java.util.UUID
import app.ixbeto.sheet.KoinScopeHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class FragmentKoinActivity : FragmentActivity(), KoinScopeHolder{
    /**
     * Created at construction with an id unique to this instance and closed when the activity is destroyed.
     */
    override val scope: Scope = getKoin().createScope("scope-" + UUID.randomUUID().toString(), named("FragmentKoinActivity"))

    override fun onDestroy() {
        super.onDestroy()
        scope.close()
    }
}
