/*
 * Gives BaseViewModel subclasses protected access to the object from AppConst.getInstance().
 */
package com.prinero.auvilink.mirelia.base

import com.prinero.auvilink.mainapp.AppConst

open class AppAwareBase : BaseViewModel() {
    protected fun getAppConst(): AppConst = AppConst.getInstance()

}
