/*
 * Pages through a list of ChatImageBean pictures passed as a serializable extra, one
 * ShowPictureFragment per picture in a HackyViewPager, opening at the PICTURE_POSITION extra. A
 * text counter shows the current page as a one-based index over the total. All fragments are built
 * up front in onCreate and handed to MessagePagerAdapter, and the page listener keeps the counter
 * in step as the user swipes.
 */
package com.bramerel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bramerel.fragment.ShowPictureFragment;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.beans.ChatImageBean;
import com.viewpagerindicator.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends BaseActivity {

    public static final String PICTURE_URL = "picture_url";
    public static final String PICTURE_POSITION = "picture_position";
    private ArrayList<ChatImageBean> picUrl;
    @ViewInject(R.id.show_picture_txtview)
    private TextView textView;
    @ViewInject(R.id.show_pic_viewpager)
    private HackyViewPager viewPager;
    private List<Fragment> fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        fragments = new ArrayList<Fragment>();
        // The extra is cast unchecked to ArrayList<ChatImageBean>. A missing extra becomes an
        // empty list, so size() and the loop below never see null.
        picUrl = (ArrayList<ChatImageBean>) getIntent().getSerializableExtra(PICTURE_URL);
        if (picUrl == null)
            picUrl = new ArrayList<>();
        int position = getIntent().getIntExtra(PICTURE_POSITION, 0);
        Log.i("info", "ShowPictureActivity_postion : " + position + " picUrl= " + picUrl.size());

        textView.setText((position + 1) + "/" + picUrl.size());

        for (int i = 0; i < picUrl.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pic_url", picUrl.get(i));
            // Every fragment receives the same starting position, not its own index i.
            bundle.putInt("pic_position", position);
            ShowPictureFragment picFragment = new ShowPictureFragment();
            picFragment.setArguments(bundle);
            fragments.add(picFragment);
        }


        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), fragments));
        // The adapter is set before setCurrentItem, since the pager can only move to a page the
        // adapter reports.
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is zero-based, so selecting the third of five pages, arg0 = 2, shows "3/5".
                textView.setText((arg0 + 1) + "/" + picUrl.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Serves the prebuilt fragments by index. FragmentPagerAdapter calls getItem only when the
     * FragmentManager has no fragment for that position yet.
     */
    public class MessagePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MessagePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        /**
         * Replacing the list does not notify the pager; callers must call notifyDataSetChanged
         * themselves for the change to show.
         */
        public void bindData(List<Fragment> list) {
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // position must lie within 0 to getCount()-1, the range the pager asks for.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
