package com.calverex.smart.android.user.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): the signed-in user's profile. */
public class User {
    public long uid;
    public String username, email = "", mobile = "", nickName = "", headPic = "", timezoneId = "";

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getTimezoneId() {
        return timezoneId;
    }
}
