/*
 * Builds list rows in code. buildDetailLayout stacks four rows of paired text views, each row
 * filled from two of its string arguments, above a one-pixel divider. buildEmptyView builds a
 * fixed no-data message row with the same kind of divider. Both take their sizes from
 * CommonUtils.scaleByDpi and their divider color from R.color.primary_semi_dark.
 */
package com.ralralia.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;

public class LayoutBuilder {
    public static LinearLayout buildDetailLayout(Activity activity,  String leftTopText, String rightTopText ,String leftMiddleText, String rightMiddleText,String leftBottomText , String rightBottomText , String bottom1, String bottom2){

        LinearLayout container = UiHelper.createLinearLayout(activity,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
        LinearLayout topPart = UiHelper.createLinearLayout(activity,ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(activity, 30),0);
        topPart.setGravity(Gravity.CENTER);
        LinearLayout topLeft = UiHelper.createLinearLayout(activity,ViewGroup.LayoutParams.WRAP_CONTENT,CommonUtils.scaleByDpi(activity,30),0);
        // This cast and the ones below depend on UiHelper giving its views
        // LinearLayout.LayoutParams; otherwise they throw ClassCastException.
        LinearLayout.LayoutParams topLeftParams = (LinearLayout.LayoutParams)topLeft.getLayoutParams();
        // Weight 1 on the left part, and none on the right view, gives all of the row's spare
        // space to the left part.
        topLeftParams.weight = 1;
        TextView gNameView;
        gNameView = UiHelper.createTextView(activity,0,0);
        gNameView.setText(leftTopText);
        // The tag lets callers find this text view later with findViewWithTag.
        gNameView.setTag("oneLeftView");
        topLeft.addView(gNameView);
        TextView rightTopView = UiHelper.createTextView(activity,0,0);
        rightTopView.setText(rightTopText);
        topPart.addView(topLeft);
        topPart.addView(rightTopView);

        // The middle and third rows put the weight on the text view itself instead of on a
        // wrapping layout.
        LinearLayout middlePart = UiHelper.createLinearLayout(activity,ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(activity, 30),0);
        middlePart.setGravity(Gravity.CENTER);
        TextView middleLeft = UiHelper.createTextView(activity,0,0);
        middleLeft.setText(leftMiddleText);
        LinearLayout.LayoutParams middleLeftParam = (LinearLayout.LayoutParams)middleLeft.getLayoutParams();
        middleLeftParam.weight = 1;
        TextView middleRight = UiHelper.createTextView(activity,0,0);
        middleRight.setText(rightMiddleText);
        middlePart.addView(middleLeft);
        middlePart.addView(middleRight);

        LinearLayout leftBottomPart = UiHelper.createLinearLayout(activity,ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(activity, 30),0);
        leftBottomPart.setGravity(Gravity.CENTER);
        TextView bottomLeft = UiHelper.createTextView(activity,0,0);
        bottomLeft.setText(leftBottomText);
        LinearLayout.LayoutParams bottomLeftParam = (LinearLayout.LayoutParams)bottomLeft.getLayoutParams();
        bottomLeftParam.weight= 1;
        TextView bottomRight = UiHelper.createTextView(activity,0,0);
        bottomRight.setText(rightBottomText);
        leftBottomPart.addView(bottomLeft);
        leftBottomPart.addView(bottomRight);

        LinearLayout bottomPart = UiHelper.createLinearLayout(activity,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0);
        bottomPart.setGravity(Gravity.CENTER);
        // The bottom row uses centered text views from UiHelper and, unlike the rows above, its
        // height wraps its content.
        TextView bottomPartLeftView = UiHelper.createCenteredTextView(activity, 30);
        bottomPartLeftView.setText(bottom1);
        LinearLayout.LayoutParams bottomPartLeftParam = (LinearLayout.LayoutParams)bottomPartLeftView.getLayoutParams();
        bottomPartLeftParam.weight= 1;
        TextView bottomPartRightView = UiHelper.createCenteredTextView(activity, 30);
        bottomPartRightView.setText(bottom2);
        bottomPart.addView(bottomPartLeftView);
        bottomPart.addView(bottomPartRightView);

        container.addView(topPart);
        container.addView(middlePart);
        container.addView(leftBottomPart);
        container.addView(bottomPart);

        ImageView lineView = new ImageView(activity);
        // A 1-pixel tall ImageView with a colored background serves as the divider below the rows.
        LinearLayout.LayoutParams lineParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        lineView.setBackgroundResource(R.color.primary_semi_dark);
        lineView.setLayoutParams(lineParams);
        container.addView(lineView);

        return container;
    }




    public static LinearLayout buildEmptyView(Activity activity){

        LinearLayout containerLayout = new LinearLayout(activity);

        // AbsListView.LayoutParams is the type a ListView or GridView needs for its direct
        // children, so this row can be returned from an adapter.
        containerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity, 60)));
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(activity);
        // The text takes the row height minus 1, so the text and the 1-pixel divider together fill
        // the 60-unit row exactly.
        LinearLayout.LayoutParams textParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(activity, 60) - 1);
        textParams.gravity = Gravity.CENTER;

        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText("没有查到数据");

        ImageView lineView = new ImageView(activity);
        LinearLayout.LayoutParams lineParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        lineView.setBackgroundResource(R.color.primary_semi_dark);
        lineView.setLayoutParams(lineParams);

        containerLayout.addView(textView);
        containerLayout.addView(lineView);

        return containerLayout;
    }
}
