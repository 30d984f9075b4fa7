/*
 * Pairs a success flag with an integer value; failResult gives the fixed failure pair false and
 * -1.
 */
package com.prinero.auvilink.mirelia.bean.devcie

/**
 *
 * Description     : FuncSetResult
 *
 */
data class FuncSetResult(val isSuccess:Boolean,val value:Int){



    companion object {
        fun failResult(): FuncSetResult {
            return FuncSetResult(false, -1)
        }

    }
}
