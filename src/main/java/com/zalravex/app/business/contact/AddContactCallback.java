/*
 * Reload handler for the add-contact screen that sets its first-run flag again and asks once more
 * for its permissions.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.permission.PermissionHelper;
import com.melrifen.base.ui.layout.OnReloadListener;

class AddContactCallback implements OnReloadListener {
    final AddContactActivity activity;


    AddContactCallback(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.firstRun = true;
        // Reuses the activity's own permission list and listener, with request code 12.
        PermissionHelper.requestPermissions(activity, 12, activity.permissionListener, AddContactActivity.permissions);
    }
}
