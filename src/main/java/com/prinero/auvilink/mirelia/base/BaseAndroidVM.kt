/*
 * Open view model base that gives subclasses the AppConst singleton.
 */
package com.prinero.auvilink.mirelia.base

import com.prinero.auvilink.mainapp.AppConst

open class BaseAndroidVM : BaseViewModel() {

    protected val appConst: AppConst
        get() = AppConst.getInstance()

}
