/*
 * Keeps the login result in one lazily created shared instance. setLoginOK and setRefused switch
 * between the accepted and refused states, setCredentials stores the serial and password
 * separately, and isLoginOK combines state and token into one check. release only drops the static
 * reference: code still holding the old object keeps its values, while the next Ins call starts
 * again at state -1 with empty strings.
 */
package com.linklib.data;

import android.text.TextUtils;

/**
 * The login state. state: 0 logged in, -1 wait, -3 needs activation, -5 not registered,
 * -8 login error, any other value a fatal error.
 */
public final class UsrInfo {
    public static UsrInfo instance;
    public int state = -1;
    public String usrSN = "";
    public String usrPS = "";
    public String usrID = "";
    public String expire = "";
    public String token = "";
    public String msgStr = "";
    public String errTipsHead = "";
    public String errTips = "";
    public String confName = "";

    public static synchronized UsrInfo Ins() {
        if (instance == null) {
            instance = new UsrInfo();
        }
        return instance;
    }

    public boolean isLoginOK() {
        // Both conditions matter: a state of 0 with an empty token, as after setRefused(0, ...),
        // still counts as not logged in.
        return state == 0 && !TextUtils.isEmpty(token);
    }

    /**
     * What a successful login stores.
     */
    public void setLoginOK(String usrID, String expire, String token) {
        // Error texts from an earlier refusal are left as they were.
        this.usrID = usrID;
        this.expire = expire;
        this.token = token;
        state = 0;
    }

    public void setRefused(int state, String msgStr, String errTipsHead, String errTips) {
        this.state = state;
        this.msgStr = msgStr;
        this.errTipsHead = errTipsHead;
        this.errTips = errTips;
        // Clearing the token makes isLoginOK false whatever state value was passed.
        token = "";
    }

    public void setCredentials(String sn, String ps) {
        usrSN = sn;
        usrPS = ps;
    }

    public void release() {
        instance = null;
    }

    public int getState() {
        return state;
    }

    public String getUsrSN() {
        return usrSN;
    }

    public String getUsrPS() {
        return usrPS;
    }

    public String getUsrID() {
        return usrID;
    }

    public String getExpire() {
        return expire;
    }

    public String getUsrTOKEN() {
        return token;
    }

    public String getMsgStr() {
        return msgStr;
    }

    public String getErrTipsHead() {
        return errTipsHead;
    }

    public String getErrTips() {
        return errTips;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }
}
