/*
 * Runs a "found" screen as a fragment: a pull-to-refresh list with pinned section rows. The list
 * header holds a looping image gallery and three question titles, and the body alternates channel
 * title rows with rows of up to four content tiles. lazyLoad builds the views once and calls
 * initData, which sends three requests: recommended content, expert questions and sub-channels.
 * onSuccess sorts each response by its request code. The channel response rebuilds the rows and
 * sends one content request per channel with codes from 2000 upward; mTopContentsMap links each
 * code to the row that waits for its tiles. Taps on tiles, titles and gallery images open other
 * screens, and VIP-flagged entries must first pass mVipDialogUtils.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.Channel;
import com.rallevik.ninelongbaby.bean.FoundChannelSubList;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.bean.QuintessenceListResponse;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.beans.Question;
import com.rallevik.ninelongbaby.commun.EliteAnswers;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.utils.BitmapUtil;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.VipDialogUtils;
import com.rallevik.ninelongbaby.view.dmsview.LoopGalleryAdapter;
import com.rallevik.ninelongbaby.view.dmsview.NavigationGallery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发现
 */
public class FoundActivity extends NetWorkFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Header view inflated in initView. setActiveViewContext attaches it to the list only after a
     * non-empty recommend response arrives.
     */
    private LinearLayout dmsLayout;
    private NavigationGallery dmsVp;
    /**
     * Set once the header has been attached, so a later recommend response removes the old header
     * before adding it again instead of stacking a second copy.
     */
    private boolean readAddActive;
    private ActiveAdapter activeAdapter;
    private RelativeLayout expertask;
    /**
     * One buffer shared by every tile binding in getView. It is cleared per tile and turned into a
     * tag string of the form isVip&contentId&channelId, which itemLister later splits.
     */
    private StringBuffer sb;

    /**
     * Each resume counts a visit to channel 2 and asks again for the user's VIP info. The
     * REQUEST_USER_VIPINFO branch of onSuccess stores that info application-wide for
     * onActivityResult to read.
     */
    @Override
    public void onResume() {
        GlobleApplication.getInstance().mStatisticUtils.addChannelCount(2);


        getUserVipInfo();
        super.onResume();
    }

    /**
     * Builds the header and the list adapter. It uses foundPulllist, so it can only run once the
     * injected list view is set.
     */
    private void initView() {
        sb = new StringBuffer();
        dmsLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.temp_dms_playerhead, null);
        // One listener serves all three question titles. Each title carries its question ID as a
        // tag, set by setTextValue; before a question response arrives the tag is null, and a tap
        // sends a null "questionid" extra.
        ExpertaskOnClick expertaskOnClick = new ExpertaskOnClick();

        expertask_title1 = ((TextView) dmsLayout.findViewById(R.id.expertask_title1));
        expertask_title1.setOnClickListener(expertaskOnClick);
        expertask_title2 = ((TextView) dmsLayout.findViewById(R.id.expertask_title2));
        expertask_title2.setOnClickListener(expertaskOnClick);
        expertask_title3 = ((TextView) dmsLayout.findViewById(R.id.expertask_title3));
        expertask_title3.setOnClickListener(expertaskOnClick);

        // The expert block opens EliteAnswers with no extras.
        expertask = (RelativeLayout) dmsLayout.findViewById(R.id.img_communi_expert);
        expertask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EliteAnswers.class);
                startActivity(intent);
            }
        });

        dmsVp = (NavigationGallery) dmsLayout
                .findViewById(R.id.product_ttd_vp);
        // Returning false lets the touch continue to the gallery's own handling, so scrolling and
        // item clicks still work after focus is requested.
        dmsVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dmsVp.requestFocus();
                return false;
            }
        });
        // The gallery takes one third of (screen height minus 17dp), in integer pixels. Example:
        // if screenH is 1920 and dip2pix gives 51, the result is (1920 - 51) * 2 / 6 = 3738 / 6 =
        // 623.
        int dmsHeight = (Constant.screenH - BitmapUtil.dip2pix(getActivity(),
                17)) * 2 / 6;
        dmsVp.getLayoutParams().height = dmsHeight;

        // Shared by list tiles and gallery images. The same placeholder shows while loading, for
        // an empty URI and on failure, and images are cached in memory and on disk.
        normalOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default1_bg)
                .showImageForEmptyUri(R.drawable.default1_bg)
                .showImageOnFail(R.drawable.default1_bg).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();


        // Creating the adapter here is what lazyLoad tests to decide whether the view still has to
        // be built.
        mChannelContentAdapter = new ChannelContentAdapter();
        foundPulllist.setAdapter(mChannelContentAdapter);
        // A pull calls onRefresh, which reruns initData and so all three request chains.
        foundPulllist.setOnRefreshListener(this);
    }

    /**
     * A new VipDialogUtils replaces the previous one on each call, including each pull-to-refresh.
     * The three requests are independent, and their answers may reach onSuccess in any order.
     */
    private void initData() {
        mVipDialogUtils = new VipDialogUtils(getActivity());
        resqFoundRecommend("2");
        resqExpertQues("3");
        resqSubChannelIDs("2");
    }

    /**
     * Filled by the annotation-based injection from the fragment layout. initView, onSuccess and
     * onFailure all call into it.
     */
    @ViewInject(R.id.found_pulllist)
    private PullToRefreshPinnedSectionListView foundPulllist;

    private TextView expertask_title1;
    private TextView expertask_title2;
    private TextView expertask_title3;

    /**
     * 热门推荐ID
     */
    public static final int REQUEST_FOUND_RECOMMEND = 10;
    /**
     * Request codes 11, 12 and 13 come from REQUEST_FOUND_RECOMMEND. Per-channel requests use
     * codes from 2000 up, so that they fall through to the default branch of onSuccess.
     */
    public static final int REQUEST_FOUND_CHANNEL = REQUEST_FOUND_RECOMMEND + 1;
    public static final int REQUEST_FOUND_EXPERT_QUESTION = REQUEST_FOUND_RECOMMEND + 2;
    public static final int REQUEST_USER_VIPINFO = REQUEST_FOUND_RECOMMEND + 3;
    private DisplayImageOptions normalOption;

    private ChannelContentAdapter mChannelContentAdapter;

    /**
     * One list row. SECTION is a channel title and ITEM is a row of content tiles. type also
     * serves as the adapter view type, so its values must stay within 0 and 1 to match
     * getViewTypeCount of 2.
     */
    public class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;
        public final int type;
        private String channelId;
        private String title;
        private List<Content> contents;
        private boolean isVip;

        public Item(int type, String channelId, boolean isvip, String title, List<Content> contents) {
            this.channelId = channelId;
            this.title = title;
            this.type = type;
            // An ITEM row given null contents starts with an empty list, so getView can always
            // loop over it. A SECTION row keeps null. Example: onSuccess builds both rows with
            // null, so the content row starts empty until its channel response fills it.
            this.contents = type == ITEM && contents == null ? new ArrayList<Content>() : contents;
            this.isVip = isvip;
        }

    }

    private List<Content> mTopContents = new ArrayList<Content>();

    /**
     * Maps each per-channel request code to the ITEM row that waits for that response. It is
     * cleared whenever the channel list is rebuilt, and the default branch of onSuccess looks rows
     * up here.
     */
    private LinkedHashMap<Integer, Item> mTopContentsMap = new LinkedHashMap<Integer, Item>();

    /**
     * Its row list holds a SECTION row followed by an ITEM row for each channel, in channel order.
     * onSuccess fills it directly through getmItems.
     */
    public class ChannelContentAdapter extends BaseAdapter implements
            PinnedSectionListView.PinnedSectionListAdapter {

        private List<Item> mItems = new ArrayList<Item>();

        public List<Item> getmItems() {
            return mItems;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Item getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mItems.size();
        }

        /**
         * Inflates the layout that fits the view type. Because getViewTypeCount and
         * getItemViewType report the type, a recycled convertView always comes from the same type,
         * and its stored ViewHolder has the matching fields.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Item item = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                switch (getItemViewType(position)) {
                    case Item.ITEM:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_found_content, null);
                        // For ITEM rows the Item constructor guarantees non-null contents, so the
                        // four tile groups are always looked up here.
                        if (item.contents != null) {
                            holder.found_content_1 = (RelativeLayout) convertView.findViewById(R.id.found_content_1);

                            holder.found_content_img_1 = (ImageView) convertView.findViewById(R.id.found_content_img_1);
                            holder.found_content_vip_1 = (TextView) convertView.findViewById(R.id.found_content_vip_1);
                            holder.found_content_type_img_1 = (ImageView) convertView.findViewById(R.id.found_content_type_img_1);

                            holder.found_content_title_1 = (TextView) convertView.findViewById(R.id.found_content_title_1);


                            holder.found_content_2 = (RelativeLayout) convertView.findViewById(R.id.found_content_2);
                            holder.found_content_img_2 = (ImageView) convertView.findViewById(R.id.found_content_img_2);
                            holder.found_content_vip_2 = (TextView) convertView.findViewById(R.id.found_content_vip_2);
                            holder.found_content_type_img_2 = (ImageView) convertView.findViewById(R.id.found_content_type_img_2);

                            holder.found_content_title_2 = (TextView) convertView.findViewById(R.id.found_content_title_2);


                            holder.found_content_3 = (RelativeLayout) convertView.findViewById(R.id.found_content_3);
                            holder.found_content_img_3 = (ImageView) convertView.findViewById(R.id.found_content_img_3);
                            holder.found_content_vip_3 = (TextView) convertView.findViewById(R.id.found_content_vip_3);
                            holder.found_content_type_img_3 = (ImageView) convertView.findViewById(R.id.found_content_type_img_3);

                            holder.found_content_title_3 = (TextView) convertView.findViewById(R.id.found_content_title_3);

                            holder.found_content_4 = (RelativeLayout) convertView.findViewById(R.id.found_content_4);
                            holder.found_content_img_4 = (ImageView) convertView.findViewById(R.id.found_content_img_4);
                            holder.found_content_vip_4 = (TextView) convertView.findViewById(R.id.found_content_vip_4);
                            holder.found_content_type_img_4 = (ImageView) convertView.findViewById(R.id.found_content_type_img_4);

                            holder.found_content_title_4 = (TextView) convertView.findViewById(R.id.found_content_title_4);

                        }

                        break;
                    case Item.SECTION:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_found_title, null);
                        holder.found_title_ll = (LinearLayout) convertView.findViewById(R.id.found_title_ll);
                        holder.found_title_value = (TextView) convertView.findViewById(R.id.found_title_value);
                        break;
                }
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (getItemViewType(position)) {
                case Item.ITEM:
                    if (item.contents != null) {

                        // All four tiles are hidden first, so a recycled row that used to show
                        // four tiles loses the stale ones. INVISIBLE keeps their space in the
                        // layout. The loop then shows one tile per content. Example: two contents
                        // show tiles 1 and 2 and leave tiles 3 and 4 hidden; contents past the
                        // fourth match no branch and are not shown.
                        holder.found_content_1.setVisibility(View.INVISIBLE);
                        holder.found_content_2.setVisibility(View.INVISIBLE);
                        holder.found_content_3.setVisibility(View.INVISIBLE);
                        holder.found_content_4.setVisibility(View.INVISIBLE);
                        for (int i = 0; i < item.contents.size(); i++) {
                            final Content content = item.contents.get(i);
                            // Rebuilds the click tag for this tile. Example: isVip false, content
                            // ID "57" and channel "3" give "false&57&3".
                            sb.setLength(0);
                            sb.append(item.isVip);
                            sb.append("&");
                            sb.append(content.getId());
                            sb.append("&");
                            sb.append(item.channelId);
                            if (i == 0) {
                                holder.found_content_1.setVisibility(View.VISIBLE);
                                // The height is set again on every bind, so recycled rows keep the
                                // size computed from the screen width.
                                setContentImgSize(holder.found_content_img_1);
                                ImageLoader.getInstance().displayImage(
                                        content.getTitleImage(),
                                        holder.found_content_img_1, normalOption);
                                setVipVisiable(item.isVip, holder.found_content_vip_1);


                                setItemTypeImg(content.getContentType(), holder.found_content_type_img_1);

                                holder.found_content_title_1.setText(content.getTitle());
                                holder.found_content_img_1.setTag(sb.toString());
                                holder.found_content_img_1
                                        .setOnClickListener(itemLister);
                            } else if (i == 1) {
                                holder.found_content_2.setVisibility(View.VISIBLE);

                                setContentImgSize(holder.found_content_img_2);

                                ImageLoader.getInstance().displayImage(
                                        content.getTitleImage(),
                                        holder.found_content_img_2, normalOption);
                                setVipVisiable(item.isVip, holder.found_content_vip_2);
                                setItemTypeImg(content.getContentType(), holder.found_content_type_img_2);

                                holder.found_content_title_2.setText(content.getTitle());
                                holder.found_content_img_2.setTag(sb.toString());
                                holder.found_content_img_2
                                        .setOnClickListener(itemLister);
                            }


                            if (i == 2) {
                                holder.found_content_3.setVisibility(View.VISIBLE);
                                setContentImgSize(holder.found_content_img_3);
                                ImageLoader.getInstance().displayImage(
                                        content.getTitleImage(),
                                        holder.found_content_img_3, normalOption);
                                setVipVisiable(item.isVip, holder.found_content_vip_3);
                                setItemTypeImg(content.getContentType(), holder.found_content_type_img_3);

                                holder.found_content_title_3.setText(content.getTitle());
                                holder.found_content_img_3.setTag(sb.toString());
                                holder.found_content_img_3
                                        .setOnClickListener(itemLister);
                            }
                            if (i == 3) {
                                holder.found_content_4.setVisibility(View.VISIBLE);
                                setContentImgSize(holder.found_content_img_4);
                                ImageLoader.getInstance().displayImage(
                                        content.getTitleImage(),
                                        holder.found_content_img_4, normalOption);
                                setVipVisiable(item.isVip, holder.found_content_vip_4);
                                setItemTypeImg(content.getContentType(), holder.found_content_type_img_4);

                                holder.found_content_title_4.setText(content.getTitle());
                                holder.found_content_img_4.setTag(sb.toString());
                                holder.found_content_img_4
                                        .setOnClickListener(itemLister);
                            }

                        }
                    }
                    break;
                case Item.SECTION:
                    // The whole Item becomes the tag, so titleLister can read its title, channel
                    // ID and VIP flag.
                    holder.found_title_value.setText(item.title);
                    holder.found_title_ll.setTag(item);
                    holder.found_title_ll.setOnClickListener(titleLister);
                    break;
            }
            return convertView;
        }


        // 设置图片的大小
        private void setContentImgSize(ImageView found_content_img) {

            // One third of (screen width minus 17dp). Example: screenW 1080 with dip2pix giving 51
            // yields 1029 / 3 = 343 pixels.
            found_content_img.getLayoutParams().height = ((Constant.screenW - BitmapUtil
                    .dip2pix(mContext, 17)) * 1) / 3;

        }

        /**
         * A VIP section stops here unless checkBBWKUser passes. VIP sections start for result with
         * request code 1000 so that onActivityResult runs when they return; other sections start
         * plainly. The channel ID goes in the "label2" extra.
         */
        private View.OnClickListener titleLister = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Item item = (Item) v.getTag();
                if (item.isVip) {
                    if (!mVipDialogUtils.checkBBWKUser()) return;
                }
                Intent data = new Intent(getActivity(), FoundChannelActivity.class);
                data.putExtra("title", item.title);
                data.putExtra("label2", item.channelId);
                if (item.isVip) {
                    startActivityForResult(data, 1000);
                } else {
                    startActivity(data);
                }
            }
        };

        /**
         * Each row view keeps one holder. Only the title fields are set for SECTION rows, and only
         * the tile fields for ITEM rows.
         */
        private class ViewHolder {
            public LinearLayout found_title_ll;
            public TextView found_title_value;
            public RelativeLayout found_content_1, found_content_2, found_content_3, found_content_4;
            public ImageView found_content_img_1, found_content_img_2, found_content_img_3, found_content_img_4;
            public TextView found_content_vip_1, found_content_vip_2, found_content_vip_3, found_content_vip_4;
            public ImageView found_content_type_img_1, found_content_type_img_2, found_content_type_img_3, found_content_type_img_4;
            public TextView found_content_title_1, found_content_title_2, found_content_title_3, found_content_title_4;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // SECTION rows stick to the top of the list while their content rows scroll beneath
            // them.
            return viewType == Item.SECTION;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        private void setVipVisiable(boolean isvip, TextView iv) {
            if (isvip) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        /**
         * Content types "0", "1" and "3" each pick an icon. Any other value leaves the ImageView's
         * current image as it is.
         */
        private void setItemTypeImg(String cType, ImageView iv) {
            if ("0".equals(cType)) {
                iv.setImageResource(R.drawable.found_type_img);
            } else if ("1".equals(cType)) {
                iv.setImageResource(R.drawable.found_type_video);
            } else if ("3".equals(cType)) {
                iv.setImageResource(R.drawable.found_type_music);

            }
        }
    }

    /**
     * item onclick
     */
    private View.OnClickListener itemLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] s = ((String) v.getTag()).split("&");
            Intent intent = new Intent(getActivity(), FmPlayListAndDetial.class);
            if (s != null && s.length >= 2) {
                boolean isVip = Boolean.valueOf(s[0]);
                if (isVip) {
                    if (!mVipDialogUtils.checkBBWKUser()) return;
                }
                GlobleApplication.getInstance().mStatisticUtils.addChannelCount(Integer.parseInt(s[2].trim()));
                intent.putExtra("contentId", s[1].trim());
                intent.putExtra("isvip", isVip);

                if (isVip) {
                    startActivityForResult(intent, 1000);
                } else {
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 榜首，专家问答
     */
    private class ExpertaskOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String qid = (String) v.getTag();
            Intent intent = new Intent(getActivity(), RecommendDetails.class);
            intent.putExtra("questionid", qid);
            startActivity(intent);
        }
    }

    /**
     * Sorts each response by its request code. Any code not listed here is treated as a
     * per-channel content response.
     */
    @Override
    public void onSuccess(Object result, int where) {
        switch (where) {
            case REQUEST_FOUND_RECOMMEND:
                ParentKidsChannelContentBean cB = (ParentKidsChannelContentBean)result;
                ArrayList<Content> s=cB.getContentList();
                // Only a non-empty list replaces the gallery. A null or empty list leaves the
                // current header as it is.
                if (s != null && s.size() > 0) {
                    setActiveViewContext(s);
                }
                break;
            case REQUEST_FOUND_CHANNEL:
                FoundChannelSubList channelSubList = (FoundChannelSubList) result;
                List<Channel> channels = channelSubList.getChannelList();
                if (channels != null && channels.size() > 0) {
                    // The first channel gets code 2000 and each next channel one more. Example:
                    // three channels request with 2000, 2001 and 2002.
                    int reqWhere = 2000;
                    Channel channel;
                    // Traced on [A,B,C,D,E]: swap 0,4 gives [E,B,C,D,A]; swap 1,3 gives
                    // [E,D,C,B,A]; swap 2,4 gives [E,D,A,B,C]; swap 3,4 gives [E,D,A,C,B]. The
                    // shown order is therefore the 5th, 4th, 1st, 3rd and 2nd channel as received.
                    if(channels.size()==5){// 重新排列五个频道的显示顺序
                        Collections.swap(channels,0,4);
                        Collections.swap(channels,1,3);
                        Collections.swap(channels,2,4);
                        Collections.swap(channels,3,4);
                    }
                    // The rows and the code map are rebuilt together, so each code points at a row
                    // in the current list. No notifyDataSetChanged happens here; the default
                    // branch calls it once a channel's contents arrive.
                    mChannelContentAdapter.getmItems().clear();
                    mTopContentsMap.clear();
                    for (int i = 0; i < channels.size(); i++) {
                        channel = channels.get(i);


                        Item sectionItem;
                        Item contentItem;
                        // Only channel ID "8" marks its title row and content row as VIP. That
                        // flag controls the badge, the membership check on click and the request
                        // code 1000.
                        if ("8".equals(channel.getChannelId())) {
                            sectionItem = new Item(Item.SECTION, channel.getChannelId(), true, channel.getChannelName(), null);
                            contentItem = new Item(Item.ITEM, channel.getChannelId(), true, channel.getChannelName(), null);
                        } else {
                            sectionItem = new Item(Item.SECTION, channel.getChannelId(), false, channel.getChannelName(), null);
                            contentItem = new Item(Item.ITEM, channel.getChannelId(), false, channel.getChannelName(), null);
                        }

                        mTopContentsMap.put(reqWhere, contentItem);

                        mChannelContentAdapter.getmItems().add(sectionItem);
                        mChannelContentAdapter.getmItems().add(contentItem);


                        String channelId = channel.getChannelId();
                        // Post-increment sends this channel's code and moves on to the next one
                        // for the following channel.
                        resqFoundChannelTopContent(channelId, reqWhere++);
                    }
                }
                break;
            case REQUEST_FOUND_EXPERT_QUESTION:
                List<Question> questions = ((QuintessenceListResponse) result).getQuestionList();
                if (questions != null && questions.size() > 0) {
                    // Only the first three questions fill the three titles, and any further ones
                    // are ignored. With fewer than three, the remaining titles keep their layout
                    // state.
                    for (int i = 0; i < questions.size(); i++) {
                        if (i == 0) {
                            Question question = questions.get(0);
                            setTextValue(questions.get(0).getTitle(), expertask_title1, question.getQuestionId());
                        }
                        if (i == 1) {
                            Question question = questions.get(1);
                            setTextValue(questions.get(1).getTitle(), expertask_title2, question.getQuestionId());
                        }
                        if (i == 2) {
                            Question question = questions.get(2);
                            expertask_title3.setTag(question.getQuestionId());
                            setTextValue(question.getTitle(), expertask_title3, question.getQuestionId());

                        }
                    }
                }
                break;

            case REQUEST_USER_VIPINFO:
                UserVipInfoResp mUserVipInfo = (UserVipInfoResp) result;
                // The stored info is what onActivityResult reads to decide whether to show the VIP
                // hint.
                GlobleApplication.getInstance().setUserVipInfoResp(mUserVipInfo);

                break;
            default:
                // The code leads back to the content row registered when the channel list was
                // built.
                Item item = mTopContentsMap.get(where);
                ParentKidsChannelContentBean p = (ParentKidsChannelContentBean)result;
                ArrayList<Content> contentlist = p.getContentList();
                // The row's list is replaced only by a non-empty response, so an empty answer
                // leaves the row with the tiles it already had.
                if (contentlist != null && contentlist.size() > 0) {
                    item.contents = contentlist;
                    mChannelContentAdapter.notifyDataSetChanged();
                }
                // Only channel content responses and failures end the refresh indicator, so it
                // stops at the first such answer.
                foundPulllist.onRefreshComplete();
                break;
        }
    }

    /**
     * An empty title keeps the view's earlier text, but the question ID tag is still stored and
     * the view is still made visible.
     */
    public void setTextValue(String str, TextView tv, String qid) {
        if (!TextUtils.isEmpty(str)) {
            tv.setText(str);
        }
        tv.setTag(qid);
        tv.setVisibility(View.VISIBLE);
    }


    /**
     * Any failed request ends the refresh indicator and changes nothing else.
     */
    @Override
    public void onFailure(String errMsg, Object result, int where) {
        foundPulllist.onRefreshComplete();

    }

    /**
     * 轮播内容
     *
     * @param contents
     */
    private void setActiveViewContext(List<Content> contents) {
        if (contents != null && contents.size() > 0) {
            // Removing before adding keeps exactly one copy of the header in the list across
            // repeated recommend responses.
            if (readAddActive) {
                foundPulllist.getRefreshableView().removeHeaderView(dmsLayout);
            }
            foundPulllist.getRefreshableView().addHeaderView(dmsLayout);
            readAddActive = true;
            // A new adapter is built from each response. It copies the list, so the gallery does
            // not depend on the caller's list afterwards.
            activeAdapter = new ActiveAdapter(dmsVp, contents);
            dmsVp.setAdapter(activeAdapter);
            dmsVp.setHoldTime(5000);
            dmsVp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The adapter's getItem passes the looping gallery position through
                    // getRealPosition to reach the matching content. These taps always send isvip
                    // false and skip the membership check.
                    Content info = (Content) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getActivity(), FmPlayListAndDetial.class);
                    intent.putExtra("contentId", info.getId());
                    intent.putExtra("isvip", false);
                    startActivity(intent);
                }
            });

            activeAdapter.notifyDataSetChanged();
        } else {
            foundPulllist.getRefreshableView().removeHeaderView(dmsLayout);
        }
    }

    /**
     * Adapter for the looping gallery. getItem and getView pass each gallery position through
     * getRealPosition before indexing contents, and getRealCount reports the number of items it
     * was built with.
     */
    private class ActiveAdapter extends LoopGalleryAdapter {
        private List<Content> contents = new ArrayList<Content>();
        private int realSize;
        private NavigationGallery navigationGallery;
        private String IMG_TAG = "img";

        @Override
        public int getRealCount() {
            return realSize;
        }

        public ActiveAdapter(NavigationGallery navigationGallery, List<Content> activeList) {
            super(navigationGallery);
            // realSize is fixed when the adapter is built, and contents is this adapter's own
            // list.
            this.realSize = activeList.size();
            this.navigationGallery = navigationGallery;
            this.contents.addAll(activeList);
        }

        @Override
        public Content getItem(int position) {
            int realPosition = getRealPosition(position);
            return contents.get(realPosition);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                // Image views are made in code, fill the gallery cell and crop to the center; this
                // code sets no tag on them.
                convertView = new ImageView(mContext);
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                Gallery.LayoutParams param = new Gallery.LayoutParams(
                        Gallery.LayoutParams.FILL_PARENT,
                        Gallery.LayoutParams.FILL_PARENT);
                convertView.setLayoutParams(param);

                holder.imageView = (ImageView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int realPosition = getRealPosition(position);
            Content info = contents.get(realPosition);
            ImageLoader.getInstance().displayImage(info.getTitleImage(),
                    holder.imageView, normalOption);

            // 当前图片绑定url为右一
            int nextPosition = nextPosition(realPosition);
            String nextUrl = contents.get(nextPosition).getTitleImage();
            if(nextUrl!=null&&!nextUrl.isEmpty()){
                ImageView image =((ImageView) navigationGallery.findViewWithTag(nextUrl));
                if(image!=null){
                    System.out.println(nextUrl);
                    ImageLoader.getInstance().displayImage(nextUrl,image);
                }
            }
            int lastPosition =lastPosition(realPosition);
            String topUrl = contents.get(lastPosition).getTitleImage();
            if(topUrl!=null&&!topUrl.isEmpty()){
                ImageView image =((ImageView) navigationGallery.findViewWithTag(topUrl));
                if(image!=null){
                    System.out.println(topUrl);
                    ImageLoader.getInstance().displayImage(topUrl,image);
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }


    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull reruns all requests. The channel rows are cleared and rebuilt when the channel
        // response arrives.
        initData();
    }


    /**
     * 获得发现子频道
     *
     * @param pid 发现父频道的ID 2
     */

    public void resqSubChannelIDs(String pid) {

        // Parameter names and values are parallel arrays of equal length. Only the parent channel
        // ID is filled, and the answer returns under REQUEST_FOUND_CHANNEL.
        sendConnection("CMS10001", new String[]{"channelId", "channelPid",
                "channelName", "channelLevel"}, new String[]{pid, "", "", ""},
                REQUEST_FOUND_CHANNEL, false, FoundChannelSubList.class);

    }


    /**
     * 榜单
     */
    public void resqFoundRecommend(String channelId) {
        // Fetches the gallery contents for the given channel. The answer reaches onSuccess under
        // REQUEST_FOUND_RECOMMEND.
        sendConnection("CMS10027", new String[]{"ChannelId", "ContentType",
                        "ContentNum"}, new String[]{channelId, "", ""},
                REQUEST_FOUND_RECOMMEND, true, ParentKidsChannelContentBean.class);
    }

    public void resqFoundChannelTopContent(String channelId, int where) {
        // Uses the code chosen by the caller, so the answer falls to onSuccess's default branch
        // and finds its row in mTopContentsMap.
        sendConnection("CMS10026", new String[]{"ChannelId", "ContentType",
                        "ContentNum"}, new String[]{channelId, "", ""},
                where, false, ParentKidsChannelContentBean.class);
    }

    public void resqExpertQues(String num) {
        // The requested count is passed as a string. onSuccess uses at most three of the returned
        // questions.
        sendConnection("CMS10024", new String[]{"Num"}, new String[]{num}, REQUEST_FOUND_EXPERT_QUESTION,
                false, QuintessenceListResponse.class);
    }

    public void getUserVipInfo() {
        // Sends the current person ID from the application. The answer is stored globally under
        // REQUEST_USER_VIPINFO.
        sendConnection("ZF10002", new String[]{"PersonId",}, new String[]{GlobleApplication.getInstance().getPersonId()},
                REQUEST_USER_VIPINFO, false, UserVipInfoResp.class);
    }


    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_found;
    }

    @Override
    protected void lazyLoad() {
        // The view is built only once. Later visible calls find a non-empty adapter and do
        // nothing, or reload the data while the adapter is still empty.
        if (isPrepared && isVisible) {

            if (mChannelContentAdapter != null && mChannelContentAdapter.getCount() > 0) {

            } else {
                // initView is what creates mChannelContentAdapter, so it must run before initData;
                // the channel response writes its rows into that adapter.
                if (mChannelContentAdapter == null) initView();
                initData();
            }

        }
    }

    public static FoundActivity newInstance() {
        // Built with no arguments; all setup waits for lazyLoad.
        FoundActivity foundActivity = new FoundActivity();

        return foundActivity;
    }

    /**
     * Created in initData. Click listeners use it for membership checks, and onActivityResult
     * checks it for null before use.
     */
    private VipDialogUtils mVipDialogUtils;

    /**
     * Acts only on result code 1010 while VIP info is loaded, for any request code. For VIP type
     * "8" it builds a key from the person ID followed by the current time string. The hint dialog
     * is skipped when the "vip_dialog_kids" preference already equals that key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1010 && GlobleApplication.getInstance().getUserVipInfoResp() != null) {
            String vtype = GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
            if (!TextUtils.isEmpty(vtype)) {
                if ("8".equals(vtype)) {
                    String currtime = TimeUtils.getCurrentTime2();
                    String personId = GlobleApplication.getInstance().personId;
                    String key = personId + currtime;
                    String showVipDialog = GlobleApplication.sharedPreferences.getString("vip_dialog_kids", "");
                    if (!showVipDialog.equals(key)) {
                        if (mVipDialogUtils != null) {
                            mVipDialogUtils.saveViphint();
                            // The message fills the vip_free_hint string with the formatted expiry
                            // date from the stored VIP info.
                            mVipDialogUtils.showVipHintDialog(String.format(getResources().getString(R.string.vip_free_hint), TimeUtils.formatDate(GlobleApplication.getInstance().getUserVipInfoResp().getExpireDate())), 0, "开通会员");
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
