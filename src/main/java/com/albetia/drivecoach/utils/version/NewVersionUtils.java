/*
 * Checks a server for a newer app build, asks the user in an overlay dialog, then downloads the
 * APK in the background. While downloading it shows progress in a notification, and at the end it
 * either opens the installer or posts a tap-to-install notification. getNewVersion calls the
 * abstract getNewVersionInfo on a worker thread and posts the result to the handler, which
 * compares version codes and shows the dialog. The confirm button leads through showNotification,
 * downLoadApk and getNewApk, whose progress and result return to the same handler as messages.
 * Subclasses supply the info source and react through downloadFinish.
 */
package com.albetia.drivecoach.utils.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新工具类
 * <p>
 * 说明：1.如果 get NewVersionInfo方法获取的信息的字段是和VersionModel一致的话，那么不用做其他更改，直接
 * 调用getNewVersion()方法就可以检测到版本更新
 * 2.如果 get NewVersionInfo方法获取的信息的字段和VersionModel不一致的话，那么只需要VersionModel实现
 * HHVersionConvertImp接口即可实现自己的字段逻辑
 */
public abstract class NewVersionUtils {

    public static final String tag = NewVersionUtils.class.getName();

    /**
     * 获取最新版本信息
     *
     * @return
     */
    public abstract VersionModel getNewVersionInfo();

    /**
     * 在完成下载后的逻辑处理
     *
     * @param finishType 完成的类型（下载完成或者失败）
     */
    public abstract void downloadFinish(int finishType);



    private Context context;
    private NotificationManager manager;
    private Notification notification;
    /**
     * Holds the info from the last GET_NEW_VERSION message; downLoadApk and getNewApk read its
     * download URL, so the dialog path must have run first.
     */
    private VersionModel versionModel;
    /**
     * 下载路径
     */
    private String savePath;

    /**
     * 记录notification的进度条和百分比的文字的id
     */
    private int processTextID;
    /**
     * Looked up by name once in the constructor; both the initial progress layout and every later
     * handler update address the notification's views through these ids.
     */
    private int processBarID;

    /**
     * 是否显示提示
     */
    private boolean isShow;

    /**
     * 是否直接安装新版本
     */
    private boolean installDirect = false;

    /**
     * 标记线程是否执行
     */
    private boolean flag = false;

    /**
     * Message codes for the handler; APP_DOWNLOAD_COMPLETE and APP_DOWNLOAD_FAILED are also the
     * values passed on to downloadFinish.
     */
    public static final int GET_NEW_VERSION = 2000;
    public static final int APP_DOWNLOAD_COMPLETE = 2001;
    public static final int APP_DOWNLOAD_ING = 2002;
    public static final int APP_DOWNLOAD_FAILED = 2003;

    /**
     * notification的id值，具有唯一性
     */
    public static final int NOTIFY_ID = 10000;

    public NewVersionUtils(Context context, String apkPath, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        processTextID = HHSystemUtils.getResourceID(context, "tv_progress", "id");
        processBarID = HHSystemUtils.getResourceID(context, "pb_version_count", "id");
        savePath = apkPath;
    }

    /**
     * 获取到新版本信息之后调用下列方法，判断新版本的版本号比当前版本号要大的话，便弹出更新界面
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_NEW_VERSION:
                    HHTipUtils.getInstance().dismissProgressDialog();
                    // Null from getNewVersionInfo is reported as a network error, but only when
                    // isShow is set; otherwise the check ends silently.
                    if (msg.obj == null) {
                        if (isShow) {
                            int errorID = HHSystemUtils.getResourceID(context, "net_error", "string");
                            HHTipUtils.getInstance().showToast(context, errorID);
                        }
                        return;
                    }
                    versionModel = (VersionModel) msg.obj;
                    String version_num = versionModel.getVersion_num();
                    Log.i(tag, "get new vertion.version code is===" + version_num);
                    if (TextUtils.isEmpty(version_num)) {
                        if (isShow) {
                            int versionNullID = HHSystemUtils.getResourceID(context, "version_null", "string");
                            HHTipUtils.getInstance().showToast(context, versionNullID);
                        }
                        return;
                    }

                    // Compares integer version codes, e.g. installed 12 and server "13" gives 13 >
                    // 12 and shows the dialog, while equal or lower gives the latest-version
                    // toast. version_num must be a decimal integer string, since Integer.valueOf
                    // throws on anything else.
                    int beforeVerCode = HHAppUtils.getVerCode(context, null);
                    int afterVerCode = Integer.valueOf(versionModel.getVersion_num());
                    if (afterVerCode > beforeVerCode) {
                        getVersionUpdateDialog(versionModel);
                    } else {
                        if (isShow) {
                            int newLastVersionID = HHSystemUtils.getResourceID(context, "new_last_version", "string");
                            HHTipUtils.getInstance().showToast(context, newLastVersionID);
                        }
                    }
                    break;
                case APP_DOWNLOAD_COMPLETE:
                    downloadFinish(APP_DOWNLOAD_COMPLETE);
                    // Direct install opens the system package installer for the saved file at
                    // once; FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
                    if (installDirect) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String data = "file://" + savePath;
                        intent.setDataAndType(Uri.parse(data), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    } else {
                        int finishID = HHSystemUtils.getResourceID(context, "down_finish", "string");
                        int clickID = HHSystemUtils.getResourceID(context, "click_install", "string");
                        // Sets the ongoing notification to 100%, then replaces it under the same
                        // NOTIFY_ID with an auto-cancelling notification whose tap launches the
                        // installer.
                        RemoteViews contentView = notification.contentView;
                        contentView.setTextViewText(processTextID, context.getString(finishID));
                        contentView.setProgressBar(processBarID, 100, 100, false);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String data = "file://" + savePath;
                        intent.setDataAndType(Uri.parse(data), "application/vnd.android.package-archive");
                        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
                        builder.setContentTitle(context.getString(finishID));
                        builder.setContentText(context.getString(clickID));
                        builder.setSmallIcon(R.drawable.logo);
                        builder.setContentIntent(pendingIntent);
                        notification = builder.getNotification();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                        manager.notify(NOTIFY_ID, notification);
                    }

                    break;
                case APP_DOWNLOAD_ING:
                    // Progress messages carry the percentage as an Integer; they edit the
                    // RemoteViews created in showNotification and re-post under NOTIFY_ID, so the
                    // same notification is refreshed instead of a new one being added.
                    RemoteViews contentViewing = notification.contentView;
                    contentViewing.setTextViewText(processTextID, getProgressString((Integer) msg.obj));
                    contentViewing.setProgressBar(processBarID, 100, (Integer) msg.obj, false);
                    manager.notify(NOTIFY_ID, notification);
                    break;
                case APP_DOWNLOAD_FAILED:
                    // Failure informs the subclass first, then removes the progress notification.
                    downloadFinish(APP_DOWNLOAD_FAILED);
                    manager.cancel(NOTIFY_ID);
                    break;
            }
        }

        ;
    };

    /**
     * 传入最新版本信息，弹出更新界面
     *
     * @param versionModel
     */
    @SuppressWarnings("deprecation")
    private void getVersionUpdateDialog(VersionModel versionModel) {
        // Shows the prompt as a view added straight to the WindowManager rather than as a Dialog,
        // so each button must remove the view itself. Layout and view ids are resolved by name at
        // runtime.
        int viewResource = HHSystemUtils.getResourceID(context, "dialog_version_update", "layout");
        int cancelID = HHSystemUtils.getResourceID(context, "tv_update_cancel", "id");
        int contentID = HHSystemUtils.getResourceID(context, "tv_update_content", "id");
        int sureID = HHSystemUtils.getResourceID(context, "tv_update_sure", "id");
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final View view = View.inflate(context, viewResource, null);

        final TextView cancelTextView = (TextView) view.findViewById(cancelID);
        TextView sureTextView = (TextView) view.findViewById(sureID);
        TextView contentTextView = (TextView) view.findViewById(contentID);
        contentTextView.setText(versionModel.getUpdate_content());
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling while installDirect is set closes the host, which requires context to
                // be an Activity, or the cast throws.
                windowManager.removeView(view);
                if (installDirect) {
                    ((Activity) context).finish();
                }
            }
        });

        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming marks the VersionUtils singleton as downloading, so further checks
                // there are refused until downloadFinish clears it, and then starts the download.
                windowManager.removeView(view);
                VersionUtils.getInstance().setVariableValue(true);
                showNotification();
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Width is the screen width minus 40dp and height is half the screen height, with the
        // content behind dimmed by half.
        layoutParams.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 40);
        layoutParams.height = HHScreenUtils.getScreenHeight(context) / 2;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        windowManager.addView(view, layoutParams);
    }

    @SuppressWarnings("deprecation")
    protected void showNotification() {
        int textID = HHSystemUtils.getResourceID(context, "downloading", "string");
        int layoutID = HHSystemUtils.getResourceID(context, "dialog_version_notify", "layout");
        int imageID = HHSystemUtils.getResourceID(context, "img_app_icon", "id");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        notification = new Notification(applicationInfo.icon, context.getString(textID), System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutID);
        remoteViews.setTextViewText(processTextID, getProgressString(0));
        remoteViews.setProgressBar(processBarID, 100, 0, false);
        remoteViews.setImageViewResource(imageID, applicationInfo.icon);
        Intent intent = new Intent("xxx");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        manager.notify(NOTIFY_ID, notification);

        downLoadApk();
    }

    /**
     * 开始下载安装包
     */
    private void downLoadApk() {
        Log.i("cyb", "downLoadApk");
        Log.i("cyb", "getItunes_url==" + versionModel.getItunes_url());
        // An empty URL cancels the just-posted notification without calling downloadFinish, so the
        // downloading state set by the dialog stays true.
        if (TextUtils.isEmpty(versionModel.getItunes_url())) {
            manager.cancel(NOTIFY_ID);
        } else {
            // Network and file work run off the handler's thread; results come back only as
            // handler messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getNewApk();
                }
            }).start();
        }
    }

    /**
     * 获取到新版本安装包
     */
    private void getNewApk() {
        try {
            // Set here and checked before each chunk is written; if it is cleared, the loop stops
            // and the result counts as failed.
            flag = true;
            URL url = new URL(versionModel.getItunes_url());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(6000);
            conn.setRequestMethod("GET");
            Log.i(tag, "启动下载111----------");
            // getContentLength returns -1 when the server sends no length. In that case progress
            // messages are skipped and end of stream counts as complete. A length of 0 makes the
            // percentage division throw, which the catch reports as failure.
            int filecount = conn.getContentLength();
            Log.i(tag, "启动下载----------file：" + filecount);
            InputStream inputStream = conn.getInputStream();
            File file = new File(savePath);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int count = 0;
            int len = 0;
            int countBefore = 0;
            while ((len = inputStream.read(buf)) != -1) {
                if (!flag) {
                    break;
                }
                // 用long计算百分比，避免大文件时溢出
                countBefore = (int) (count * 100L / filecount);
                count += len;
                int countAfter = (int) (count * 100L / filecount);
                Log.i(tag, "下载进度==" + countAfter);
                // 服务器未给出文件长度(-1)时不显示进度
                if (filecount > 0 && countAfter % 2 == 0 && countBefore != countAfter) {
                    Message message = handler.obtainMessage();
                    message.what = APP_DOWNLOAD_ING;
                    message.obj = countAfter;
                    handler.sendMessage(message);
                }
                outputStream.write(buf, 0, len);
            }
            // 未给出文件长度时，读到流末尾即下载完成
            boolean complete = flag && (filecount < 0 || count == filecount);
            inputStream.close();
            outputStream.close();
            conn.disconnect();
            // Completion needs the loop not to have been stopped and, when a length is known,
            // every byte to have arrived. Even then the file is accepted only if its package name
            // and signatures match the installed app.
            if (complete) {
                if (isSignedLikeInstalledApp(savePath)) {
                    handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
                } else {
                    handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
                }
            } else {
                handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            }
        } catch (Exception e) {
            // Any exception, whether from connecting, reading or writing, ends as
            // APP_DOWNLOAD_FAILED.
            Log.i(tag, "下载文件异常===" + e.getMessage() + "==" + e.getClass());
            handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            e.printStackTrace();
        }

    }

    /**
     * 判断下载的apk是否与当前应用为同一包名且签名一致
     *
     * @param apkPath
     * @return
     */
    private boolean isSignedLikeInstalledApp(String apkPath) {
        // Reads the archive's package info with signatures; an unparseable file, missing
        // signatures or a different package name all give false.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Signature arrays are compared as sets, so order and repeats do not matter, but each
            // distinct signature must appear on both sides.
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取新版本apk下载的进度
     *
     * @param countAfter
     * @return
     */
    private String getProgressString(int countAfter) {
        // Applies the percentage as the String.format argument of the version_down_count string
        // resource and appends a percent sign.
        int versionDownCountID = HHSystemUtils.getResourceID(context, "version_down_count", "string");
        String version_down_count = context.getString(versionDownCountID);
        return String.format(version_down_count, countAfter) + "%";
    }

    /**
     * Shows a progress dialog when isShow is set, which the GET_NEW_VERSION case dismisses. It
     * then calls getNewVersionInfo on a new thread, so subclasses may do blocking network work
     * there.
     */
    public void getNewVersion() {
        if (isShow) {
            int gettingVersionID = HHSystemUtils.getResourceID(context, "check_version_update", "string");
            HHTipUtils.getInstance().showProgressDialog(context, gettingVersionID);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = GET_NEW_VERSION;
                message.obj = getNewVersionInfo();
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 是否直接安装新版本
     *
     * @param installDirect
     */
    public void installDirect(boolean installDirect) {
        // Read when the dialog's cancel button is pressed and when APP_DOWNLOAD_COMPLETE is
        // handled, so it must be set before either happens.
        this.installDirect = installDirect;
    }
}
