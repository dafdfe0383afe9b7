/*
 * Asks for confirmation before a photo card in the before-repair list is removed. A click opens a
 * cancel/OK dialog whose callbacks come from DeleteBeforeDialogMethod, which reaches the button
 * through this listener.
 */
package com.ralralia.activity;

import android.view.View;
import android.widget.Button;

import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.util.DialogLauncher;

class DeleteBeforeClickListener implements View.OnClickListener {
	DeleteBeforeClickListener(RepairImageHandler activity, Button button) {
		this.button = button;
	}

	final Button button;

	public void onClick(View v) {
		DialogLauncher.showDialog(button.getContext(),DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除么", "取消","确定", false,
				new DeleteBeforeDialogMethod(
						this));

	}
}
