/*
 * Lists the second-level categories under a parent id taken from the intent. setupViews reads the
 * id and title and applies day or night colours from AppConfig preferences. initData opens the
 * writable database and, only when the network is available, starts CategoryFetchTask. That task
 * fetches in the background, parses categoryList into ContentSecond objects on the UI thread and
 * hands them to a CategoryWriteTask on a new thread. Each resume shows progress and runs
 * ReadStatusTask. Back returns the parent id and whether any entry in categories is read, with
 * result code 16.
 */
package com.obvetro.wewise.activity.content;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.content.ContentListAdapter2;
import com.obvetro.wewise.cn.content.ContentSecond;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentSecondListViewActivity extends BasicActivity implements View.OnClickListener
{
    String title;
    private LinearLayout contentLayout;
    private LinearLayout refreshLayout;
    private RelativeLayout titleBar;
    private Intent resultIntent;
    /**
     * Read from the intent only in setupViews, with 1 when the extra is absent; until then it is
     * 0, so initViews must run before initData starts the fetch.
     */
    int parentId;
    PullToRefreshListView listView = null;

    ContentListAdapter2 contentAdapter = null;
    SQLiteDatabase database;
    /**
     * A raw list; onBackPressed casts every element to ContentSecond, so any other type added here
     * throws ClassCastException there.
     */
    List categories;
    /**
     * Receives message 1 when the server returns a categoryList with no usable first element.
     */
    Handler handler = new ContentListHandler(this);
    private boolean categoryReaded = false;
    private boolean isNightMode;

    @Override
    protected int getLayoutId()
    {
        return R.layout.contentsecond_listview;
    }

    @Override
    protected void initViews()
    {
        setupViews();

    }

    @Override
    protected void initData()
    {
        categories = new ArrayList();
        database = DatabaseHelper.getInstance(this).getWritableDatabase();
        boolean isNetWorkOn = MyApplication.isNetworkAvailable(this);
        // Without a network nothing is fetched and no message is sent, so the screen depends on
        // ReadStatusTask started from onResume.
        if (isNetWorkOn)
        {

            new CategoryFetchTask(parentId)
                    .execute("http://203.0.113.10:8080/wewise-service/api/Category_querySecCateByParentId.do");
        }

    }

    @Override
    protected void bindListeners()
    {
        // 设置监听
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullRefreshListener(this));

    }

    class CategoryFetchTask extends AsyncTask<String, Void, String>
    {
        /**
         * Replaced by the server's categoryDate while parsing; the request reads its date from
         * preferences, not from this field.
         */
        String categoryDate = "2012-7-30 1:1:1";
        private int categoryId;
        final ContentSecondListViewActivity activity = ContentSecondListViewActivity.this;

        @Override
        protected String doInBackground(String... path)
        {
            // Runs on a worker thread and returns null on any failure.
            return fetchCategories(path);
        }

        @Override
        protected void onPostExecute(String result)
        {

            parseCategories(result);
        }

        public CategoryFetchTask(int categoryId)
        {
            this.categoryId = categoryId;
        }

        protected String fetchCategories(String... path)
        {
            String response = null;
            try
            {
                // An id of -1 switches to a plain GET with no body; any other id is posted
                // together with the stored date.
                if (categoryId != -1)
                {
                    JSONObject object = new JSONObject();
                    object.put("categoryId", categoryId);
                    // The preference key is the parent id as decimal text, so parentId 5 reads key
                    // "5"; with no saved value the fixed default date is sent.
                    object.put("categoryDate",
                            AppConfig.prefs.getString(new StringBuilder().append(parentId).toString(),
                                    "2012-7-30 1:1:1"));
                    response = HttpHelper.post(object.toString(), path[0], "category");
                    com.httpkit.core.util.LogUtils.d(response + "2222222222222");
                }
                else
                {
                    response = HttpHelper.get(path[0]);
                    com.httpkit.core.util.LogUtils.d(response + "11111111111");
                }

            }
            catch (Exception e)
            {
                com.httpkit.core.util.LogUtils.d("22222解析出错 ");
                // Any exception becomes null, which parseCategories logs as the server being
                // unreachable.
                response = null;
            }
            return response;
        }

        protected void parseCategories(String result)
        {
            super.onPostExecute(result);
            // When the response equals this literal, the text is shown as a toast and parsing is
            // skipped.
            if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result))
            {
                ToastUtil.show(ContentSecondListViewActivity.this, result);
                return;
            }
            // A null result is only logged; the user sees no message.
            if (result == null)
            {
                com.httpkit.core.util.LogUtils.e("亲……请检查服务器有没有启动");
                return;
            }

            List<ContentSecond> list = new ArrayList<ContentSecond>();
            // 解析
            try
            {

                JSONObject object = new JSONObject(result);
                if (object.has("categoryDate"))
                {
                    categoryDate = object.getString("categoryDate");
                }

                if (object.has("categoryList"))
                {
                    JSONArray jsonArray = object.getJSONArray("categoryList");
                    // JSONArray.isNull is also true for an index past the end, so an empty
                    // categoryList sends message 1 as well and nothing is written.
                    if (!jsonArray.isNull(0))
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Every element must have all the keys read below; a missing key
                            // throws JSONException, the catch logs it, and the items parsed so far
                            // are still written.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String title = jsonObject.getString("categoryTitle");
                            String imgUrl = jsonObject.getString("categoryImgUrl");

                            // This local shadows the activity's parentId field.
                            int parentId = jsonObject.getInt("categoryParentId");
                            int categoryId = jsonObject.getInt("categoryId");
                            String subhead = jsonObject.getString("categorySubhead");
                            int clearScore = jsonObject.getInt("categoryClearScore");
                            ContentSecond category = new ContentSecond();
                            category.setCategoryId(categoryId);
                            category.setParentId(parentId);
                            category.setSubHead(subhead);
                            category.setTitle(title);
                            category.setUrl(imgUrl);
                            // getBoolean requires categoryLock to be a boolean or a "true"/"false"
                            // string.
                            category.setLock(jsonObject.getBoolean("categoryLock"));
                            category.setCategoryClearScore(clearScore);
                            list.add(category);
                        }
                    }
                    else
                    {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            com.httpkit.core.util.LogUtils.d(list.toString() + " json jiexi 22222");
            // Also runs with an empty list when the response has no categoryList or the JSON parse
            // fails, and runs on a plain thread outside the AsyncTask.
            new Thread(new CategoryWriteTask(this, list)).start();

        }

    }

    private void setupViews()
    {
        showProgress();
        titleBar = (RelativeLayout) findViewById(R.id.rl_titleBar);
        contentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        ImageView fatx = (ImageView) this.findViewById(R.id.contentsecond_fatx);
        fatx.setOnClickListener(this);
        // The view keeps its click listener but starts hidden.
        fatx.setVisibility(View.GONE);

        parentId = this.getIntent().getIntExtra("parentId", 1);
        TextView textView = (TextView) this.findViewById(R.id.content_title);

        title = this.getIntent().getStringExtra("title");
        textView.setText(title);

        listView = (PullToRefreshListView) this.findViewById(R.id.xlistview);

        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        // 返回键
        backButton.setOnClickListener(this);
        refreshLayout = (LinearLayout) findViewById(R.id.refreshView);
        isNightMode = AppConfig.prefs.getBoolean("isNightMode", false);
        // These writes go to static AppConfig fields, so the colours chosen here are also visible
        // to other code that reads them.
        AppConfig.titleBarColor = !isNightMode ? AppConfig.prefs.getInt("whole_bg", -36352) : 1140850688;
        // In day mode this holds a drawable resource id and in night mode a colour int, which is
        // why the branch below pairs setBackgroundResource with day mode and setBackgroundColor
        // with night mode.
        AppConfig.background = !isNightMode ? R.drawable.bg : -13487566;
        titleBar.setBackgroundColor(AppConfig.titleBarColor);
        if (!isNightMode)
        {
            contentLayout.setBackgroundResource(AppConfig.background);
            refreshLayout.setBackgroundResource(AppConfig.background);
        }
        else
        {
            contentLayout.setBackgroundColor(AppConfig.background);
            refreshLayout.setBackgroundColor(AppConfig.background);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first after creation, so read status is refreshed
        // whenever the screen returns to the foreground.
        loadCategories();
    }

    final void loadCategories()
    {
        showProgress();
        new ReadStatusTask(this).execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.back:
            onBackPressed();
            break;
        default:
            break;
        }

    }

    @Override
    public void onBackPressed()
    {
        resultIntent = new Intent();
        // The caller receives the parent id under the key "categoryId".
        resultIntent.putExtra("categoryId", parentId);
        if (categories != null)
        {

            for (Object entity : categories)
            {
                if (((ContentSecond) entity).isCategoryReaded())
                {
                    // The flag is never reset, so once a read category is seen it stays true for
                    // this activity.
                    categoryReaded = true;
                    break;
                }
            }
        }
        resultIntent.putExtra("isCategoryReaded", categoryReaded);

        // The result is set before super so it is delivered when the activity finishes.
        setResult(16, resultIntent);
        super.onBackPressed();
    }

}
