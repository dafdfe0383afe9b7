/*
 * Menu screen for basic data: each row opens the list screen for one kind of record, such as
 * customer, server, part, repair, gain/pay reason, pay way, other and card types. Every click
 * first asks PermissionChecker about a named permission key and opens nothing when that check
 * fails. The views are looked up once in onCreate after the layout is set, and each one gets its
 * own listener.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralralia.R;
import com.ralralia.util.PermissionChecker;

/*
处理基础数据菜单的点击

 */
public class BasicInfoActivity extends BaseActivity {

    /**
     * Row views from the layout; all are assigned in onCreate, before any listener can fire.
     */
    LinearLayout customerType,serverType,partType,repairType,gainPayReason,payWay,cardType;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would return null
        // and the setOnClickListener calls would throw.
        setContentView(R.layout.activity_basic_info);

        customerType = this.findViewById(R.id.basicInfoCustomerType);
        serverType = this.findViewById(R.id.basicInfoServerType);
        partType = this.findViewById(R.id.basicInfoPartType);
        repairType= this.findViewById(R.id.basicInfoRepairType);
        gainPayReason= this.findViewById(R.id.basicInfoGainPayReason);
        payWay= this.findViewById(R.id.basicInfoPayWay);
        cardType= this.findViewById(R.id.basicInfoCardType);


        // Pattern shared by all rows: check the permission key, return silently if it is denied,
        // otherwise start the matching list activity.
        customerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row passes its own key string; a wrong key would gate the screen on another
                // permission.
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this,"BasicDataCustomerTypeItem"))
                    return;

                // The intent is built with the application context but started through the
                // activity's startActivity, so no new-task flag is needed and the list screen
                // stacks on top of this one.
                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(),CustomerTypeListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });

        serverType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this,"BasicDataServerTypeItem"))
                    return;

                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(),ServerTypeListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });

        partType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this, "BasicDataPartTypeItem"))
                    return;

                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(), PartTypeListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });

        repairType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this, "BasicDataRepairTypeItem"))
                    return;

                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(), RepairTypeListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });

        gainPayReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this, "BasicDataGainPayReasonItem"))
                    return;

                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(), GainPayReasonListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });

        payWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this, "BasicDataPayWayItem"))
                    return;


                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(), PayWayListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });

        // The "other type" row is wired directly from findViewById and never stored in a field.
        this.findViewById(R.id.basicInfoOtherType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the "BasicDataOtherTypeItem" key, so this row is gated separately from the
                // rest.
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this, "BasicDataOtherTypeItem"))
                    return;

                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(), OtherTypeListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });

        cardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card type row is wired last but works like the others: its key decides
                // whether CardTypeListActivity opens.
                if (!PermissionChecker.requirePermission(BasicInfoActivity.this, "BasicDataCardTypeItem"))
                    return;

                Intent i = new Intent(BasicInfoActivity.this.getApplicationContext(), CardTypeListActivity.class);
                BasicInfoActivity.this.startActivity(i);
            }
        });
    }
}
