/*
 * Confirm-dialog callback for deleting a stored photo: OK closes the dialog and removes the whole
 * tile from its list, and Cancel only closes the dialog.
 */
package com.ralralia.activity;

import android.view.ViewGroup;

import com.ralralia.inter.DialogMethod;

class DeleteConfirmDialogMethod extends DialogMethod {
    final DeleteImageClickListener clickListener;
    DeleteConfirmDialogMethod(DeleteImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void okMethod() {
        DialogActivity.instances.finish();
        // Going up from the button, the parents are the RelativeLayout, then the tile frame, then
        // carInfoImageList.
        ViewGroup parent = (ViewGroup) (clickListener.button.getParent().getParent().getParent());
        parent.removeView((ViewGroup) (clickListener.button.getParent().getParent()));
    }

    @Override
    public void cancelMethod() {
        DialogActivity.instances.finish();
    }

}
