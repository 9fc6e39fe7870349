/*
 * Requests Android runtime permissions through AndPermission. On denial it either hands the denied
 * list straight to a Failure callback or first shows a non-cancelable dialog naming the permission
 * groups the feature needs. A caller builds an instance with a context and permission strings,
 * often one of the GROUP_ arrays, may turn the dialog off, and then calls check. The dialog text
 * is chosen by comparing the stored array by identity with the GROUP_ constants. A static
 * initializer, run when the class loads, wraps the library's strict checker on versions above P so
 * that READ_PHONE_STATE is blanked out of hasPermission queries.
 */
package com.obnoria.applypermission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.nortevio.tools.AppUtil;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.checker.DoubleChecker;
import com.yanzhenjie.permission.checker.StrictChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * 检查权限
 */

public class PermissionChecker {
    /**
     * Predefined permission sets for each feature. buildDialogMsg recognizes them only by
     * reference, so pass these arrays themselves rather than copies with the same contents.
     */
    public static final String[] GROUP_APP_OPEN = new String[]{
            AndroidPermission.READ_PHONE_STATE.getValue(),
            AndroidPermission.WRITE_EXTERNAL_STORAGE.getValue(),
    };
    public static final String[] GROUP_LOGIN = new String[]{
            AndroidPermission.READ_PHONE_STATE.getValue(),
    };
    public static final String[] GROUP_CHANGE_AVATAR = new String[]{
            AndroidPermission.CAMERA.getValue(),
            AndroidPermission.WRITE_EXTERNAL_STORAGE.getValue(),
    };
    public static final String[] GROUP_FEEDBACK_IMG = new String[]{
            AndroidPermission.CAMERA.getValue(),
            AndroidPermission.WRITE_EXTERNAL_STORAGE.getValue(),
    };
    public static final String[] GROUP_H5_UPLOAD_IMG = new String[]{
            AndroidPermission.CAMERA.getValue(),
            AndroidPermission.WRITE_EXTERNAL_STORAGE.getValue(),
    };
    public static final String[] GROUP_OPEN_ACCOUNT = new String[]{
            AndroidPermission.CAMERA.getValue(),
            AndroidPermission.RECORD_AUDIO.getValue(),
            AndroidPermission.ACCESS_FINE_LOCATION.getValue(),
            AndroidPermission.WRITE_EXTERNAL_STORAGE.getValue(),
    };
    public static final String[] GROUP_TRADE_LOGIN = new String[]{
            AndroidPermission.READ_PHONE_STATE.getValue(),
            AndroidPermission.ACCESS_FINE_LOCATION.getValue(),
    };
    /**
     * Same as GROUP_TRADE_LOGIN but without location. Because it is a different array, its denial
     * dialog uses the generic message with the app name.
     */
    public static final String[] GROUP_TRADE_LOGIN_IGNORE_LOCATION = new String[]{
            AndroidPermission.READ_PHONE_STATE.getValue(),
    };

    public interface Success {
        void call();
    }

    public interface Failure {
        void call(List<String> permissions);
    }

    private Context context;
    private String[] permissions;
    /**
     * Defaults to true, so a denial shows the explanation dialog unless showDialog(false) is
     * called before check.
     */
    private boolean showDialogWhenDenied = true;

    public PermissionChecker(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public static PermissionChecker create(Context context, String... permissions) {
        return new PermissionChecker(context, permissions);
    }

    public PermissionChecker showDialog(boolean showDialog) {
        this.showDialogWhenDenied = showDialog;
        return this;
    }

    public void check(@NonNull Success successCall) {
        check(successCall, null);
    }

    /**
     * A grant runs successCall, and a denial either shows the dialog or goes straight to
     * failureCall. If building or showing the dialog throws, for example when a denied permission
     * has no AndroidPermission entry and fromValue returns null, the trace is printed and
     * failureCall still gets the denied list.
     */
    public void check(@NonNull Success successCall, @Nullable Failure failureCall) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(grantedPermission -> successCall.call())
                .onDenied(deniedPermission -> {
                    if (showDialogWhenDenied) {
                        try {
                            showPermissionDeniedDialog(deniedPermission, failureCall);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleFailure(deniedPermission, failureCall);
                        }
                    } else {
                        handleFailure(deniedPermission, failureCall);
                    }
                })
                .start();
    }

    /**
     * Fills a string resource template with format arguments. For GROUP_TRADE_LOGIN these are a
     * permission description and the quoted group names; for every other array they are a feature
     * name and the comma-joined quoted group names of the denied permissions.
     */
    private String buildDialogMsg(List<String> deniedPermissions) {
        String msg;
        if (permissions == GROUP_TRADE_LOGIN) {//交易登陆特殊处理
            String tipMsg = context.getString(R.string.trade_grant_permission_tip);
            String permissionName;
            String permissionGroup;
            // A single denied entry names only that permission, and any other count is treated as
            // both phone state and location being denied.
            if (deniedPermissions.size() == 1) {//只有一个权限被拒绝
                AndroidPermission permission = AndroidPermission.fromValue(deniedPermissions.get(0));
                permissionGroup = String.format("“%s”", permission.getGroupName());
                if (permission == AndroidPermission.READ_PHONE_STATE) {
                    permissionName = "手机识别码";
                } else {
                    permissionName = "位置";
                }
            } else {//两个权限同时被取消
                permissionName = "手机识别码与位置";
                permissionGroup = String.format("“%s”和“%s”",
                        AndroidPermission.READ_PHONE_STATE.getGroupName(),
                        AndroidPermission.ACCESS_FINE_LOCATION.getGroupName());
            }
            msg = String.format(tipMsg, permissionName, permissionGroup);
        } else {
            String functionName;
            // Example: GROUP_CHANGE_AVATAR with CAMERA and WRITE_EXTERNAL_STORAGE denied gives
            // functionName 更换头像功能 and permissionGroup “相机”,“存储”.
            if (permissions == GROUP_CHANGE_AVATAR) {
                functionName = "更换头像功能";
            } else if (permissions == GROUP_OPEN_ACCOUNT) {
                functionName = "期货开户功能";
            } else if (permissions == GROUP_FEEDBACK_IMG) {
                functionName = "意见反馈功能";
            } else if (permissions == GROUP_H5_UPLOAD_IMG) {
                functionName = "图片上传功能";
            } else {
                // Any array not matched above is described with the app's name, including
                // GROUP_APP_OPEN, GROUP_LOGIN and ad-hoc arrays.
                functionName = AppUtil.getAppName(context);
            }
            String permissionGroup = Joiner.on(",").join(Lists.newArrayList(Iterables.transform(deniedPermissions,
                    permission -> {
                        return String.format("“%s”", AndroidPermission.fromValue(permission).getGroupName());
                    })));
            msg = String.format(context.getString(R.string.common_grant_permission_tip),
                    functionName, permissionGroup);
        }
        return msg;
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. Only 取消 reports failure; 去设置
     * opens the settings page without calling failureCall.
     */
    private void showPermissionDeniedDialog(List<String> deniedPermissions, @Nullable Failure failureCall) {
        new AlertDialog.Builder(context)
                .setTitle("开启权限")
                .setMessage(buildDialogMsg(deniedPermissions))
                .setNegativeButton("取消", (dialog, which) -> {
                    handleFailure(deniedPermissions, failureCall);
                })
                .setPositiveButton("去设置", (dialog, which) -> {
                    jumpToAppDetailsSetting();
                })
                .setCancelable(false)
                .show();
    }

    private void handleFailure(List<String> deniedPermission, @Nullable Failure failureCall) {
        if (failureCall != null) {
            failureCall.call(deniedPermission);
        }
    }

    /**
     * Opens this app's system details page, addressed by a package URI built from the context's
     * package name. An Activity context starts it for a result with REQUEST_PERMISSION, and other
     * contexts start it plainly. A null context does nothing.
     */
    public void jumpToAppDetailsSetting() {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_PERMISSION);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Request code used when the settings page is opened from an Activity; match it in
     * onActivityResult.
     */
    public static final int REQUEST_PERMISSION = 101;

    static {
        // Runs only above API level P. StrictChecker is created by reflection and wrapped in a
        // dynamic proxy for the library's PermissionChecker interface. The proxy is then written
        // into DoubleChecker's private static STRICT_CHECKER field, so later DoubleChecker checks
        // pass through it. Any reflection failure is printed and the library keeps its own
        // checker.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                final StrictChecker strictChecker = StrictChecker.class.newInstance();
                Object permissionCheckProxy = Proxy.newProxyInstance(StrictChecker.class.getClassLoader(),
                        new Class[]{com.yanzhenjie.permission.checker.PermissionChecker.class},
                        (proxy, method, args) -> {
                            // For hasPermission, each READ_PHONE_STATE entry is replaced by an
                            // empty string before delegating, whether it is a single String
                            // argument or sits inside a String[] argument. Other arguments pass
                            // through unchanged.
                            if ("hasPermission".equals(method.getName())) {
                                Object[] resultArgs = new Object[args.length];
                                for (int i = 0; i < args.length; i++) {
                                    if (args[i] instanceof String && TextUtils.equals((String) args[i], Manifest.permission.READ_PHONE_STATE)) {
                                        resultArgs[i] = "";
                                    } else if (args[i] instanceof String[]) {
                                        // Cloned so the caller's array keeps its original entries.
                                        String[] perms = ((String[]) args[i]).clone();
                                        for (int j = 0; j < perms.length; j++) {
                                            if (TextUtils.equals(perms[j], Manifest.permission.READ_PHONE_STATE)) {
                                                perms[j] = "";
                                            }
                                        }
                                        resultArgs[i] = perms;
                                    } else {
                                        resultArgs[i] = args[i];
                                    }
                                }
                                return method.invoke(strictChecker, resultArgs);
                            }
                            // Every other method goes to the real StrictChecker with its original
                            // arguments.
                            return method.invoke(strictChecker, args);
                        });
                Field permissionCheckField = DoubleChecker.class.getDeclaredField("STRICT_CHECKER");
                permissionCheckField.setAccessible(true);
                permissionCheckField.set(null, permissionCheckProxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
