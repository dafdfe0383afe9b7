/*
 * Dialog callbacks for deleting a during-repair photo. Either button closes the dialog screen, and
 * OK also removes the whole card, the layout two levels above the delete button, from its flow
 * list.
 */
package com.ralralia.activity;

import android.view.ViewGroup;

import com.ralralia.inter.DialogMethod;

class DeleteCenterDialogMethod extends DialogMethod {
	DeleteCenterDialogMethod(DeleteCenterClickListener listener) {
		this.listener = listener;
	}

	final DeleteCenterClickListener listener;

	@Override
	public void cancelMethod() {
		DialogActivity.instances.finish();

	}

	@Override
	public void okMethod() {
		DialogActivity.instances.finish();

		((ViewGroup) (this.listener.button.getParent().getParent().getParent()))
				.removeView(((ViewGroup) (this.listener.button.getParent()
						.getParent())));
	}
}
