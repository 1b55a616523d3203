/*
 * Shows one picture from a URL passed in the intent in a zoomable PhotoView, with a progress wheel
 * while it loads, and lets the user save it from a bottom popup. onCreate injects the views and
 * then setupView wires the PhotoViewAttacher, reads the intent extras, starts the Universal Image
 * Loader request and builds the popup. A successful load stores the bitmap in mTempBitmap. savePic
 * later writes that bitmap to a JPEG on a worker thread and adds it to the media store. The
 * outcome comes back to the UI thread through the handler as a HANDLER_SAVE_PIC message whose obj
 * is a Boolean.
 */
package com.bramerel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photoview.PhotoView;
import com.photoview.PhotoViewAttacher;
import com.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.utils.BitmapUtil;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.ProgressWheel;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageViewActivity extends BaseActivity {

    /**
     * Intent extra keys: IMAGE_URL is the address handed to the image loader and to savePic, and
     * IMAGE_NAME is the caption shown in mImgNameTv.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String IMAGE_NAME = "image_name";
    /**
     * PhotoViewAttacher对象
     */
    private PhotoViewAttacher mAttacher;

    /**
     * These views are filled by ViewUtils.inject in onCreate, so they are null until that call has
     * run.
     */
    @ViewInject(R.id.image_back_iv)
    ImageView mBackIv;
    @ViewInject(R.id.image_name_tv)
    TextView mImgNameTv;
    @ViewInject(R.id.img_photoView)
    PhotoView photoView;
    @ViewInject(R.id.progressWheel)
    ProgressWheel progressWheel;
    /**
     * 图片下载地址
     */
    private String mImageUrl;
    /**
     * 临时图片,用于保存图片
     */
    private Bitmap mTempBitmap;
    /**
     * 下方弹出pop
     */
    private PopupWindow mBottomPop;
    /**
     * 保存图片
     */
    final private int HANDLER_SAVE_PIC = 3;
    /**
     * 长按图片事件
     */
    OnLongClickListener longClickListener = new OnLongClickListener() {

        // Returning true consumes the long press, so no click handling follows it.
        @Override
        public boolean onLongClick(View v) {
            showPop();
            return true;
        }
    };
    /**
     * The Handler is built with only a Callback, so it uses the Looper of the thread that
     * constructs the activity, the main thread; this lets the save thread's result show a toast
     * safely on the UI.
     */
    private Handler handler = new Handler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SAVE_PIC: {
                    // Both senders in savePic put a Boolean in obj, and this cast and unboxing
                    // relies on that.
                    boolean isSaved = (Boolean) msg.obj;
                    String str;
                    if (isSaved) {
                        // The success text appends the save folder path so the user knows where
                        // the file went.
                        str = getString(R.string.str_save_pic_succ) + Constant.URL_PHOTO + "下";
                    } else {
                        str = getString(R.string.str_save_pic_fail);
                    }
                    ToastUtil.show(ImageViewActivity.this, str);
                }
            }

            // Returning true for every message, including unknown what values, keeps
            // Handler.handleMessage from being called.
            return true;
        }
    });

    /**
     * 点击隐藏pop
     */
    OnTouchListener hideTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hidePopwindow();
            // Returning false leaves the touch unconsumed, so the touched view still gets it after
            // the popup is hidden.
            return false;
        }
    };
    /**
     * 点击返回隐藏pop
     */
    OnKeyListener hidePopListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on ACTION_DOWN makes one back press dismiss the popup once rather than
            // again on key up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePopwindow();
                }
            }
            // Returning false lets the key event continue to other handlers.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        // Injection has to follow setContentView, because it looks the views up in that layout,
        // and precede setupView, which uses them; it also binds the @OnClick method below.
        ViewUtils.inject(this);

        setupView();
    }

    private void setupView() {
        // The attacher supplies the tap and long-press callbacks and must be refreshed with
        // update() once a new drawable is shown.
        mAttacher = new PhotoViewAttacher(photoView);
        mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap anywhere on the photo closes the viewer.
                finish();
            }
        });
        mAttacher.setOnLongClickListener(longClickListener);
        // 获取图片的网络地址
        mImageUrl = getIntent().getStringExtra(IMAGE_URL);
        String imageName = getIntent().getStringExtra(IMAGE_NAME);
        mImgNameTv.setText(imageName);
        // 设置显示URI
        setImageUriOptions(mImageUrl);

        // The popup is built here so that mBottomPop exists before any long press calls showPop.
        initPop();
    }

    // 配置ImageUri
    private void setImageUriOptions(String uri) {

        // The options enable disc caching and make the loader honour the EXIF orientation of the
        // image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片可以缓存到disc
                .cacheOnDisc(true)
                // 考虑exif参数
                .considerExifParams(true).build();

        ImageLoader.getInstance().displayImage(uri, photoView, options,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        progressWheel.setVisibility(View.GONE);
                        // update() makes the attacher recompute its zoom matrix for the size of
                        // the newly loaded drawable.
                        mAttacher.update();

                        // Only a successful load sets the bitmap; savePic refuses to save while it
                        // is null.
                        mTempBitmap = loadedImage;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The wheel is hidden on failure as well, so it never spins forever.
                        progressWheel.setVisibility(View.GONE);
                        // 加载失败时清空临时图片,此时无法保存
                        mTempBitmap = null;
                    }
                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                            int total) {
                        // Maps bytes read onto 0 to 360 degrees of the wheel, multiplying first so
                        // integer division keeps precision; for example 250 of 1000 bytes gives
                        // 360*250/1000 = 90.
                        progressWheel.setProgress(360 * current / total);

                    }
                });
    }

    /**
     * 各个点击事件
     */
    @OnClick({R.id.image_back_iv})
    private void onClickView(View view) {
        // Only the back icon is bound by the @OnClick annotation, so only that case is reached.
        switch (view.getId()) {
            case R.id.image_back_iv:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAttacher != null) {
            // The null check covers the case where onCreate never reached setupView.
            mAttacher.cleanup();
        }
    }

    /**
     * 下方pop
     */
    private void showPop() {
        // 在底部显示
        mBottomPop.showAtLocation(photoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 保存图片
     */
    private void savePic(final String url) {
        // 判断sdcard是否存在
        if (!CommonUtils.isSDCard()) {
            // With no SD card, the code shows a toast and also posts a false result, so the
            // handler shows the save-failed toast too.
            Toast.makeText(ImageViewActivity.this, getString(R.string.str_no_sdcard),
                    Toast.LENGTH_SHORT).show();
            ToastUtil.show(ImageViewActivity.this, "");
            // 返回消息给handler
            Message message = new Message();
            // false标识未保存,true已经保存
            message.obj = false;
            message.what = HANDLER_SAVE_PIC;
            handler.sendMessage(message);
        } else if (mTempBitmap == null) {
            // 图片未加载成功时,无法保存图片
            ToastUtil.show(ImageViewActivity.this, getString(R.string.str_save_pic_fail));
        } else {

            // The file work runs off the UI thread, and its result returns only through the
            // handler.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // 依据url的hashCode生成文件名
                    String fileName = String.valueOf(url.hashCode());
                    // The file name is the URL's hashCode, so saving the same URL again targets
                    // the same path, and the name may start with a minus sign.
                    File file = new File(Constant.URL_PHOTO);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // 保存到本地文件中
                    BitmapUtil.createFileByBitmap(mTempBitmap, Constant.URL_PHOTO + "/" + fileName
                            + ".jpg");

                    // 更新图片到图库
                    try {
                        // insertImage copies the saved file into the media store with the hash as
                        // its title; a FileNotFoundException is only logged.
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                Constant.URL_PHOTO + "/" + fileName + ".jpg", fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // 发送广播,通知媒体库扫描该文件
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + Constant.URL_PHOTO + "/" + fileName + ".jpg")));

                    // 返回消息给handler
                    Message message = new Message();
                    // false标识未保存,true已经保存
                    message.obj = true;
                    message.what = HANDLER_SAVE_PIC;
                    // The true result makes the handler show the success toast with the folder
                    // path.
                    handler.sendMessage(message);
                }
            }).start();

        }
    }

    /**
     * 初始化pop
     */
    private void initPop() {
        // 加载一个layout布局文件作为我的View
        View view = LayoutInflater.from(ImageViewActivity.this).inflate(R.layout.bottom_list_pop,
                null);

        // 声明弹出窗口mBottomPop,并设置
        mBottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The animation style and update() are applied before the popup is first shown.
        mBottomPop.setAnimationStyle(R.style.MyPopwindow_anim_style);
        mBottomPop.update();

        // 允许焦点之外的触摸事件处理
        mBottomPop.setOutsideTouchable(true);
        // 允许焦点
        mBottomPop.setFocusable(true);

        // 分享按钮
        Button EditBtn = (Button) view.findViewById(R.id.bottom_pop_share_btn);
        EditBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // 保存按钮
        Button SaveBtn = (Button) view.findViewById(R.id.bottom_pop_save_btn);
        SaveBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before saving starts, so it is gone when the result toast
                // appears.
                hidePopwindow();
                savePic(mImageUrl);
            }
        });

        // 背景,点击隐藏pop
        TextView selectPopNullTv = (TextView) view.findViewById(R.id.bottom_pop_null);
        // The empty area of the popup layout acts as a backdrop, and tapping it closes the popup.
        selectPopNullTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopwindow();
            }
        });

        // 取消按钮
        view.findViewById(R.id.bottom_pop_cancle).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopwindow();
            }
        });


        // 点击返回,隐藏pop
        view.findViewById(R.id.bottom_pop_layout).setOnKeyListener(hidePopListener);

        // PopupWindow needs a non-null background before it will dismiss itself on an outside
        // touch or on back, so an empty BitmapDrawable is set.
        mBottomPop.setBackgroundDrawable(new BitmapDrawable());
        mBottomPop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 隐藏pop
     */
    private void hidePopwindow() {
        // Checking for null and isShowing makes a call before initPop, or on an already closed
        // popup, do nothing.
        if (mBottomPop != null && mBottomPop.isShowing()) {
            mBottomPop.dismiss();
        }
    }


}
