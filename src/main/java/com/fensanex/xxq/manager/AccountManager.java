/*
 * Keeps the signed-in account and the state of the registration, password-reset and
 * password-change flows. It sends their requests through HttpService and turns the server's
 * replies into MessageCenter broadcasts. Public methods store what a reply will need and then
 * submit. Replies arrive as Messages whose obj is a MessageType; handleMessage picks a handler
 * that updates state or preferences, then dispatches under the type's name, so listeners register
 * by that name. reset drops all state kept in memory.
 */
package com.fensanex.xxq.manager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.datamodel.XxqAccountInfo;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.message.MessageHandler;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.Prefs;

public class AccountManager
    implements MessageHandler
{

    private HttpService client;
    /**
     * Phone and password given to requestVerifyCode for registration. register sends its phone,
     * onRegisterResult persists it on success, and a failed code request clears it.
     */
    private XxqAccountInfo pendingAccount;
    /**
     * Session account, filled by the login methods before their request and completed by
     * onLoginResult. It is null after a failed login or reset.
     */
    private XxqAccountInfo accountInfo;
    /**
     * Password sent by changePassword, kept until onChangePasswordResult applies it.
     */
    private String newPassword;
    /**
     * Phone of the password-reset flow, set by requestVerifyCode when forRegister is false and
     * sent by resetPassword.
     */
    private String pendingPhone;

    public AccountManager()
    {
        client = HttpService.getInstance();
    }

    private void saveAccountInfo(XxqAccountInfo account)
    {
        // Nothing is written when the account, its phone or its password is null.
        if (account == null || account.phoneNumber == null || account.password == null)
            return;
        SharedPreferences sharedpreferences = XxqApplication.getInstance().getAppPreferences();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("phoneNumber", pendingAccount.phoneNumber);
        editor.putString("password", pendingAccount.password);
        // A uid of 0 or below is left out, so a previously stored uid stays in place.
        if (account.uid > 0)
            editor.putInt("uid", account.uid);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    private void forwardResultWithData(Message message)
    {
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), message.getData());
    }

    private void forwardResultWithoutData(Message message)
    {
        MessageType messagetype = (MessageType) message.obj;
        // Listeners of this type receive a null bundle.
        MessageCenter.getInstance().dispatch(messagetype.name(), null);
    }

    private void onVerifyCodeResult(Message message)
    {
        // Any nonzero result clears both the registration account and the reset phone, so the next
        // register or resetPassword needs a fresh requestVerifyCode. The original bundle is
        // forwarded either way.
        if (message.getData().getInt("result") != 0)
        {
            pendingAccount = null;
            pendingPhone = null;
        }
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), message.getData());
    }

    private void onRegisterResult(Message message)
    {
        Bundle bundle = message.getData();
        // Only a result of 0 saves the pending credentials; the server bundle is forwarded
        // unchanged.
        if (bundle.getInt("result") == 0)
            saveAccountInfo(pendingAccount);
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), bundle);
    }

    private void onLoginResult(Message message)
    {
        Bundle bundle = message.getData();
        int result = bundle.getInt("result");
        // A failed login drops the whole session object, so the next login method builds a new
        // one.
        if (result != 0)
        {
            accountInfo = null;
        } else
        {
            // On success, server fields are copied onto the existing accountInfo, keeping the
            // credentials stored by the login method. A success without "login_info" changes
            // nothing.
            if(bundle.containsKey("login_info"))
            {
                XxqAccountInfo loginInfo = bundle.getParcelable("login_info");
                accountInfo.totalAmount = loginInfo.totalAmount;
                accountInfo.profile = loginInfo.profile;
                accountInfo.uid = loginInfo.uid;
                accountInfo.status = loginInfo.status;
                accountInfo.extras = loginInfo.extras;
                // The type set by loginSina, loginQq or loginNative decides what is remembered.
                // Third-party logins save openId and accessToken through Prefs. Native login saves
                // phone and password only when both are non-empty.
                if (accountInfo.loginType.equals("sina"))
                {
                    Prefs.setLoginFrom(XxqApplication.getInstance(), "sina");
                    Prefs.saveLoginInfo(XxqApplication.getInstance(), accountInfo.openId, accountInfo.accessToken);
                } else
                if (accountInfo.loginType.equals("qq"))
                {
                    Prefs.setLoginFrom(XxqApplication.getInstance(), "qq");
                    Prefs.saveLoginInfo(XxqApplication.getInstance(), accountInfo.openId, accountInfo.accessToken);
                } else
                if (accountInfo.loginType.equals("native"))
                {
                    Prefs.setLoginFrom(XxqApplication.getInstance(), "native");
                    if (accountInfo.phoneNumber != null && accountInfo.phoneNumber.length() > 0 && accountInfo.password != null && accountInfo.password.length() > 0)
                    {
                        SharedPreferences sharedpreferences = XxqApplication.getInstance().getAppPreferences();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("phoneNumber", loginInfo.phoneNumber);
                        editor.putString("password", loginInfo.password);
                        editor.commit();
                    }
                }
            }
        }

        // Listeners get only the result code, never login_info, and read the details through
        // getAccountInfo.
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("result", result);
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), resultBundle);
    }

    private void onChangePasswordResult(Message message)
    {
        int result = message.getData().getInt("result");
        // Listeners get a new bundle holding only the result.
        if (result == 0)
        {
            accountInfo.password = newPassword;
            // 下次启动时用新密码恢复登录
            XxqApplication.getInstance().getAppPreferences().edit().putString("password", newPassword).commit();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), bundle);
    }

    private void onRechargeResult(Message message)
    {
        Bundle bundle = message.getData();
        int result = bundle.getInt("result");
        if (result == 0)
        {
            // Example: a success reply with total_amount 150 and recharge_amount 50 sets the total
            // to 150 and forwards result 0, 50, 150. A success reply without total_amount sets the
            // total to 0. A failure keeps the old total and forwards it.
            int newTotal = 0;
            if (bundle.containsKey("total_amount"))
                newTotal = bundle.getInt("total_amount");
            accountInfo.totalAmount = newTotal;
        }
        int rechargeAmount = 0;
        if (bundle.containsKey("recharge_amount"))
            rechargeAmount = bundle.getInt("recharge_amount");
        int totalAmount = accountInfo.totalAmount;
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("result", result);
        resultBundle.putInt("recharge_amount", rechargeAmount);
        resultBundle.putInt("total_amount", totalAmount);
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), resultBundle);
    }

    private void onResetPasswordResult(Message message)
    {
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), message.getData());
    }

    public void reset()
    {
        // Clears memory only; preferences and the server session are left untouched.
        pendingAccount = null;
        accountInfo = null;
        newPassword = null;
        pendingPhone = null;
    }

    public void register(String verifyCode)
    {
        // requestVerifyCode with forRegister true must come first, because the phone is read from
        // pendingAccount.
        client.submitValidateSms(verifyCode, pendingAccount.phoneNumber);
    }

    public void loginNative(String phoneNumber, String password)
    {
        // An existing accountInfo is reused, and credentials are stored before the request so
        // onLoginResult can persist them.
        if (accountInfo == null)
            accountInfo = new XxqAccountInfo();
        accountInfo.phoneNumber = phoneNumber;
        accountInfo.password = password;
        accountInfo.loginType = "native";
        client.submitLogin(phoneNumber, password);
    }

    public void requestVerifyCode(String phoneNumber, String password, boolean forRegister)
    {
        // forRegister picks which flow keeps state: registration keeps phone and password, reset
        // keeps only the phone. The password is sent in both cases.
        if (forRegister)
        {
            if (pendingAccount == null)
                pendingAccount = new XxqAccountInfo();
            pendingAccount.phoneNumber = phoneNumber;
            pendingAccount.password = password;
        } else
        {
            pendingPhone = phoneNumber;
        }
        client.submitSendSmsCode(phoneNumber, password, forRegister);
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // message.obj must be a MessageType: another type throws ClassCastException, and null
        // throws NullPointerException in the enum switch. Unlisted types return false so another
        // handler can take them; every listed type returns true.
        switch ((MessageType) message.obj)
        {
        default:
            return false;

        case MsgServerConnected:
            forwardResultWithoutData(message);
            break;

        case MsgQueryVerifyCodeResult:
            onVerifyCodeResult(message);
            break;

        case MsgRegisterResult:
            onRegisterResult(message);
            break;

        case MsgResetPasswordResult:
            onResetPasswordResult(message);
            break;

        case MsgLoginResult:
            onLoginResult(message);
            break;

        case MsgChangePasswordResult:
            onChangePasswordResult(message);
            break;

        case MsgRechargeResult:
            onRechargeResult(message);
            break;

        case MsgLogoutResult:
            forwardLogoutResult(message);
            break;

        case MsgQureySinaUidResult:
            forwardResultWithData(message);
            break;

        case MsgCipherExpired:
            onCipherExpired(message);
            break;
        }
        return true;
    }

    public XxqAccountInfo getAccountInfo()
    {
        // Returns the live object, not a copy. It is null before any login.
        return accountInfo;
    }

    public void forwardLogoutResult(Message message)
    {
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), message.getData());
    }

    public void resetPassword(String verifyCode)
    {
        // Sends the phone kept by requestVerifyCode with forRegister false. It is null if that was
        // never called or the code request failed.
        client.submitResetPassword(pendingPhone, verifyCode);
    }

    public void loginQq(String openId, String accessToken)
    {
        // Type and tokens are recorded before submitting so that onLoginResult can save them.
        if (accountInfo == null)
            accountInfo = new XxqAccountInfo();
        accountInfo.loginType = "qq";
        accountInfo.openId = openId;
        accountInfo.accessToken = accessToken;
        client.submitQqLogin(openId, accessToken);
    }

    public void logout()
    {
        client.submitLogout();
    }

    public void onCipherExpired(Message message)
    {
        MessageType messagetype = (MessageType) message.obj;
        MessageCenter.getInstance().dispatch(messagetype.name(), message.getData());
    }

    public void loginSina(String openId, String accessToken)
    {
        // Type and tokens are recorded before submitting, as in loginQq.
        if (accountInfo == null)
            accountInfo = new XxqAccountInfo();
        accountInfo.loginType = "sina";
        accountInfo.openId = openId;
        accountInfo.accessToken = accessToken;
        client.submitSinaLogin(openId, accessToken);
    }

    public void querySinaUid(String appKey, String accessToken)
    {
        client.submitQueryWeiboUid(appKey, accessToken);
    }

    public void changePassword(String oldPassword, String newPassword)
    {
        // 2: missing argument, 13: old password does not match (or nobody is logged in)
        byte resultCode = 0;
        // Local failures never reach the server. They are dispatched at once as
        // MsgChangePasswordResult, so listeners see the same result shape as a server reply.
        // Example: a null oldPassword gives 2, and a mismatch gives 13.
        if (oldPassword == null || newPassword == null)
            resultCode = 2;
        else
        if (accountInfo == null || !oldPassword.equals(accountInfo.password))
            resultCode = 13;
        if (resultCode == 0)
        {
            // Kept for onChangePasswordResult, which applies it only when the server reports
            // success.
            this.newPassword = newPassword;
            client.submitChangePassword(oldPassword, newPassword);
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("result", resultCode);
            MessageCenter.getInstance().dispatch(MessageType.MsgChangePasswordResult.name(), bundle);
        }
    }
}
