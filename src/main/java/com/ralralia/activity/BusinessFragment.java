/*
 * Fragment for the business menu: it inflates the menu layout and gives four rows (come/go
 * accounts, gain/pay accounts, depot report and bill report) each a listener. Each listener checks
 * a named menu permission through PermissionChecker using the host activity, and starts the
 * matching activity only when the check passes.
 */
package com.ralralia.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralralia.R;
import com.ralralia.util.PermissionChecker;

/*
处理业务帐管理的点击
 */
public class BusinessFragment extends Fragment {

    /**
     * Root of the inflated layout; the row views are looked up inside it and it is returned to the
     * framework.
     */
    View businessView;
    LinearLayout comeGoAccount, gainPayAccount, reportDepot, reportManage;

    /**
     * Empty public constructor, which the framework uses when it re-creates the fragment.
     */
    public BusinessFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle HomeFragment) {
        // Inflate the layout for this fragment
        businessView = inflater.inflate(R.layout.fragment_business, container, false);

        // Looked up in businessView and not in the activity, because the view is not attached yet
        // while onCreateView runs.
        comeGoAccount = (LinearLayout) businessView.findViewById(R.id.comeGoAccount);
        comeGoAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission check needs the host activity; getActivity() is non-null here
                // because clicks only arrive while the fragment's view is on screen.
                if (!PermissionChecker.requirePermission(BusinessFragment.this.getActivity(),"ComeGoAccountMenu"))
                    return;
                Intent intent = new Intent(getActivity(), ComeGoAccountListActivity.class);
                startActivity(intent);
            }
        });


        gainPayAccount = (LinearLayout) businessView.findViewById(R.id.gainPayAccount);
        gainPayAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionChecker.requirePermission(BusinessFragment.this.getActivity(),"GainPayAccountMenu"))
                    return;

                Intent intent = new Intent(getActivity(), GainPayAccountListActivity.class);
                startActivity(intent);
            }
        });


        reportDepot = (LinearLayout) businessView.findViewById(R.id.reportDepot);
        reportDepot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The depot report is gated by "DepotReportMenu", a separate key from the account
                // menus.
                if (!PermissionChecker.requirePermission(BusinessFragment.this.getActivity(),"DepotReportMenu"))
                    return;

                Intent intent = new Intent(getActivity(), ReportDepotActivity.class);
                startActivity(intent);
            }
        });


        reportManage = (LinearLayout) businessView.findViewById(R.id.reportManage);
        reportManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bill report screen opens only if "BillReportMenu" is granted.
                if (!PermissionChecker.requirePermission(BusinessFragment.this.getActivity(),"BillReportMenu"))
                    return;

                Intent intent = new Intent(getActivity(), ReportManageActivity.class);
                startActivity(intent);
            }
        });

        return businessView;
    }


}
