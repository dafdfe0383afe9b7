/*
 * Full-screen message page that builds the standard toolbar with a back arrow and a title. It then
 * shows the text passed in the "str" intent extra, or a fixed permission message when that text
 * counts as empty.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;

public class TipInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toast_error_page);

        LinearLayout toolbarContainer = (LinearLayout) this.findViewById(R.id.toastErrorPageToolbarContainer);
        LinearLayout toolbar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.system_config_toolbar, null);
        ImageView leftBack = (ImageView) toolbar.findViewById(R.id.systemTitleLeftBack);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar height here comes from dpToPx of 50, while the message-send page sizes its
        // toolbar with scaleByDpi.
        toolbarContainer.addView(toolbar, new RelativeLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getApplicationContext(), 50.0F)));
        TextView title = (TextView) toolbar.findViewById(R.id.systemTitleName);
        title.setText("提示信息");
        ImageView rightBtn = (ImageView) toolbar.findViewById(R.id.systemTitleRightBack);
        rightBtn.setImageDrawable(null);

        String str = getIntent().getStringExtra("str");

        TextView tipInfo = ((TextView) findViewById(R.id.toastErrorPageToastErorInfoHolder));
        // The fallback is chosen by CheckUtils.isEmpty, so only strings it rejects get the default
        // text; any other text is shown unchanged.
        tipInfo.setText(CheckUtils.isEmpty(str) ? "权限不足" : str);
    }
}
