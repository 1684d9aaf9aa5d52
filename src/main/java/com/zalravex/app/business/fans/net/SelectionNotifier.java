/*
 * Runs on the main thread after PhotoManager.postCallback and maps a capture type and a success
 * flag to one PhotoSelectionListener method. On success, types 1, 2 and 4 call onPhotoTaken,
 * onCustomPhotoTaken and onCustomItemsSelected, each given the manager's live selectedItems list.
 * On failure, type 1 calls onCaptureFailed, and types 2 and 4 both call onCustomCaptureFailed. Any
 * other type does nothing.
 */
package com.zalravex.app.business.fans.net;

class SelectionNotifier implements Runnable {

    final PhotoManager manager;
    final PhotoSelectionListener callback;
    final boolean succeeded;
    final int captureType;

    SelectionNotifier(PhotoManager manager, PhotoSelectionListener callback, boolean succeeded, int captureType) {
        this.manager = manager;
        this.callback = callback;
        this.succeeded = succeeded;
        this.captureType = captureType;
    }

    @Override
    public void run() {
        // 没有回调时直接返回
        if (this.callback == null) {
            return;
        }

        if (succeeded) {
            if (captureType == 1) {
                callback.onPhotoTaken(manager.selectedItems);
            } else if (captureType == 2) {
                callback.onCustomPhotoTaken(manager.selectedItems);
            } else if (captureType == 4) {
                callback.onCustomItemsSelected(manager.selectedItems);
            }
        } else {
            if (captureType == 1) {
                callback.onCaptureFailed();
            } else if (captureType == 2) {
                callback.onCustomCaptureFailed();
            } else if (captureType == 4) {
                callback.onCustomCaptureFailed();
            }
        }
    }
}
