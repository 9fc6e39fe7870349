/*
 * Checks the two ways PermissionChecker can end under Robolectric. A permission the application
 * already holds goes straight to the success callback. Denied permissions go through
 * AndPermission's PermissionActivity and then a dialog, and the dialog's cancel button passes the
 * denied list to the failure callback. Each test starts from the AppCompatActivity built in setUp
 * and changes the shadow application's permission state. It then calls create(...).check(...) and
 * drains the main looper so that posted callbacks have run before the assertions.
 */
package com.obnoria.applypermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The support AlertDialog needs an AppCompat theme on its context, and the checker's
        // dialog is built from this activity.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
    }

    @Test
    public void grantedPermissionReachesTheSuccessCallback() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // record that it ran.
        boolean[] granted = {false};
        PermissionChecker.create(activity, PermissionChecker.GROUP_LOGIN)
                .check(() -> granted[0] = true, denied -> { throw new AssertionError("denied " + denied); });
        // Callbacks may be posted to the main looper, so it is drained before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted[0]);
    }

    @Test
    public void deniedPermissionShowsTheDialogAndItsCancelReachesTheFailureCallback() {
        // Only these two are denied, and the final assertEquals expects the group to report
        // exactly CAMERA then WRITE_EXTERNAL_STORAGE, in that order.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean[] granted = {false};
        List<String> denied = new ArrayList<>();
        PermissionChecker.create(activity, PermissionChecker.GROUP_CHANGE_AVATAR)
                .check(() -> granted[0] = true, denied::addAll);

        // AndPermission asks the system through its PermissionActivity; the user says no to both.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The check must start PermissionActivity rather than answer at once, because the
        // permissions are not granted.
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        // The started intent is replayed into a real PermissionActivity. Its last permission
        // request supplies the request code and names, and one DENIED result per name is fed back.
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(permissionActivity).getLastRequestedPermission();
        permissionActivity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // idleFor moves the clock on by a second, so work posted with a delay also runs, not only
        // work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A denial alone must not reach the failure callback; the callback waits for the user's
        // choice in the dialog.
        assertTrue(denied.isEmpty());
        // The negative button is the cancel path; after the looper drains, the denied names must
        // have been delivered and success never called.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(granted[0]);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), denied);
    }
}
