/*
 * ARouter provider contract that returns a list of path strings.
 */
package app.router

import com.alibaba.android.arouter.facade.template.IProvider

interface ServicePathProvider : IProvider {
    fun getPaths(): List<String>
}
