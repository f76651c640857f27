/*
 * Drives the app-update and feedback flow: requests go out through the shared HttpService, and
 * their replies come back as Messages to handleMessage. That method checks or reshapes each reply
 * and re-dispatches it by MessageType name through MessageCenter. The expected order is
 * checkUpdate, then a MsgCheckUpdateResult that fills updateInfo, then downloadNewVersion, whose
 * result is checked against the stored MD5, then installApk. updateInfo is the state these steps
 * share, and downloadNewVersion only logs until a check has stored it.
 */
package com.fensanex.xxq.update;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.datamodel.DateInfo;
import com.fensanex.xxq.message.MessageHandler;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Logger;

import java.io.File;

public class UpdateHandler implements MessageHandler {
    HttpService client = null;
    /**
     * Holds the latest version, checksum and download URL from the server. It is set only by a
     * check whose version string splits into three parts, and it is kept when a later check fails.
     */
    private DateInfo updateInfo = null;
    public UpdateHandler() {
        client = HttpService.getInstance();
    }

    public void init() {
    }

    /**
     * Always dispatches the server's result code. has_new_version is true only when the result is
     * 0, the version parses, and isAfter says it is later than the installed version.
     */
    private void onCheckUpdateResult(Message msg) {
        Bundle bundle = msg.getData();
        int result = bundle.getInt("result");
        boolean hasNewVersion = false;
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("result", result);
        if (0 == result) {
            String version = bundle.getString("version");
            // split takes a regex, so the dot is escaped. For example "2.1.0" gives major 2, minor
            // 1 and patch 0, while "2.1" gives two parts and is only logged. A non-numeric part
            // makes parseInt throw NumberFormatException out of this method.
            String[] versionParts = version.split("\\.");
            if (versionParts.length != 3) {
                Logger.error(UpdateHandler.class, String.format("version: %s is invalid.", version));
            } else {
                this.updateInfo = new DateInfo();
                this.updateInfo.major = Integer.parseInt(versionParts[0]);
                this.updateInfo.minor = Integer.parseInt(versionParts[1]);
                this.updateInfo.patch = Integer.parseInt(versionParts[2]);

                this.updateInfo.md5 = bundle.getString("md5");
                this.updateInfo.installUrl = bundle.getString("install_url");

                DateInfo curInfo = ImageUtils.getAppVersion();
                hasNewVersion = this.updateInfo.isAfter(curInfo);
            }
        }
        resultBundle.putBoolean("has_new_version", hasNewVersion);
        MessageCenter.getInstance().dispatch(MessageType.MsgCheckUpdateResult.name(), resultBundle);
    }

    /**
     * A reported success is kept only if the MD5 of the downloaded apk matches the stored one;
     * otherwise the result becomes 9. Non-zero results pass through unchanged.
     */
    private void onDownloadResult(Message msg) {
        Bundle bundle = msg.getData();
        int result = bundle.getInt("result");
        if (result == 0) {
            String apkMd5 = ImageUtils.getApkMd5();
            if (!this.updateInfo.hasMd5(apkMd5)) {
                result = 9;
            }
        }

        Bundle resultBundle = new Bundle();
        resultBundle.putInt("result", result);
        MessageCenter.getInstance().dispatch(MessageType.MsgDownloadNewVersionResult.name(), resultBundle);
    }

    private void onFeedbackResult(Message msg) {
        MessageCenter.getInstance().dispatch(MessageType.MsgFeedbackResult.name(), msg.getData());
    }
    private void forwardMessage(Message msg) {
    	MessageType msgType = (MessageType) msg.obj;
    	Bundle bundle = msg.getData();
    	MessageCenter.getInstance().dispatch(msgType.name(), bundle);
    }
    
    /**
     * Same body as forwardMessage: the Bundle is passed on unchanged under the name of the type in
     * msg.obj.
     */
    private void forwardLegacyMessage(Message msg) {
    	MessageType msgType = (MessageType) msg.obj;
    	Bundle bundle = msg.getData();
    	MessageCenter.getInstance().dispatch(msgType.name(), bundle);
    }
    
    public void submitFeedback( int uid, String content ){
    	client.submitFeedback(uid,content);
    }
    /**
     * msg.obj must hold a MessageType. Types not listed return false so the message is left for
     * other handlers, and listed ones return true after being re-dispatched.
     */
    @Override
    public boolean handleMessage(Message msg) {
        MessageType type = (MessageType) msg.obj;
        switch (type) {
        default:
            return false;
        case MsgCheckUpdateResult:
            onCheckUpdateResult(msg);
            break;
        case MsgDownloadNewVersionResult:
            onDownloadResult(msg);
            break;
        case MsgFeedbackResult:
            onFeedbackResult(msg);
            break;
        case MsgSetNotificationStatusResult:
        	forwardMessage(msg);
        	break;
        case MsgBoundResult:
        	forwardLegacyMessage(msg);
        	break;
        }
        return true;
    }

    public void checkUpdate() {
    	client.submitCheckVersion();    	
    }
    
    /**
     * If a file with the expected MD5 is already on disk, success is dispatched at once and no
     * request is made. A file with another checksum is deleted first. A file with no checksum is
     * left in place, and the download still targets the same path.
     */
    public void downloadNewVersion() {
        if (this.updateInfo == null) {
            Logger.error(UpdateHandler.class, "Download latest apk failed, update profile is not found!");
            return;
        }

        File apkFile = ImageUtils.getApkFile();
        if (apkFile.exists()) {
            String apkMd5 = ImageUtils.getApkMd5();
            if (apkMd5 == null) {
                // no checksum, leave the file as it is
            } else if (this.updateInfo.hasMd5(apkMd5)) {
                // new apk already exists.
                Bundle bundle = new Bundle();
                bundle.putInt("result", 0);
                MessageCenter.getInstance().dispatch(MessageType.MsgDownloadNewVersionResult.name(), bundle);
                return;
            } else {
                apkFile.delete();
            }
        }

        String dstName = apkFile.getAbsolutePath();
        client.submitDownloadFile(this.updateInfo.installUrl, dstName);
    }

    /**
     * Dispatches MsgApkInstallResult in every case: 0 once the installer was started, 4 if
     * getApkFile returned null, and 11 if the PendingIntent was canceled.
     */
    public void installApk() {
        int result = 0;
        File apkFile = ImageUtils.getApkFile();
        if (apkFile == null) {
            result = 4;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(XxqApplication.getInstance().getApplicationContext(), 0,
                    intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.info(UpdateHandler.class, "Install action canceled!");
                result = 11;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        MessageCenter.getInstance().dispatch(MessageType.MsgApkInstallResult.name(), bundle);
    }
}
