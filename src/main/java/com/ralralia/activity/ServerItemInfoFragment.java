/*
 * Read-only tab showing one service item's fields. onCreateView binds the text views and calls
 * getInfo, which posts the id taken from the host activity's intent. The callback hands the raw
 * response to HandlerUtils.sendMessage, and the handler, running on the main thread, parses it and
 * either fills the views or toasts the server's message.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class ServerItemInfoFragment extends Fragment {

    View customerInfoView;
    TextView typeName, name, no, workPrice, workTime, workFee, priceIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        customerInfoView = inflater.inflate(R.layout.serveritem_detail_fragment1, container, false);

        typeName = (TextView) customerInfoView.findViewById(R.id.typeName);
        name = (TextView) customerInfoView.findViewById(R.id.name);
        no = (TextView) customerInfoView.findViewById(R.id.no);
        workPrice = (TextView) customerInfoView.findViewById(R.id.workPrice);
        workTime = (TextView) customerInfoView.findViewById(R.id.workTime);
        workFee = (TextView) customerInfoView.findViewById(R.id.workFee);
        priceIn = (TextView) customerInfoView.findViewById(R.id.priceIn);

        // Called after every view is bound, since the handler writes into them when the response
        // arrives.
        getInfo();

        return customerInfoView;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The tag matches the one getInfo sends; the response text is read from the message
            // data under "data".
            if (msg.obj.equals("ajaxGetServerItemInfo")) {
                JSONObject jsonObject = JSONObject.fromObject(msg.getData().getString("data"));
                // The key is read first; only for "1" is jsonObject replaced by its "value" object.
                // Otherwise "value" is the refusal text, which the toast in the else branch reads.
                String key = jsonObject.getString("key");
                jsonObject = key.equals("1") ? jsonObject.getJSONObject("value") : jsonObject;

                // Each field is read with getString, so all seven must be present in the "value"
                // object or the read throws.
                if (key.equals("1")) {
                    typeName.setText(jsonObject.getString("typeName"));
                    name.setText(jsonObject.getString("name"));
                    no.setText(jsonObject.getString("no"));
                    workPrice.setText(jsonObject.getString("workPrice"));
                    workTime.setText(jsonObject.getString("workTime"));
                    workFee.setText(jsonObject.getString("workFee"));
                    priceIn.setText(jsonObject.getString("priceIn"));
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    public void getInfo() {
        // The id comes from the host activity's intent, so the fragment must be attached when this
        // runs; a missing extra puts null into the request map.
        String id = getActivity().getIntent().getStringExtra("id");

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);

        AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetServerItemInfo", new ObserverCallBack() {
            @Override
            public void back(String data) {
                HandlerUtils.sendMessage(handler, "ajaxGetServerItemInfo", data);
            }
        }, map);
    }
}
