/*
 * Runs one version check per instance: the constructor fires the request, the result is compared
 * with BuildConfig.VERSION_NAME on the main thread, and the outcome goes either to a toast (manual
 * checks only) or to an update dialog. An automatic dialog is handed to MainDialogManger, which is
 * told on dismiss to move on to the next popup.
 */
package com.dx168.efsmobile.checkUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.BuildConfig;
import com.dx168.efsmobile.application.MainDialogManger;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.widgets.BaseMessageDialog;
import com.nortevio.data.AppVersionResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the newest version of the app as soon as it is made. When that version is
 * newer than this build, a dialog offers it (update opens its download). A check the user asked
 * for also says when the app is up to date or the check failed; the silent one at start does not,
 * and its dialog waits its turn among the main screen's popups.
 */
public class UpdateManager {
    private final Context context;
    /**
     * True for a check the user started: toasts are shown, and the dialog opens at once instead of
     * queueing.
     */
    private final boolean manual;

    public UpdateManager(Context context) {
        this(context, false);
    }

    public UpdateManager(Context context, boolean manual) {
        this.context = context;
        this.manual = manual;
        // The request starts during construction, so a caller only needs to create the object;
        // nothing else starts it.
        check();
    }

    private void check() {
        ApiFactory.getUpdateApi()
                .queryVersion("android", context.getPackageName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null result, an unsuccessful one, missing data or an empty version all
                    // count as a failure, the same as a network error below.
                    AppVersionResult.AppVersion latest = result == null || !result.isSuccess() ? null : result.data;
                    if (latest == null || TextUtils.isEmpty(latest.version)) {
                        tell("检查更新失败，请稍后再试");
                    } else if (Util.compareVersionName(BuildConfig.VERSION_NAME, latest.version)) {
                        showUpdateDialog(latest);
                    } else {
                        tell("当前已是最新版本");
                    }
                }, throwable -> tell("检查更新失败，请稍后再试"));
    }

    private void tell(String text) {
        if (manual) {
            ToastUtil.getInstance().showToast(text);
        }
    }

    private void showUpdateDialog(AppVersionResult.AppVersion latest) {
        // The response can arrive after the screen has begun finishing; on a finishing Activity no
        // dialog is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        BaseMessageDialog dialog = new BaseMessageDialog(context);
        dialog.setTitle("发现新版本 " + latest.version);
        dialog.setMessage(TextUtils.isEmpty(latest.desc) ? "新版本已发布，是否现在更新？" : latest.desc);
        dialog.setCancelMessage("以后再说");
        dialog.initConfirmButton("立即更新", v -> {
            dialog.dismiss();
            // With no url, the confirm button only dismisses the dialog.
            if (!TextUtils.isEmpty(latest.url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latest.url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        if (manual) {
            dialog.show();
            return;
        }
        // Dismissing the dialog tells MainDialogManger to go on to the popup queued after
        // DIALOG_UPGRADE.
        dialog.setOnDismissListener(d -> MainDialogManger.getInstance().showNext(MainDialogManger.DIALOG_UPGRADE));
        MainDialogManger.getInstance().putDialog(new MainDialogManger.DialogInfo(MainDialogManger.DIALOG_UPGRADE, dialog::show));
    }
}
