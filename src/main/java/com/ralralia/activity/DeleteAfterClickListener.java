/*
 * Asks for confirmation before a photo card in the after-repair list is removed. A click opens a
 * cancel/OK dialog whose callbacks come from DeleteAfterDialogMethod, which reaches the button
 * through this listener.
 */
package com.ralralia.activity;

import android.view.View;
import android.widget.Button;

import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.util.DialogLauncher;

class DeleteAfterClickListener implements View.OnClickListener{
	DeleteAfterClickListener(RepairImageHandler activity, Button button) {
		this.button = button;
	}

	final Button button;

	@Override
	public void onClick(View v) {
		DialogLauncher.showDialog(button.getContext(),DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除么", "取消","确定", false,
				new DeleteAfterDialogMethod(
						 this));

	}
}
