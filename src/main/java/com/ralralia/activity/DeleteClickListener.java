/*
 * Opens a cancel/OK confirm dialog when a photo cell's delete button is pressed; on OK,
 * DeleteConfirmMethod removes that cell from the grid.
 */
package com.ralralia.activity;

import android.view.View;
import android.widget.Button;

import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.util.DialogLauncher;

class DeleteClickListener implements View.OnClickListener{
	
	final Button button;
	
	/**
	 * The handler argument is not kept; only the button is stored.
	 */
	DeleteClickListener(ResultHandler resultHandler,Button paramButton) {
		button = paramButton;
	}

	@Override
	public void onClick(View arg0) {
		DialogLauncher.showDialog(button.getContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示","确定要删除么","取消","确定",false,new DeleteConfirmMethod(this));

	}

}
