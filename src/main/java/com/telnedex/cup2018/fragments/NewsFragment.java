/*
 * Shows news items loaded from an RSS feed, with pull to refresh, and a tap opens the item's link
 * outside the app. Loading takes two requests. The first returns JSON from which the feed's URL is
 * read, and the second downloads that feed. The feed's XML is then parsed into the list the
 * adapter holds. The swipe spinner turns on when a load starts and turns off on every outcome of
 * either request. The no-data label is hidden during a load and checked again only after a
 * successful parse.
 */
package com.telnedex.cup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.activity.MainActivity;
import com.telnedex.cup2018.adapters.NewsAdapter;
import com.telnedex.cup2018.interfaces.ItemRecycleViewTouchListener;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.network.HttpError;
import com.telnedex.cup2018.network.HttpGet;
import com.telnedex.cup2018.network.HttpListener;
import com.telnedex.cup2018.object.News;
import com.telnedex.cup2018.utility.AdmobUtility;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.utility.XMLParserUtility;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NewsFragment extends Fragment implements ItemRecycleViewTouchListener{

    private TextViewRobotoRegular txtNotData;

    Context mContext;

    RecyclerView rcvNews;

    NewsAdapter newsAdapter;

    SwipeRefreshLayout srlNews;

    ArrayList<News> arr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add to the options menu, so onCreateOptionsMenu gets called.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the activity's refresh action while news is shown, since pull to refresh reloads
        // this screen. The menu must already contain that item.
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        View v = inflater.inflate(R.layout.frm_news, container, false);

        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[4]);
        // The views must exist before the posted refresh in initData and the listener in
        // initControl touch them.
        initUI(v);
        initData();
        initControl();
        return v;
    }


    private void initUI(View v) {
        txtNotData = (TextViewRobotoRegular) v.findViewById(R.id.txtNotDataNews);
        rcvNews = (RecyclerView) v.findViewById(R.id.rcvNews);
        srlNews = (SwipeRefreshLayout) v.findViewById(R.id.srlNews);
        arr = new ArrayList<>();
        // The adapter holds this same list, so refresh clears and refills it in place.
        newsAdapter = new NewsAdapter(mContext, arr);
        newsAdapter.setItemClickListenner(this);
        rcvNews.setAdapter(newsAdapter);
        rcvNews.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false
        ));
        checkNoData();
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_adView);
        AdmobUtility.initBannerAdsOnActivity(getActivity(), layout);
    }

    private void initData() {
        // Posting defers the first load to a later turn of the main thread's message queue, after
        // onCreateView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void initControl(){
        srlNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    // Fetches the RSS feed URL first, then downloads and parses the feed itself
    final void refresh() {

        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            srlNews.setRefreshing(true);
            // Because the label is hidden here, a failed request leaves it hidden even when the
            // list is empty.
            txtNotData.setVisibility(View.INVISIBLE);
            ModelManager.getNews(mContext, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object object) throws JSONException {
                    JSONObject json = new JSONObject(object.toString());
                    String url = ParserUtility.parseUrlRss(json);
                    // The feed URL comes from the first response, so this request can only start
                    // inside its success callback.
                    new HttpGet(mContext, url, null, false, new HttpListener() {
                        @Override
                        public void onHttpResponse(Object object) {
                            XMLParserUtility parser = new XMLParserUtility();
                            // Replaces the whole list with the parsed items; an empty parse result
                            // makes checkNoData show the label.
                            arr.clear();
                            arr.addAll(parser.getListNews(object.toString()));
                            newsAdapter.notifyDataSetChanged();
                            srlNews.setRefreshing(false);
                            checkNoData();
                        }
                    }, new HttpError() {
                        @Override
                        public void onHttpError(VolleyError volleyError) {
                            volleyError.printStackTrace();
                            srlNews.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void managerError(VolleyError volleyError) {
                    // A failed first request only stops the spinner; the list already shown is
                    // kept.
                    srlNews.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // Stops a spinner that a swipe started, since no load will run.
            if (srlNews.isRefreshing())
                srlNews.setRefreshing(false);
        }
    }

    final void checkNoData() {
        if (arr.size() == 0) {
            txtNotData.setVisibility(View.VISIBLE);
        } else {
            txtNotData.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // position indexes arr directly, which relies on the adapter showing arr in the same
        // order.
        String url = arr.get(position).getUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        txtNotData.setVisibility(View.INVISIBLE);
        // Stops any spinner still running if the fragment is destroyed while a load is pending.
        if (srlNews.isRefreshing())
            srlNews.setRefreshing(false);
    }
}
