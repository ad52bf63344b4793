/*
 * Shows the feedback questions of one category, fetched from the question list service and bound
 * through a QuickAdapter; each row opens a detail screen. The category travels as the type
 * argument set by newInstance. The lifecycle order matters: onCreate reads the category and builds
 * the adapter, onCreateView attaches the adapter to the injected ListView, and onViewCreated posts
 * the query. So the adapter already exists when the list is set up, and it is filled only once the
 * response arrives. A progress dialog covers the request, and an empty result installs a
 * placeholder text as the list's empty view.
 */
package com.pelratro.ydxgy.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rensatia.cybercafe.CyberClient;
import com.rensatia.cybercafe.CyberFactory;
import com.rensatia.cybercafe.CyberListener;
import com.rensatia.cybercafe.RequestBean;
import com.rensatia.cybercafe.ResponseBean;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.view.Wtfk_Xx_Activity;

import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FeedbackFragment extends Fragment {
    /**
     * Use this factory rather than the constructor. onCreate reads type from the arguments bundle,
     * and getArguments() would be null without it.
     */
    public static FeedbackFragment newInstance(String type) {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        feedbackFragment.setArguments(args);
        return feedbackFragment;
    }

    List<Map<String, String>> getmess;
    @ViewInject(R.id.lv_common_feedback)
    ListView lv;
    private String type;
    private QuickAdapter<Map<String, String>> mAdapter;
    private String question_id="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type value is later sent as q_common, so it selects which category of questions the
        // server returns.
        type = getArguments().getString("type");
        init();
    }

    private void init() {

        // The adapter is created in onCreate, before any view exists, because onCreateView hands
        // it to the list straight away.
        mAdapter = new QuickAdapter<Map<String, String>>(getActivity(),
                R.layout.item_common_feedback) {
            

            @Override
            protected void convert(BaseAdapterHelper helper,
                    final Map<String, String> item) {
                question_id=""+item.get("q_nid");
                // A q_common of "2" means the row carries its text in the common-question fields.
                // Any other value, including a missing one, reads q_title and q_content instead.
                if ("2".equals(item.get("q_common"))) {
                    helper.setText(R.id.twbt, item.get("q_common_title"));
                    helper.setText(R.id.twnr, item.get("q_common_content"));
                    
                } else {
                    helper.setText(R.id.twbt, item.get("q_title"));
                    helper.setText(R.id.twnr, item.get("q_content"));
                    
                }
                helper.setText(R.id.twsj, item.get("q_time"));
                helper.setText(R.id.twr, item.get("q_person"));
                helper.setOnClickListener(R.id.lin_item,
                        new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View arg0) {
                                        Intent intent = new Intent(getActivity(),Wtfk_Xx_Activity.class);
                                        // id of the clicked row, not of the last bound one
                                        intent.putExtra("question_id", ""+item.get("q_nid"));
                                        // The cast compiles for any Map, but putExtra only works
                                        // at runtime if the concrete map class implements
                                        // Serializable.
                                        intent.putExtra("data", (Serializable) item);
                                        startActivity(intent);
                                }
                        });
                
                
            }

        };

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RequestBean bean = CyberFactory.createQuery();
        bean.addParam("q_common", type);
        bean.addParam("npolice_id", Constant.pid);

        new CyberClient().getDataByPost(
                "http://203.0.113.10:8084/xgyservice/newencrypt/question_list.jsp",
                bean, new CyberListener() {

                    @Override
                    public void onSuccess(int code,
                            List<Map<String, String>> datas,
                            List<Map<String, String>> ext, ResponseBean resp) {
                        // A non-empty list replaces all rows at once. A null list means the server
                        // sent an error status, and the description of its first entry is shown.
                        if (datas != null && datas.size() > 0) {
                            mAdapter.replaceAll(datas);
                        } else if (datas == null) {
                            ToastUtil.showShort(resp.getSta().get(0).getDes());
                        } else if (getActivity() != null) {

                             // This branch is reached only for an empty list while the fragment is
                             // attached, since the TextView needs the activity as its context. The
                             // placeholder is added beside the ListView in its parent and starts
                             // hidden; ListView shows it only while the adapter has no rows.
                             TextView emptyView=new TextView(getActivity());
                             emptyView.setLayoutParams(new
                             ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                             ViewGroup.LayoutParams.MATCH_PARENT));
                             emptyView.setText("无问题");
                             emptyView.setGravity(Gravity.CENTER);
                             emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                             16);
                             emptyView.setVisibility(View.GONE);
                             ((ViewGroup) lv.getParent()).addView(emptyView);
                             lv.setEmptyView(emptyView);
                        }

                    }

                    @Override
                    public void onStart() {
                        // The dialog opened here is dismissed in onFinish. The error callback
                        // swaps it for an error status instead.
                        SVProgressHUD.showWithProgress(getActivity(),
                                "获取常见问题中",
                                SVProgressHUD.SVProgressHUDMaskType.Clear);

                    }

                    @Override
                    public void onFinish() {
                        SVProgressHUD.dismiss(getActivity());
                    }

                    @Override
                    public void onError(int code, String body) {
                        SVProgressHUD
                                .showErrorWithStatus(getActivity(),
                                        "获取常见问题失败！");

                    }

                    // Disconnects are ignored, so no message appears and the list keeps whatever
                    // rows it already had.
                    @Override
                    public void onDisconnect(URL url) {

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the fragment manager adds the view itself, while
        // the layout params are still resolved against the container.
        View root = inflater.inflate(R.layout.fragment_common_feedback,
                container, false);

        ViewUtils.inject(this, root);
        // The adapter may still be empty here. Rows appear only when replaceAll runs in the
        // response callback started from onViewCreated.
        lv.setAdapter(mAdapter);
        lv.setDividerHeight(0);

        return root;
    }

}
