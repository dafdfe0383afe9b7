/*
 * Builds Android views in code for form screens: padded labels, input-style fields, one-pixel
 * dividers, section headers and a three-choice rating row. Sizes passed in as arguments are used
 * as raw pixels, while fixed sizes mostly go through CommonUtils.scaleByDpi. Each section header
 * returns an outer vertical layout holding a title row and an empty vertical container, tagged
 * "smallContent" or "bigContent", that can be found by tag and filled. The rating row tags its
 * three choices "good", "ok" and "bad". When it is enabled, taps go to selectRatingOption, which
 * records the chosen tag on the row and restyles the choices.
 */
package com.ralralia.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.view.TTextView;

public class ViewFactory {
    /**
     * The vertical paddings are applied as given, in pixels, with no side padding. The view wraps
     * its content and its text is centered vertically.
     */
    public static TextView createPaddedTextView(Activity activity, int paddingTop, int paddingBottom) {
        TextView textView = new TextView(activity);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setPadding(0, paddingTop, 0, paddingBottom);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextAppearance(activity, R.style.FormTextStyle);
        return textView;
    }

    /**
     * Full-width field with top and bottom margins in pixels and 5 px side padding. Its height is
     * fixed at 25 scaled by density, so longer input does not grow it.
     */
    public static EditText createEditText(Activity activity, int marginTop, int marginBottom) {
        EditText editText = new EditText(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, marginTop, 0, marginBottom);
        editText.setPadding(5, 0, 5, 0);
        editText.setLayoutParams(layoutParams);
        editText.setHeight(CommonUtils.scaleByDpi(activity, 25));
        editText.setBackgroundResource(R.drawable.input_box);
        editText.setTextAppearance(activity, R.style.NormalTextStyle);
        return editText;
    }

    /**
     * Display-only twin of createEditText, using the same margins, padding, height and input_box
     * background so it lines up with edit fields in one form. It adds vertical text centering
     * because a TextView does not center by default.
     */
    public static TextView createFieldTextView(Activity activity, int marginTop, int marginBottom) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, marginTop, 0, marginBottom);
        textView.setPadding(5, 0, 5, 0);
        textView.setLayoutParams(layoutparams);
        textView.setHeight(CommonUtils.scaleByDpi(activity, 25));
        textView.setBackgroundResource(R.drawable.input_box);
        textView.setTextAppearance(activity, R.style.NormalTextStyle);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * The line is a full-width view exactly 1 px tall, drawn by its background color. The height
     * is not density-scaled, so it stays one pixel on every screen.
     */
    public static ImageView createDivider(Activity activity) {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        imageView.setBackgroundResource(R.color.background);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Returns a vertical layout padded 10 scaled units on the left, top and right. It holds a
     * title row, made of a colored bar and a bold title, followed by an empty content container.
     */
    public static LinearLayout createSmallSectionHeader(Activity activity, String title) {
        LinearLayout partialLayout = new LinearLayout(activity);
        ViewGroup.LayoutParams partialLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        partialLayout.setLayoutParams(partialLayoutParams);
        partialLayout.setOrientation(LinearLayout.VERTICAL);
        partialLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        partialLayout.setPadding(CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 0));
        LinearLayout layout = new LinearLayout(activity);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(activity.getResources().getColor(R.color.pinkish_red));
        // The bar is 3 by 13 before scaling, with a 3 unit gap before the title.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(activity, 3), CommonUtils.scaleByDpi(activity, 13));
        imageViewParams.rightMargin = CommonUtils.scaleByDpi(activity, 3);
        imageView.setLayoutParams(imageViewParams);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextAppearance(R.style.TwoSidesTextStyle);
        // Fake bold makes the Paint thicken glyphs, so any font appears bold.
        titleView.getPaint().setFakeBoldText(true);

        layout.addView(imageView);
        layout.addView(titleView);
        LinearLayout secondaryLayout = new LinearLayout(activity);
        // The tag lets code holding the returned header reach this container with findViewWithTag
        // and add the section body to it.
        secondaryLayout.setTag("smallContent");
        LinearLayout.LayoutParams secondaryLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondaryLayout.setLayoutParams(secondaryLayoutParams);
        secondaryLayout.setOrientation(LinearLayout.VERTICAL);

        partialLayout.addView(layout);
        partialLayout.addView(secondaryLayout);
        return partialLayout;
    }

    /**
     * Same structure as createSmallSectionHeader, but with a 20 by 20 pink_circle marker and a
     * content container tagged "bigContent".
     */
    public static LinearLayout createLargeSectionHeader(Activity activity, String title) {
        LinearLayout linearLayout = new LinearLayout(activity);
        ViewGroup.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Right padding is 0 here, where the small header uses 10.
        linearLayout.setPadding(CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 0), CommonUtils.scaleByDpi(activity, 0));
        LinearLayout layout = new LinearLayout(activity);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pink_circle));
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(activity, 20), CommonUtils.scaleByDpi(activity, 20));
        imageViewParams.rightMargin = CommonUtils.scaleByDpi(activity, 3);
        imageView.setLayoutParams(imageViewParams);

        TextView textView = new TextView(activity);
        textView.setText(title);
        textView.setTextAppearance(R.style.TwoSidesTextStyle);
        textView.getPaint().setFakeBoldText(true);

        layout.addView(imageView);
        layout.addView(textView);
        LinearLayout layout1 = new LinearLayout(activity);
        layout1.setTag("bigContent");
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout1.setLayoutParams(layoutParams1);
        layout1.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(layout);
        linearLayout.addView(layout1);
        return linearLayout;
    }

    /**
     * Lays out a name label with weight 1 next to a weight 3 container holding three equal options
     * that show hao, ban and cha. With about 400 px free, the label gets roughly 100 and the
     * options share roughly 300, less margins. When is is false the options only display text.
     */
    public static LinearLayout createRatingRow(Activity activity, String name, String hao, String ban, String cha, Boolean is) {
        LinearLayout intermediateLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = CommonUtils.scaleByDpi(activity, 10);
        params.bottomMargin = CommonUtils.scaleByDpi(activity, 10);
        intermediateLayout.setLayoutParams(params);
        intermediateLayout.setOrientation(LinearLayout.HORIZONTAL);
        intermediateLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        TextView textView = new TTextView(activity);
        textView.setTag("name");
        // A zero width with a weight makes LinearLayout split the row by weight rather than by
        // text length.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.weight = 1;
        textLayoutParams.rightMargin = CommonUtils.scaleByDpi(activity, 10);
        textView.setLayoutParams(textLayoutParams);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextAppearance(R.style.NormalContentText);
        textView.setText(name);

        LinearLayout finalLayout = new LinearLayout(activity);
        finalLayout.setTag("pointContent");
        LinearLayout.LayoutParams consecutiveLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        consecutiveLayoutParams.weight = 3;
        finalLayout.setLayoutParams(consecutiveLayoutParams);
        finalLayout.setOrientation(LinearLayout.HORIZONTAL);

        // This one params object is shared by all three options. Each gets weight 1 and a 10 unit
        // right margin, so they split their container evenly.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 1;
        layoutParams2.rightMargin = CommonUtils.scaleByDpi(activity, 10);


        TTextView textView1 = new TTextView(activity);
        textView1.setText(hao);
        // selectRatingOption uses the tags "good", "ok" and "bad" both to find the options and as
        // the recorded choice.
        textView1.setTag("good");
        textView1.setPadding(CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5));
        textView1.setLayoutParams(layoutParams2);
        textView1.setGravity(Gravity.CENTER);
        textView1.setTextAppearance(R.style.NormalContentText);
        textView1.setBackground(activity.getResources().getDrawable(R.drawable.corners_border_normal));

        TTextView textView2 = new TTextView(activity);
        textView2.setText(ban);
        textView2.setTag("ok");
        textView2.setPadding(CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5));
        textView2.setLayoutParams(layoutParams2);
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextAppearance(R.style.NormalContentText);
        textView2.setBackground(activity.getResources().getDrawable(R.drawable.corners_border_normal));

        TTextView rating = new TTextView(activity);
        rating.setText(cha);
        rating.setTag("bad");
        rating.setPadding(CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5), CommonUtils.scaleByDpi(activity, 5));
        rating.setLayoutParams(layoutParams2);
        rating.setGravity(Gravity.CENTER);
        rating.setTextAppearance(R.style.NormalContentText);
        rating.setBackground(activity.getResources().getDrawable(R.drawable.corners_border_normal));
        // is is unboxed here, so a null value throws NullPointerException.
        if (is) {


            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRatingOption(activity, intermediateLayout, textView1);
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRatingOption(activity, intermediateLayout, textView2);
                }
            });
            rating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRatingOption(activity, intermediateLayout, rating);
                }
            });
        }


        finalLayout.addView(textView1);
        finalLayout.addView(textView2);
        finalLayout.addView(rating);

        intermediateLayout.addView(textView);
        intermediateLayout.addView(finalLayout);


        return intermediateLayout;
    }

    /**
     * Stores the clicked option's tag on the row under R.id.bv_extra_tag1, so the row later holds
     * "good", "ok" or "bad". It then resets all three options to the normal border and text style,
     * and only then highlights the clicked one. Done in the other order, the reset would erase the
     * new highlight; skipping the reset would leave the previous choice marked.
     */
    public static void selectRatingOption(Activity activity, LinearLayout layout, TTextView clicked) {
        layout.setTag(R.id.bv_extra_tag1, clicked.getTag());
        // findViewWithTag searches all descendants, so it reaches options inside the nested
        // container.
        TTextView textView1 = layout.findViewWithTag("good");
        TTextView textView2 = layout.findViewWithTag("ok");
        TTextView rating = layout.findViewWithTag("bad");
        textView1.setBackground(activity.getResources().getDrawable(R.drawable.corners_border_normal));
        textView2.setBackground(activity.getResources().getDrawable(R.drawable.corners_border_normal));
        rating.setBackground(activity.getResources().getDrawable(R.drawable.corners_border_normal));
        textView1.setTextAppearance(R.style.LightNormalText);
        textView2.setTextAppearance(R.style.LightNormalText);
        rating.setTextAppearance(R.style.LightNormalText);
        clicked.setBackground(activity.getResources().getDrawable(R.drawable.corners_border));
        // Only the text color changes, so the selected option keeps the rest of LightNormalText
        // set above.
        clicked.setTextColor(activity.getColor(R.color.base_color));
    }
}
