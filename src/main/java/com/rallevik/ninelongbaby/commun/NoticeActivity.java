/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a detail screen when
 * a row is tapped. LoadNoticeTask fetches one page at a time from NoticeService on the
 * application's executor. Its results are appended to itemList, or replace it on refresh, and
 * NoticeAdapter renders that list. While a row is bound, the adapter also starts
 * LoadNoticeImageListTask for that notice's image URLs. The URLs are cached in imageListMap and
 * the first one is shown as a thumbnail. The isLoading and isRefresh flags are shared between the
 * UI callbacks and the running task, and they keep page loads from overlapping.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.ImageExplorerForDetialActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.newbeans.Files;
import com.rallevik.ninelongbaby.newbeans.Item;
import com.rallevik.ninelongbaby.newbeans.ItemResponse;
import com.rallevik.ninelongbaby.newbeans.NoticeImageListResponse;
import com.rallevik.ninelongbaby.service.NoticeImageService;
import com.rallevik.ninelongbaby.service.NoticeService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * XListView calls onRefresh and onLoadMore on this activity when the user pulls the list down or
 * scrolls past its end.
 */
public class NoticeActivity extends com.rallevik.ninelongbaby.activity.base.BaseActivity
        implements XListView.IXListViewListener {

    private XListView xListView;

    private NoticeAdapter adapter;

    /**
     * Last page merged into itemList; 0 until the first successful load.
     */
    private int currentPage = 0;

    /**
     * Page requested by the next load-more; it advances only after a non-empty successful
     * response, so a failed or empty load asks for the same page again.
     */
    private int nextPage = 1;

    /**
     * Backing list for NoticeAdapter. Only onPostExecute of LoadNoticeTask changes it, on the UI
     * thread, and then notifies the adapter.
     */
    private List<Item> itemList = new ArrayList<Item>();

    /**
     * True from onPreExecute until the task finishes or is cancelled; while it is set, refresh and
     * load-more requests only stop the list's indicators.
     */
    private boolean isLoading = false;
    /**
     * Set by onRefresh before the task starts. It makes the task ask for page 1 with lastId "0"
     * and clear the list on success; both completion paths reset it.
     */
    private boolean isRefresh = false;
    private String personId = "";
    private String filterType = "1";
    private String stuId = "";
    private ImageView backIv;
    private CustomProgressDialog progressDialog;
    private LoadNoticeTask noticeTask;
    private Toast toast;
    private LayoutInflater inflater;

    /**
     * Image URLs per notice id, filled by LoadNoticeImageListTask. An entry with an empty list
     * stops further fetches for that notice.
     */
    private Map<String,ArrayList<String>> imageListMap;
    /**
     * Marks notice ids whose image-list request is in flight, so rebinding the same row does not
     * start a duplicate request.
     */
    private Map<String,Boolean> imageTaskMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notice_layout);
        imageListMap = new LinkedHashMap<String, ArrayList<String>>();
        imageTaskMap = new LinkedHashMap<String, Boolean>();

        initImageLoader(getApplicationContext());

        inflater=(LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // personId and stuId keep their empty defaults when the application has no person or no
        // student; the first load below is skipped when personId is empty.
        if(!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())){
            this.personId = GlobleApplication.getInstance().getPersonId();
        }
        if(GlobleApplication.getInstance().student !=null){
            this.stuId = GlobleApplication.getInstance().student.getStuPersonId();
        }
        this.filterType = getIntent().getStringExtra("FilterType") ;
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions are offset by one from itemList, so index 0 is ignored. For
                // example, tapping position 3 opens itemList entry 2.
                if (position < 1) {
                    return;
                }
                goToDetailActivity(position-1);
            }
        });
        adapter = new NoticeAdapter();
        xListView.setAdapter(adapter);
        // Only the first screen load shows the blocking progress dialog; refresh and load-more
        // rely on the list's own indicators.
        if((this.itemList == null || this.itemList.size() ==0) && !TextUtils.isEmpty(this.personId)) {
            showProgressDialog(getString(R.string.loading_data));
            geneItems();
        }
    }

    /**
     * 创建图片缓存目录
     */
    private void initImageLoader(Context context) {
        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");

    }

    /**
     * Shared by every thumbnail. Images are cached in memory and on disk, decoded as RGB_565 (2
     * bytes per pixel), and faded in over 300 ms.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300, true, true, true))
            .build();


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // A refresh while a load is running is not queued; the pull indicator is stopped and only
        // the refresh time is updated.
        if(!isLoading) {
            if (!ConnectionUtil.isNetworkAvailable(this)) {
                showToast("网络不可用,请检查您的网络！");
                onLoad();
            }else{
                isRefresh = true;
                noticeTask = new LoadNoticeTask();
                // A refresh always asks for page 1, whatever nextPage currently holds.
                noticeTask.executeOnExecutor(GlobleApplication.getInstance().es, 1);
            }
        }else{
            xListView.stopRefresh();
            xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is dropped when a load is running, so two page requests never run at once and
        // nextPage cannot advance twice for the same page.
        if(!isLoading) {
            geneItems();
        }else{
            xListView.stopLoadMore();
        }
    }

    /**
     * Stops both pull indicators and stamps the current time, whether the load succeeded, failed
     * or was cancelled.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
    }

    /**
     * Starts a load-more for nextPage. Without a network it ends the pull state and closes the
     * first-load dialog instead, so neither stays on screen.
     */
    private void geneItems() {
        if (!ConnectionUtil.isNetworkAvailable(this)) {
            showToast("网络不可用,请检查您的网络！");
            onLoad();
            dismissProgressDialog();
        }else {
            noticeTask = new LoadNoticeTask();
            noticeTask.executeOnExecutor(GlobleApplication.getInstance().es, nextPage);
        }
    }

    /**
     * Each call creates a new centred short toast and keeps a reference to it in the toast field.
     */
    private void showToast(String message) {
        toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Fetches one page of notices in the background and merges it into the activity's list on the
     * UI thread; progress is unused.
     */
    private class LoadNoticeTask extends AsyncTask<Integer, Void, ItemResponse> {

        private ArrayList<Item> itemList;

        private Integer pageNum ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
        }

        @Override
        protected ItemResponse doInBackground(Integer... params) {
            pageNum = params[0];
            String lastId = "0";
            // For load-more, the id of the last shown item is sent as lastId. Refreshes and an
            // empty list send "0".
            if(!isRefresh&&NoticeActivity.this.itemList!=null&&NoticeActivity.this.itemList.size()>0){
                lastId = NoticeActivity.this.itemList.get(NoticeActivity.this.itemList.size()-1).getId();
            }

            ItemResponse res = NoticeService.getNotice(personId,"4",filterType,stuId,"10",String.valueOf(pageNum),lastId);

            return res;
        }

        @Override
        protected void onPostExecute(ItemResponse result) {
            super.onPostExecute(result);
            // Only a response whose code is "0000" is used; a null response, a missing code or any
            // other code leaves the list and page counters untouched.
            if (result != null && result.getRespCode()!=null && "0000".equals(result.getRespCode())) {
                itemList = result.getItems();
                // An empty page leaves everything unchanged, so a refresh that returns nothing
                // keeps the old items on screen. Otherwise, after a refresh currentPage=1 and
                // nextPage=2; after load-more from nextPage=3, currentPage=3 and nextPage=4.
                if(itemList!=null && itemList.size()>0){
                    if(isRefresh){
                        currentPage = 1;
                        nextPage = 2;
                        NoticeActivity.this.itemList.clear();
                    }else{
                        currentPage = nextPage;
                        nextPage = nextPage+1;
                    }
                    NoticeActivity.this.itemList.addAll(itemList);
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs on every completion, including failures, so later refresh or load-more requests
            // are accepted again.
            isLoading = false;
            isRefresh = false;
            onLoad();
            dismissProgressDialog();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isLoading = false;
            isRefresh = false;
            onLoad();
        }
    }

    private void showProgressDialog(String msg) {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if(progressDialog==null||!progressDialog.isShowing()) {
            progressDialog = CustomProgressDialog.createDialog(NoticeActivity.this);
            progressDialog.setMessage(msg);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog, including by the back key, cancels the current notice
                    // task.
                    if(noticeTask!=null&&!noticeTask.isCancelled()){
                        noticeTask.cancel(true);
                    }
                }
            });
            progressDialog.show();
        }
    }

    /**
     * The field is cleared after dismissal so the next showProgressDialog builds a fresh dialog.
     */
    private void dismissProgressDialog(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private class ViewHolder{
       TextView typeTv;
        TextView tv_title;
        TextView tv_time;
        TextView notice_content;
        ImageView notice_image;
        LinearLayout setting_view_basic_item_h_container;
        ProgressBar bar;

    }

    /**
     * Row views for itemList. Binding a row may also start an image-list request, whose result
     * triggers another notifyDataSetChanged.
     */
    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; itemList has no stable ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Item item =(Item) getItem(position);
            final int pos = position;
            ViewHolder holder=null;
            // New row views are inflated once and their child views cached in a ViewHolder tag;
            // recycled views reuse the holder, so every field below must be reset on each bind.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.notice_item, null);
                holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.notice_content = (TextView) convertView.findViewById(R.id.notice_content);
                holder.notice_image = (ImageView) convertView.findViewById(R.id.notice_image);
                holder.setting_view_basic_item_h_container = (LinearLayout) convertView.findViewById(R.id.setting_view_basic_item_h_container);
                holder.bar = (ProgressBar) convertView.findViewById(R.id.loading);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }


            // pos is captured so that a tap on the row body opens the same notice as a list item
            // click.
            holder.setting_view_basic_item_h_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetailActivity(pos);
                }
            });

            // Maps stype codes "1", "2" and "3" to a one-character label; any other value, or
            // null, clears the label.
            if("1".equals(item.getStype())){
                holder.typeTv.setText("区");
            }else if("2".equals(item.getStype())){
                holder.typeTv.setText("园");
            }else if("3".equals(item.getStype())){
                holder.typeTv.setText("班");
            }else{
                holder.typeTv.setText("");
            }
            if(!TextUtils.isEmpty(item.getTitle())){
                holder.tv_title.setText(item.getTitle());
            }else{
                holder.tv_title.setText("");
            }
            if(!TextUtils.isEmpty(item.getCreateDate())){
                holder.tv_time.setText(item.getCreateDate());
            }else{
                holder.tv_time.setText("");
            }

            // filterType decides the body text: "2" shows the full content and "3" shows the
            // digest.
            if("2".equals(filterType)) {
                if(!TextUtils.isEmpty(item.getContent())){
                    holder.notice_content.setText(item.getContent());
                }else{
                    holder.notice_content.setText("");
                }
            }else if("3".equals(filterType)) {
                if(!TextUtils.isEmpty(item.getDigest())){
                    holder.notice_content.setText(item.getDigest());
                }else{
                    holder.notice_content.setText("");
                }
            }

            // imagePath stays "" until this notice's URL list has been fetched and holds at least
            // one entry; only the first URL is used as the thumbnail.
            String imagePath = "";
            if(imageListMap.containsKey(item.getId())){
                ArrayList<String> imageList = imageListMap.get(item.getId());
                if(imageList!=null&&imageList.size()>0){
                    imagePath = imageList.get(0);
                }
            }else if(!imageTaskMap.containsKey(item.getId())||!imageTaskMap.get(item.getId())){
                imageTaskMap.put(item.getId(), true);
                LoadNoticeImageListTask imageListTask = new LoadNoticeImageListTask();
                imageListTask.executeOnExecutor(GlobleApplication.getInstance().es, item.getId(),item.getType());
            }

            // With a URL, tapping the thumbnail passes the whole cached URL list to
            // ImageExplorerForDetialActivity.
            if(!TextUtils.isEmpty(imagePath)) {
                holder.notice_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (imageListMap.get(item.getId()) != null && imageListMap.get(item.getId()).size() > 0) {
                            Intent resultIntent = new Intent(getApplicationContext(), ImageExplorerForDetialActivity.class);
                            resultIntent.putExtra("imageList", (Serializable) imageListMap.get(item.getId()));
                            resultIntent.putExtra("tag", 1);
                            startActivity(resultIntent);
                        }
                    }
                });
                // The drawable is cleared and the tag set to the new URL before loading, so a
                // recycled view does not briefly show another row's image.
                holder.notice_image.setImageDrawable(null);
                holder.notice_image.setTag(null);
                holder.notice_image.setTag(imagePath);
                holder.notice_image.setScaleType(ImageView.ScaleType.CENTER);
                LogUtils.i("NoticeActivity_imagePath : " + imagePath);
                imageLoader.displayImage(imagePath, holder.notice_image, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        switch (failReason.getType()) {
                            default:
                                return;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // 视图已被复用到其他图片时，清除旧图
                        ImageView imageView = (ImageView) view;
                        String imageUrlTag = (String) imageView.getTag();
                        // The tag holds the URL most recently bound to this view. If it differs
                        // from the URI that just finished loading, the view has been reused, and
                        // the stale bitmap is cleared.
                        if (!TextUtils.isEmpty(imageUrlTag) && !imageUrlTag.equals(imageUri)) {
                            imageView.setImageDrawable(null);
                        }
                    }
                });
            }else{
                // Without a URL, the view shows the failure drawable and loses its tag and click
                // listener, so a recycled row cannot open another notice's images.
                holder.notice_image.setImageDrawable(null);
                if(imagePath.equals("")){
                    holder.notice_image.setImageResource(R.drawable.aio_image_fail_round);
                    holder.notice_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                holder.notice_image.setTag(null);
                holder.notice_image.setOnClickListener(null);
            }

            return convertView;
        }
    }

    /**
     * Fetches the file list of one notice in the background (params: notice id, then type) and
     * caches its image URLs for the adapter.
     */
    private class LoadNoticeImageListTask extends AsyncTask<String,Void,NoticeImageListResponse >{

        private String itemId;
        private String type;
        private NoticeImageListResponse noticeImageListResponse;
        private ArrayList<Files> FilesList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NoticeImageListResponse doInBackground(String... params) {
            itemId = params[0];
            type = params[1];
            noticeImageListResponse = NoticeImageService.getImageList(itemId,type);
            return noticeImageListResponse;
        }

        @Override
        protected void onPostExecute(NoticeImageListResponse result) {
            super.onPostExecute(result);
            if(result!=null&&result.getRespCode()!=null&&"0000".equals(result.getRespCode())){
                FilesList = result.getFilesList();
                if(FilesList!=null&&FilesList.size()>0){
                    ArrayList<String> imageList = new ArrayList<String>();
                    for(Files files:FilesList){
                        // Only files with stype "1" and a non-empty URL are kept as images. If
                        // files exist but none qualify, an empty list is cached and no thumbnail
                        // or retry follows.
                        if("1".equals(files.getStype())&&!TextUtils.isEmpty(files.getUrl())){
                            imageList.add(files.getUrl());
                        }
                    }
                    // Storing the list and notifying the adapter rebinds the visible rows, and
                    // this time getView finds a cached URL.
                    imageListMap.put(itemId,imageList);
                    adapter.notifyDataSetChanged();
                }
            }
            // The in-flight mark is removed on success and on failure; a notice with no cached
            // list will start a new request the next time its row is bound.
            imageTaskMap.remove(itemId);
        }
    }

    /**
     * Chooses the detail screen by filterType: "2" opens InfromDetailsActivity and "3" opens
     * BigEventDetailsActivity, passing the item's id and type; any other filterType does nothing.
     */
    private void goToDetailActivity(int pos){
        if("2".equals(filterType)) {
            Intent intent = new Intent(getApplicationContext(), InfromDetailsActivity.class);
            intent.putExtra("ItemId", itemList.get(pos).getId());
            intent.putExtra("ItemType", itemList.get(pos).getType());
            startActivity(intent);
        }else if("3".equals(filterType)){
            Intent intent = new Intent(getApplicationContext(), BigEventDetailsActivity.class);
            intent.putExtra("ItemId", itemList.get(pos).getId());
            intent.putExtra("ItemType", itemList.get(pos).getType());
            startActivity(intent);
        }
    }

}
