/*
 * Routes the READ_CONTACTS permission results to the activity. A grant reloads the contacts. A
 * refusal, or a case where the system asks for a rationale, opens the same tip dialog, whose
 * buttons are handled by AddContactTipCancelListener and AddContactTipConfirmListener.
 */
package com.zalravex.app.business.contact;

import android.app.Activity;

import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.permission.PermissionHelper;
import com.zalravex.app.R;

/**
 * READ_CONTACTS (request code 12): granted loads the phone contacts, refused shows the tip
 * dialog that leads to the app settings.
 */
class AddContactPermissionCallback extends PermissionCallback {

    final AddContactActivity activity;

    AddContactPermissionCallback(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale(Activity a, int requestCode, boolean shouldShowRequestPermissionRationale, String... permissions) {
        // Each callback returns early on any other request code.
        if (requestCode != 12) return;
        // With a rationale due, the user first sees the tip. Otherwise the permission is requested
        // again at once with the activity's own permission list.
        if (shouldShowRequestPermissionRationale) {
            showTip();
        } else {
            PermissionHelper.requestPermissions(activity, 12, AddContactActivity.permissions);
        }
    }

    @Override
    public void onGranted(Activity a, int requestCode, int[] grantResults, String... permissions) {
        if (requestCode != 12) return;
        activity.loadContacts();
    }

    @Override
    public void onDenied(Activity a, int requestCode, int[] grantResults, String... permissions) {
        // A denial leads to the same tip as the rationale case.
        if (requestCode != 12) return;
        showTip();
    }

    private void showTip() {
        // Both texts come from string resources.
        activity.showTipDialog(activity.getString(R.string.add_contact_read_write_not_granted_str),
                activity.getString(R.string.add_contact_read_write_not_granted_tip));
    }
}
