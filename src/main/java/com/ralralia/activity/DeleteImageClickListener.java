/*
 * Click listener for a stored photo's delete button: it opens a cancel/OK dialog and gives it a
 * DeleteConfirmDialogMethod, which reaches the button through this listener's field.
 */
package com.ralralia.activity;

import android.view.View;
import android.widget.Button;

import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.util.DialogLauncher;

class DeleteImageClickListener implements View.OnClickListener {
    final Button button;

    DeleteImageClickListener(CarInfoMessageHandler messageHandler,
                             Button button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        DialogLauncher.showDialog(button.getContext(), DialogTypeEnumType.CANCEL_AND_OK,
                "提示", "确定要删除么", "取消",
                "确定", false, new DeleteConfirmDialogMethod(this));
    }
}
