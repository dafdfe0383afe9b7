/*
 * Holds the callbacks for the delete confirmation. Both buttons close the dialog activity, and OK
 * also detaches the button's grandparent LinearLayout, which is the whole photo cell, from the
 * photo grid.
 */
package com.ralralia.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralralia.inter.DialogMethod;

class DeleteConfirmMethod extends DialogMethod{
	
	final DeleteClickListener clickListener ;

	DeleteConfirmMethod(DeleteClickListener deleteClickListener) {
		clickListener=deleteClickListener;
	}

	@Override
	public void cancelMethod() {
		DialogActivity.instances.finish();
	}

	@Override
	public void okMethod() {
		DialogActivity.instances.finish();
		((ViewGroup) ((LinearLayout)clickListener.button.getParent().getParent()).getParent()).removeView(((LinearLayout)clickListener.button.getParent().getParent()));
	}

}
