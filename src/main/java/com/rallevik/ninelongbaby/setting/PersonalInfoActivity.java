/*
 * Shows the signed-in user's profile from the cached PersonInfoCache and starts the screens that
 * edit sex, birthday and phone, reading the sex and birthday results back into the labels. Avatar
 * replacement runs as a chain: camera or gallery, then the system crop, then JPEG bytes uploaded
 * to Qiniu with an upload token, then the server is told the new URL, and only then is the cache
 * saved and the bitmap shown. The token is requested in onCreate and arrives later in onSuccessed.
 * A crop that finishes before the token arrives is parked in pendingImageByte, and the token
 * response uploads it.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.ninelongbaby.GloableParams;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.TokenResponse;
import com.rallevik.ninelongbaby.bean.UpdatePersonInfoResponse;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.storage.sp.PersonInfoCache;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends NetWorkActivity {
    @ViewInject(R.id.personalInfo_back)
    private ImageView personalInfo_back;

    @ViewInject(R.id.rte_head)
    private RelativeLayout rte_head; // 设置头像
    /**
     * Cropped bitmap from the crop result; it is shown in img_head only after the server confirms
     * the new avatar URL.
     */
    private Bitmap imageBitmap;

    @ViewInject(R.id.rte_sex)
    private RelativeLayout rte_sex; // 性别

    @ViewInject(R.id.rte_birthday)
    private RelativeLayout rte_birthday; // 生日

    @ViewInject(R.id.rte_phone)
    private RelativeLayout rte_phone;

    @ViewInject(R.id.img_head)
    private CircleImageView img_head;// 头像

    @ViewInject(R.id.tv_name)
    private TextView tv_name; // 姓名

    @ViewInject(R.id.tv_sex)
    private TextView tv_sex; // 性别

    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;// 生日

    @ViewInject(R.id.tv_class)
    private TextView tv_class; // 班级

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone; // 电话

    // 拍照保存的绝对路径
    String imagePath = Environment.getExternalStorageDirectory().toString() + "/temp.jpg";

    // 照相的请求码
    private final int RET_CAMERA = 101;
    // 选择图片的请求码
    private final int RET_GALLERY = 102;
    // 裁剪的请求码
    private final int RET_CROP = 103;
    // 设置性别的请求码
    private final int INTENT_SEX = 4;
    // 获取生日的请求码
    private final int INTENT_BIRTHDAY = 5;
    // 调用系统裁剪图片所需要的参数
    public final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Built in setPersonInfo during onCreate, so it exists before any REQUEST_UPDATE_IMAGE
     * response writes Picture into it.
     */
    private PersonInfoCache pCache; // 缓存的用户信息

    private KJManager kjManager;
    /**
     * Stays null until a REQUEST_GET_TOKEN response arrives; while it is empty,
     * doneGetPhotoFromCamera defers the upload instead of calling updateUserAvatar.
     */
    String token;

    /**
     * Non-null only between a crop finishing without a token and the next token response, which
     * clears it before uploading, so a repeated token response does not upload twice.
     */
    private byte[] pendingImageByte; // 等待token后上传的头像数据

    /**
     * Stays empty when no student is signed in; it is passed unchanged to updateTouXiang.
     */
    private String stuPersonId = "";// 登录用户的id

    /**
     * Filled by the upload callback and copied into the cache only once the server accepts the
     * update.
     */
    private String pictureUrl = "";// 七牛服务器返回的图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        // kjManager must be created before getToken at the end of onCreate, which uses it.
        kjManager = new KJManager(this);
        if (GlobleApplication.getInstance().student != null) {
            stuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
        }

        rte_head.setOnClickListener(clickListener);
        rte_sex.setOnClickListener(clickListener);
        rte_birthday.setOnClickListener(clickListener);
        rte_phone.setOnClickListener(clickListener);
        personalInfo_back.setOnClickListener(clickListener);
        setPersonInfo();
        // Requests the token up front so a later crop can usually upload straight away.
        getToken();
    }

    /**
     * 设置用户个人信息
     */
    private void setPersonInfo() {
        // Reloaded on each call, so it reflects whatever the cache holds at that moment.
        pCache = new PersonInfoCache(mContext); // 缓存的用户信息
        // 个人头像
        ImageLoader.getInstance().displayImage(pCache.Picture, img_head, options);
        // 姓名
        tv_name.setText(pCache.Name);
        // 性别
        tv_sex.setText(pCache.Sex);
        // 生日
        if (!TextUtils.isEmpty(pCache.Birth)) {
            // Birth is read as yyyyMMdd and needs at least eight characters; for example
            // "20150307" becomes "2015年03月07日".
            String year = pCache.Birth.substring(0, 4);
            String month = pCache.Birth.substring(4, 6);
            String day = pCache.Birth.substring(6, 8);
            tv_birthday.setText(year + "年" + month + "月" + day + "日");
        } else {
            tv_birthday.setText("");
        }

        // 班级
        tv_class.setText(pCache.StuClassName);
        // 手机号码
        tv_phone.setText(GloableParams.USERNAME);
    }

    /**
     * 点击事件
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
            case R.id.personalInfo_back: // 返回按钮
                PersonalInfoActivity.this.finish();
                break;

            case R.id.rte_head: // 修改头像
                // Tapping the avatar row only shows a notice and starts no camera or gallery flow.
                ToastUtil.show(mContext, "当前版本暂不支持修改头像");
                break;

            case R.id.rte_sex: // 修改性别
                intent = new Intent(PersonalInfoActivity.this, SexActivity.class);
                // Sends the label's current text; the reply comes back under the same "sex" key in
                // onActivityResult.
                intent.putExtra("sex", tv_sex.getText().toString().trim());
                startActivityForResult(intent, INTENT_SEX);
                break;

            case R.id.rte_birthday: // 修改生日
                intent = new Intent(PersonalInfoActivity.this, BirthdayActivity.class);
                // Sends the formatted 年月日 text shown on screen, not the raw eight-digit cache
                // value.
                intent.putExtra("birthday", tv_birthday.getText().toString().trim());
                startActivityForResult(intent, INTENT_BIRTHDAY);
                break;

            case R.id.rte_phone: // 修改手机号
                intent = new Intent(PersonalInfoActivity.this, PhoneUpdateActivity.class);
                intent.putExtra("phonevalue", GloableParams.USERNAME);
                // Started without a result code, so nothing here updates tv_phone; that screen
                // sends the user to login after a successful change.
                startActivity(intent);
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onSuccessed(BaseEntity result, int where) {
        switch (where) {
        case KJManager.REQUEST_GET_TOKEN:
            TokenResponse tokenResponse = (TokenResponse) result;
            if (tokenResponse != null) {
                token = tokenResponse.getImageToken();
                // Both a parked image and a non-empty token are needed before the deferred upload
                // can run.
                if (pendingImageByte != null && !TextUtils.isEmpty(token)) {
                    byte[] pending = pendingImageByte;
                    // The field is cleared before the upload starts, so any later token response
                    // finds nothing to send.
                    pendingImageByte = null;
                    updateUserAvatar(pending);
                }
            }
            break;

        case KJManager.REQUEST_UPDATE_IMAGE:// 修改头像成功
            UpdatePersonInfoResponse updatePersonInfoResponse = (UpdatePersonInfoResponse) result;
            if (updatePersonInfoResponse != null) {
                Toast.makeText(getApplicationContext(), "头像修改成功", Toast.LENGTH_SHORT).show();
                // Only here do the new URL and bitmap become permanent; a failed update leaves the
                // cache and the displayed avatar unchanged.
                pCache.Picture = pictureUrl;
                pCache.save();
                if (imageBitmap != null) {
                    img_head.setImageBitmap(imageBitmap);
                }
            }
            break;

        default:
            break;
        }
        // The base class handling runs after the local cases, for every request code.
        super.onSuccessed(result, where);

    }

    @Override
    public void onFailured(BaseEntity result, int where) {
        super.onFailured(result, where);
    }

    /**
     * 从相册获取图片
     */
    private void goGetPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_UNSPECIFIED);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), RET_GALLERY);
    }

    /**
     * 调用相机拍照并保存到本地
     */
    private void goGetPhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to imagePath, and the RET_CAMERA branch reads the same
        // path to feed the crop.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        startActivityForResult(intent, RET_CAMERA);
    }

    /**
     * 分别处理调用相册，相机，裁剪后的回复结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case INTENT_SEX: // 性别fanhui
            // -1 is Activity.RESULT_OK. The returned value only changes the label and is not
            // written to pCache.
            if (resultCode == -1 && data != null) {
                tv_sex.setText(data.getStringExtra("sex"));
            }
            break;

        case INTENT_BIRTHDAY: // 生日fanhui
            if (resultCode == -1 && data != null) {
                tv_birthday.setText(data.getStringExtra("birthday"));
            }
            break;

        case RET_CAMERA: {// 拍照
            if (resultCode == RESULT_OK) {
                File picture = new File(imagePath);
                startPhotoZoom(Uri.fromFile(picture));
            }
        }
            break;
        case RET_GALLERY: {// 选择相册
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Log.v("zc", "data");
                }
                // Gallery results pass their content Uri straight to the crop step.
                startPhotoZoom(data.getData());
            }
        }
            break;
        case RET_CROP: {// 裁剪完成
            if (resultCode == RESULT_OK) {
                // The crop intent asked for return-data, so the cropped bitmap arrives inside the
                // result extras.
                doneGetPhotoFromCamera(data);
            }
        }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用系统裁剪图片
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");

        // Aspect 1:1 with a 120 by 120 output gives a square avatar bitmap of fixed size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        // Makes the crop activity return the bitmap under the "data" extra, which
        // doneGetPhotoFromCamera reads.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "JPEG");// 字符串形式。输出图片的格式
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RET_CROP);
    }

    /**
     * 裁剪完成后将bitmap 上传到服务器
     * 
     * @param data
     */
    private void doneGetPhotoFromCamera(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            imageBitmap = extras.getParcelable("data");
            if (imageBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes at JPEG quality 100; these in-memory bytes, not a file, are what gets
                // uploaded.
                imageBitmap.compress(CompressFormat.JPEG, 100, baos);
                byte[] imageByte = baos.toByteArray();
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With no token yet, the bytes are parked and a new token is requested;
                // onSuccessed uploads them when the token arrives.
                if (!TextUtils.isEmpty(token)) {
                    updateUserAvatar(imageByte);
                } else {
                    pendingImageByte = imageByte;
                    getToken();
                }
            }
        }
    }

    /**
     * 时间戳
     * 
     * @return
     */
    private String getTimeStamp() {
        // Produces a 17-digit string, year through milliseconds, so two uploads in the same
        // millisecond would share a key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(new Date());
    }

    /**
     * 更新服务器头像
     * 
     * @param imageByte
     */
    public void updateUserAvatar(byte[] imageByte) {
        // The storage key is the 17-digit timestamp plus ".png", 21 characters in all.
        String key = getTimeStamp() + ".png";

        UploadManager uploadManager = new UploadManager();
        uploadManager.put(imageByte, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    // The public URL is built from the key echoed in the Qiniu JSON response, not
                    // from the local key variable.
                    String imageUrl = "http://images.example/" + response.getString("key");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        pictureUrl = imageUrl;
                        // Stores the URL for the success handler before asking the server to
                        // switch the avatar.
                        updateTouXiang(imageUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 获取上传图片时的token key
     */
    public void getToken() {
        kjManager.getToken(false);
    }

    /**
     * 同步更新头像修改
     * 
     * @param touxiangUrl
     *            七牛中的头像
     */
    public void updateTouXiang(String touxiangUrl) {
        // The server answers under REQUEST_UPDATE_IMAGE in onSuccessed, which saves the URL to the
        // cache.
        kjManager.updateTouXiang(touxiangUrl, stuPersonId, true);
    }

    /**
     * Builds and immediately shows a bottom sheet offering camera, gallery or cancel; each button
     * dismisses the window after acting.
     */
    class UpLoadImgPopupWindow extends PopupWindow {

        public UpLoadImgPopupWindow(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            // Fills the whole screen so taps outside the sheet land on the window, which is
            // focusable and closes on outside touch.
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown inside the constructor, so creating an instance is enough to display it.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    goGetPhotoFromCamera();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    goGetPhotoFromGallery();
                    dismiss();

                }
            });
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
