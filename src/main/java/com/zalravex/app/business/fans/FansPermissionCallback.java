/*
 * Handles the result of the contacts permission request for the fans screen. It acts only on
 * request code 112 and ignores every other code. When a rationale is asked for, it either shows
 * the activity's permission tip or requests the contact permissions again. A grant calls
 * confirmAction on the activity's fans fragment, and a denial shows the same tip. All three paths
 * read their state from the shared activity reference.
 */
package com.zalravex.app.business.fans;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.permission.PermissionHelper;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;

/**
 * 粉丝会添加导入通讯录权限回调
 * 请求码 112 为通讯录权限请求
 */
class FansPermissionCallback extends PermissionCallback {

    final FansActivity fansActivity;

    FansPermissionCallback(FansActivity activity) {
        this.fansActivity = activity;
    }

    @Override
    public void showRationale(Activity activity, int requestCode, boolean shouldShowRequestPermissionRationale, String... permissions) {
        // The code must match the one passed to PermissionHelper.requestPermissions, or the
        // callback does nothing.
        if (requestCode == 112) {
            // When a rationale is due, the user sees the explanation instead of another prompt;
            // otherwise the permissions are requested again at once with the same code.
            if (shouldShowRequestPermissionRationale) {
                LogUtils.logError("test", "PERMISSIONS_CONTACT Displaying read contacts permission rationale to provide additional context.");
                // 访问联系人权限被拒绝了，解释为什么需要访问联系人权限
                fansActivity.showPermissionTip(fansActivity.getString(R.string.add_contact_read_write_not_granted_str), fansActivity.getString(R.string.add_contact_read_write_not_granted_tip));
            } else {
                // 重新申请联系人权限
                PermissionHelper.requestPermissions(fansActivity, 112, FansActivity.contactPermissions);
            }
        }
    }

    @Override
    public void onGranted(Activity activity, int requestCode, int[] grantResults, String... permissions) {
        if (requestCode == 112) {
            // 对联系人权限请求的授权回调
            LogUtils.logError("test", "PERMISSIONS_CONTACT permission has already been granted. grantResults=" + grantResults);
            // If the fragment is not set yet, a grant is dropped and the pending action does not
            // run.
            if (fansActivity.fansFragment == null) return;
            fansActivity.fansFragment.confirmAction();
        }
    }

    @Override
    public void onDenied(Activity activity, int requestCode, int[] grantResults, String... permissions) {
        if (requestCode == 112) {
            LogUtils.logError("test", "PERMISSIONS_CONTACT permission was NOT granted. grantResults=" + grantResults);

            // 联系人权限被拒绝了，显示提示
            if (grantResults != null && grantResults.length >= 1) {
                // Only the first result is checked, so if several contact permissions are
                // requested, denying only a later one shows no tip.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    fansActivity.showPermissionTip(fansActivity.getString(R.string.add_contact_read_write_not_granted_str), fansActivity.getString(R.string.add_contact_read_write_not_granted_tip));
                }
            }
        }
    }
}
