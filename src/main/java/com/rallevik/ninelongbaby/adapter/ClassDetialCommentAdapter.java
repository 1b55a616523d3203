/*
 * Builds one row for each class-circle comment, showing the avatar, name, text and formatted time
 * from a Review. While doing so it records the largest numeric review id rendered so far in
 * SharedPreferences, under a key for each student. getExView first takes the current student's id
 * from the application's global user. It then compares each row's review id with the stored value
 * and calls saveLastReviewId only when the row's id is larger, so the stored id only grows as rows
 * are shown.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.utils.CheckNo;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.widget.CircleImageView;

/**
 * 班级圈 评论 适配器
 *
 */
public class ClassDetialCommentAdapter extends IBaseAdapter<Review> {
    private Context context;
    /**
     * Student person id that scopes the preference key. It stays null until getExView finds a
     * logged-in user with a non-empty student list, and it keeps its last value otherwise.
     */
    private String StuPersonId;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /*
     * 保存最后一条评论回复的id到SharedPreferences
     */
    public void saveLastReviewId(String lastReviewId) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "commentLastReviewId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Without a student id nothing is written, so ids seen while no student is known are
        // dropped rather than stored under a shared key.
        if (StuPersonId != null && !"".equals(StuPersonId)) {
            editor.putString("lastReviewId" + StuPersonId, lastReviewId);
            editor.commit();
        }

    }

    public ClassDetialCommentAdapter(Context context) {

        this.context = context;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        if (GlobleApplication.getInstance().user != null) {
            if (GlobleApplication.getInstance().user.getStudentList() != null) {
                if (GlobleApplication.getInstance().user.getStudentList().size() > 0) {
                    StuPersonId = GlobleApplication.getInstance().student
                            .getStuPersonId();
                }
            }
        }
        Review review = (Review) mList.get(position);
        // A fresh row is inflated on every call and convertView is ignored, so fields left unset
        // below keep the layout's defaults.
        View view = View.inflate(context, R.layout.classshow_commentdetial_item,
                null);
        CircleImageView touxiang = (CircleImageView) view
                .findViewById(R.id.img_touxiang);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

        String lastReviewId = null;
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("commentLastReviewId",Context. MODE_PRIVATE);
        // Falls back to "0" when nothing is stored. For example, with "12" stored, a row id of
        // "15" saves "15", while a row id of "9" leaves "12".
        lastReviewId = sharedPreferences.getString("lastReviewId" + StuPersonId,
                "0");
        if (review.getReviewId() != null) {
            if (CheckNo.isNumeric(review.getReviewId())) {
                if (Integer.parseInt(review.getReviewId()) > Integer
                        .parseInt(lastReviewId)) {

                    saveLastReviewId(review.getReviewId());
                }
            }
        }

        // Rows without a picture URL get the bundled round avatar.
        if (review.getPicture() != null) {
            imageLoader.displayImage(review.getPicture(), touxiang);
        } else {

            touxiang.setImageResource(R.drawable.ic_yuantx);
        }
        if (review.getName() != null) {
            tv_name.setText(review.getName());
        }
        if (review.getContent() != null) {
            tv_content.setText(review.getContent());
        }
        if (review.getCreateDate() != null) {
            tv_time.setText(DateFormateUtil.InfoClassShowdateFormat(review
                    .getCreateDate()));
        }
        return view;
    }
}
