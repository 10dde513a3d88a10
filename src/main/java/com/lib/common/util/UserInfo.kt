/*
 * Resolves the user's display name through a fallback chain: the stored nickname, then the SDK's
 * current user nickname, then the stored user name. It also reads the stored avatar; all stored
 * values come from SharedPre keys.
 */
package com.lib.common.util

import android.text.TextUtils
import com.calverex.smart.home.sdk.ThingHomeSdk

class UserInfo {
    companion object{

        @JvmStatic
        fun getNickName(): String{
            val name = SharedPre.getInstance().getString("USER_INFO_NICK_NAME")
            if (!TextUtils.isEmpty(name)){
                return name
            }else{
                val user = ThingHomeSdk.getUserInstance().user
                val nickName = user?.nickName
                if (!TextUtils.isEmpty(nickName)){
                    return nickName!!
                }else{
                    val userName = SharedPre.getInstance().getString("USER_INFO_USER_NAME")
                    // Every "86-" is removed wherever it occurs, not only at the start; for
                    // example, "86-12345" becomes "12345".
                    return if (userName.contains("86-")) userName.replace("86-", "") else userName
                }
            }
        }

        @JvmStatic
        fun getUserAvatar(): String{
            return SharedPre.getInstance().getString("USER_INFO_AVATAR")
        }
    }
}
