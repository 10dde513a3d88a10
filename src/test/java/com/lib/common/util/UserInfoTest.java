/*
 * Checks the fallback order of UserInfo.getNickName by filling its sources from the weakest to the
 * strongest, so each step shows the next source taking over.
 */
package com.lib.common.util;

import static org.junit.Assert.assertEquals;

import com.melrovel.robotvacuum.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /** The saved nickname, else the signed-in user's, else the saved user name without "86-". */
    @Test
    public void nickNameFallsBackFromSavedToSdkUserToUserName() {
        SharedPre.getInstance().putString("USER_INFO_USER_NAME", "86-13800000000");
        // Only the saved user name exists, so the 86- prefix is cut off.
        assertEquals("13800000000", UserInfo.getNickName());

        Screens.signInToCloud();
        // After sign-in, the signed-in user's nickname, Demo, wins over the saved name.
        assertEquals("Demo", UserInfo.getNickName());

        SharedPre.getInstance().putString("USER_INFO_NICK_NAME", "Nick");
        assertEquals("Nick", UserInfo.getNickName());
    }
}
