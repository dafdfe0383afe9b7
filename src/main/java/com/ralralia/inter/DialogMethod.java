/*
 * Default dialog button handlers that each just finish DialogActivity.instances; subclasses
 * override them to act before closing.
 */
package com.ralralia.inter;

import com.ralralia.activity.DialogActivity;

public class DialogMethod {

    public void okMethod(){
        DialogActivity.instances.finish();
    }

    public void cancelMethod(){
        DialogActivity.instances.finish();
    }

    public void tipMethod(){
        DialogActivity.instances.finish();
    }

}
