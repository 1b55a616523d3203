/*
 * Shows the details of one notice item and lets the user download its attachments. onCreate takes
 * the item id and type from the Intent and the reader ids from the application singleton, then
 * fetches the detail bean on a worker thread and posts it to a main-thread Handler. The Handler
 * fills the text views, sorts the file list into image URLs and attachment names, and calls
 * loadView, which builds image rows and underlined attachment links. A link tap builds a local
 * path from fn and DownUrl; if that file exists, dialog asks to overwrite it, and otherwise
 * DownloadProcessTask downloads the file, which is then renamed to the attachment name.
 */
package com.rallevik.ninelongbaby.commun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.Files;
import com.rallevik.ninelongbaby.bean.InformDetailsbean;
import com.rallevik.ninelongbaby.file.manager.DownloadProcessTask;
import com.rallevik.ninelongbaby.service.InformDetailsService;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class InfromDetailsActivity extends BaseActivity {

	private LinearLayout linearimage;// 存放图片的线性布局
	private TextView informdetails_title, informdetails_time,
			tielename;
	private ImageView informdetails_back;// 返回
	/**
	 * Starts as the empty list made in initView and is replaced by the bean's own list (possibly
	 * null) when the details arrive; loadView and the click handlers index it with the same
	 * positions as accessoryList.
	 */
	private List<Files> Filslists;// 存放文件
	private ImageView img;
	private LinearLayout lineartext;
	/**
	 * One name per entry of Filslists, in the same order, so a link's position also selects the
	 * matching file URL.
	 */
	private List<String> accessoryList;// 存放附件名称
	/**
	 * Written by each attachment click and read later by dialog, so the dialog acts on the most
	 * recently tapped attachment.
	 */
	private String fn;// 附件名称
	private int code;
	private Button infromdetails_downloadbtn;//下载附加

	// 附件本地保存路径
	private String DownUrl;
	private CustomProgressDialog progressDialog;
	private Handler handler;
	/**条目ID*/
	private String ItemId;
	/**条目类型*/
	private String ItemType;
	private InformDetailsbean informDetailsbean;
	/**老师或老人ID*/
	private String PersonId;
	private String PersionType;
	/**宝宝ID*/
	private String ReaderId;
	private TextView informdetails_Teacher,infromdetails_content,informdetails_type,infromdetails_digest;
	protected ImageLoader imageLoader = ImageLoader.getInstance();// 加载网络图片
	
	protected DisplayImageOptions options;
	private TextView infromdetails_accessory_title;
	private TextView infromdetails_accessory_name;
	private String url;
	private String name;
	/**
	 * URLs of only those files whose type is "1"; loadView shows one image row per entry.
	 */
	private List<String> imagelist;
	private int mWidth;
	private int mHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infrom_details);
		Intent intent = this.getIntent();
		ItemId = intent.getStringExtra("ItemId");
		ItemType = intent.getStringExtra("ItemType");
		PersonId = GlobleApplication.getInstance().getPersonId();
		// Fixed value sent to the details service as the person type, whatever user is signed in.
		PersionType = "4";
		ReaderId = GlobleApplication.getInstance().student.getStuPersonId();
		initView();
		showProgressDialog("正在加载数据！！");

		// 在后台线程加载详情数据，结果交给handler显示
		// Handler() binds to the looper of the thread that creates it. Because it is built here in
		// onCreate, handleMessage runs on the main thread and may touch views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// A message sent with sendEmptyMessage has a null obj, so a failed load ends here
				// with the dialog dismissed and every view left empty.
				informDetailsbean = (InformDetailsbean) msg.obj;
				dismissProgressDialog();
				if (informDetailsbean == null
						|| informDetailsbean.equals("")) {
				} else {
					informdetails_title.setText(informDetailsbean.getTitle());
					// Keeps only the text before the first space, so a "date time" value shows
					// just its date part; a value with no space is shown whole.
					String[] crstr = informDetailsbean.getCreateDate().split(
							" ");
					informdetails_time.setText(crstr[0]);
					infromdetails_digest.setText(informDetailsbean.getDigest());
					informdetails_Teacher.setText(informDetailsbean.getPersonName());
					infromdetails_content.setText(informDetailsbean.getContent());
					// Maps the type codes "2", "3" and "1" to their labels; any other code leaves
					// the type view as the layout set it.
					if (informDetailsbean.getStype().equals("2")) {
						informdetails_type.setText("幼儿园公告");
					} else if (informDetailsbean.getStype().equals("3")) {
						informdetails_type.setText("班级公告");
					} else if (informDetailsbean.getStype().equals("1")) {
						informdetails_type.setText("全区公告");
					}

				
					Filslists = informDetailsbean.getFilesList();// 得到文件数据
					
					if (Filslists != null && Filslists.size() > 0) {
						infromdetails_downloadbtn.setVisibility(View.VISIBLE);
					}else{
						infromdetails_downloadbtn.setVisibility(View.GONE);
					}

					// Every file adds its name to accessoryList, but only files of type "1" add
					// their URL to imagelist, so the two lists can differ in length.
					for (int i = 0; Filslists != null && i < Filslists.size(); i++) {
						if (Filslists.get(i).getStype().equals("1")) {
							url = Filslists.get(i).getUrl();
							imagelist.add(url);
						}
						name = Filslists.get(i).getName();
						accessoryList.add(name);
					}
					// With files present, loadView draws images and links; with none, a single
					// failure image 400 px high is shown in their place.
					if (Filslists != null && Filslists.size() > 0 && !Filslists.equals("")) {
						loadView();
					} else {
						View view = LayoutInflater.from(InfromDetailsActivity.this).inflate(
								R.layout.informdetails_image_itme, null);
						ImageView img = (ImageView) view
								.findViewById(R.id.informdetails_image_itmes);
						img.setBackgroundResource(R.drawable.aio_image_fail_round);
						img.getLayoutParams().height = 400;
						linearimage.addView(view);

					}

				}
			}
		};
		new Thread() {

			@Override
			public void run() {

				// The service call runs off the main thread. On a null result an empty message is
				// posted, so the dialog closes and the views stay empty.
				informDetailsbean = InformDetailsService.informDetails(ItemId,
						ItemType, PersonId, PersionType, ReaderId);
				if (informDetailsbean == null || informDetailsbean.equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					Message msg = handler.obtainMessage();
					msg.obj = informDetailsbean;
					handler.sendMessage(msg);
				}

			}
		}.start();


	}

	 public void loadView(){
		// Clears earlier rows first, so a repeat call does not show each image twice.
		linearimage.removeAllViews();

		for (int i = 0; i < imagelist.size(); i++) {
			View view = LayoutInflater.from(InfromDetailsActivity.this).inflate(
					R.layout.informdetails_image_itme, null);
			ImageView img = (ImageView) view
					.findViewById(R.id.informdetails_image_itmes);
		
			imageLoader.displayImage(imagelist.get(i), img, options);
			linearimage.addView(view);
			}		
		
		lineartext.removeAllViews();
		// Attachment links are built only when the first file has a non-empty URL; otherwise the
		// attachment area stays empty.
		if (Filslists.get(0).getUrl() == null
				|| Filslists.get(0).getUrl().equals("")) {
		} else {
			if (informDetailsbean.getFilesList().size() > 0
					&& informDetailsbean.getFilesList() != null) {

				// 附件内容
				for (int i = 0; i < accessoryList.size(); i++) {
					final View views = LayoutInflater.from(InfromDetailsActivity.this)
							.inflate(R.layout.accessory_layout_itme,null);
					infromdetails_accessory_title = (TextView) views.findViewById(R.id.infromdetails_accessory_title);
					infromdetails_accessory_name = (TextView) views.findViewById(R.id.infromdetails_accessory_name);
					infromdetails_accessory_title.setText("附件" + (i + 1) + ":");
					infromdetails_accessory_name.setText(accessoryList.get(i));
					infromdetails_accessory_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		            //添加附件下载连接
					final int pos =i;
					infromdetails_accessory_name.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String[] filsnames = informDetailsbean.getFilesList().get(pos).getUrl().split("/");
							String s =filsnames[filsnames.length-2];
							
							
							// Keeps only the last path segment of the name; targetName holds this
							// click's value for the async callback, even if fn changes before the
							// download finishes.
							fn =attachmentFileName(accessoryList.get(pos));
							final String targetName = fn;
							// Joined with no separators added, so RecorderFilePath must start and
							// end with its own slashes for the path to be well formed.
							DownUrl = Environment.getExternalStorageDirectory().getAbsolutePath()+DownloadProcessTask.RecorderFilePath+fn;
							Log.i("xmlmsg", "DownUrl:"+DownUrl);
							// Three outcomes: an existing local copy triggers the overwrite
							// prompt; otherwise a download starts only when external storage is
							// mounted; otherwise a toast asks for an SD card.
							if(fileIsExists(DownUrl)){
								dialog(Filslists.get(pos).getUrl());
								}else if(hasSDCard()){
									Toast.makeText(InfromDetailsActivity.this, "开始下载！！", Toast.LENGTH_SHORT).show();
									new DownloadProcessTask(Filslists.get(pos).getUrl(), new DownloadProcessTask.FileOperateEventListener() {
										@Override
										public void onSendMessageSuccess() {
										}

										@Override
										public void onFileUploadProcess(int process) {
										}

										@Override
										public void onFileUploadFinished(String url) {
										}

										// 下载完成
										@Override
										public void onFileDownloadFinish(String filePath) {
											Log.i("xmlmsg", "filePath:"+filePath);
											// A null or empty path means no file to rename, so
											// nothing happens and no toast is shown.
											if(filePath ==null || filePath.equals("")){
											}else{
											File f = new File(filePath);
											String[] filePaths= filePath.split("/");
											StringBuffer sb = new StringBuffer();
											// Rebuilds the directory by joining every segment but
											// the last; for example "/a/b/tmp" splits into "",
											// "a", "b" and "tmp", which gives "/a/b/", and then
											// the attachment name is added.
											for(int j=0;j<filePaths.length-1;j++){
												sb.append(filePaths[j]+"/");
											}
											String path = sb.toString();

											
											String file_path = path+targetName;
											Log.i("xmlmsg", "file_path:"+file_path);
											// Renames the downloaded file to the attachment name
											// inside the same directory.
											f.renameTo(new File(file_path));
											Toast.makeText(InfromDetailsActivity.this, "附加已下载在"+file_path, Toast.LENGTH_SHORT).show();
											}
										}

										@Override
										public void onSendMessageError(String message) {
											Toast.makeText(InfromDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
										}

									}).execute();
								}else{
									Toast.makeText(InfromDetailsActivity.this, "请插入SD卡", Toast.LENGTH_SHORT).show();
								}
						}
					});
					lineartext.addView(views);
				}
			}
		}
	}
	//初始化数据
	public void initView() {

		linearimage = (LinearLayout) findViewById(R.id.informdetails_image);// 文件（附件）
		lineartext = (LinearLayout)findViewById(R.id.accessory_layout);
		
		informdetails_title = (TextView) findViewById(R.id.informdetails_title);// 标题内容
		informdetails_time = (TextView) findViewById(R.id.informdetails_time);// 时间
		informdetails_Teacher = (TextView) findViewById(R.id.informdetails_Teacher);//发布人
		infromdetails_content = (TextView)findViewById(R.id.infromdetails_content);//内容详情
		informdetails_type = (TextView) findViewById(R.id.informdetails_type);
		infromdetails_digest = (TextView) findViewById(R.id.infromdetails_digest);//摘要
		informdetails_back = (ImageView) findViewById(R.id.informdetails_back);// 返回
		
		infromdetails_downloadbtn = (Button) findViewById(R.id.infromdetails_accessory_button);//下载附加
		
		// The lists must exist before the Handler adds to them; onCreate calls initView before it
		// starts the loading thread, which keeps that order.
		Filslists = new ArrayList<Files>();
		imagelist = new ArrayList<String>();
		accessoryList = new ArrayList<String>();
		
		informdetails_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InfromDetailsActivity.this.onBackPressed();
			}
		});
		
		tielename = (TextView) findViewById(R.id.IDAtitle_name);
		// Requires the Intent to carry "ItemType", because a missing extra is null here and equals
		// would throw; type "2" swaps the screen title, and other types keep the layout's title.
		if (ItemType.equals("2")) {
			tielename.setText("大事记详情");
		}
		
		mWidth =getWallpaperDesiredMinimumWidth();
		mHeight =getWallpaperDesiredMinimumHeight();
		initImageLoader(this);
	}
	//判断是否存在SD卡
	public static  boolean hasSDCard(){
		// True only for the read-write MEDIA_MOUNTED state; storage mounted read-only counts as
		// absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	
	//附件存在提示框
	public void dialog(final String imgUrl) {
		// Captures fn when the dialog is built, so the rename uses the name of the attachment that
		// opened it.
		final String targetName = fn;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("附件已经存在是否覆盖？");

		builder.setTitle("提示");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Removes the existing copy first, then runs the same download-and-rename steps as
				// a first download, this time for imgUrl.
				File f = new File(DownUrl);
				f.delete();
				if(hasSDCard()){
				Toast.makeText(InfromDetailsActivity.this, "开始下载！！", Toast.LENGTH_SHORT).show();
				new DownloadProcessTask(imgUrl, new DownloadProcessTask.FileOperateEventListener() {
					@Override
					public void onSendMessageSuccess() {
					}

					@Override
					public void onFileUploadProcess(int process) {
					}

					@Override
					public void onFileUploadFinished(String url) {
					}

					// 下载完成
					@Override
					public void onFileDownloadFinish(String filePath) {
						if(filePath ==null || filePath.equals("")){
						}else{
						File f = new File(filePath);

						String[] filePaths= filePath.split("/");
						StringBuffer sb = new StringBuffer();
						// Same directory rebuild as in loadView: all segments but the last, each
						// followed by "/", then the captured attachment name.
						for(int i=0;i<filePaths.length-1;i++){
							sb.append(filePaths[i]+"/");
						}
						String path = sb.toString();
						path = path+targetName;
						f.renameTo(new File(path));
						Toast.makeText(InfromDetailsActivity.this, "附加已下载在"+path, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSendMessageError(String message) {
						Toast.makeText(InfromDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
					}

				}).execute();
			}
			else{
				Toast.makeText(InfromDetailsActivity.this, "请插入SD卡", Toast.LENGTH_SHORT).show();
			}
				
				
			}
		});

		// Cancel only closes the dialog; the existing file is kept.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		builder.create().show();
	}

	// 附件名称只取最后一段作为本地文件名
	private static String attachmentFileName(String name) {
		if (name == null) {
			return null;
		}
		// Returns the part after the last separator, so "docs/plan.pdf" becomes "plan.pdf" and a
		// plain name is returned unchanged.
		return new File(name).getName();
	}

	/**
	 * Also true when the path names a directory, because only existence is tested.
	 */
	public boolean fileIsExists(String path) {
		File f = new File(path);
		if (f.exists()) {
			return true;
		}

		return false;
	}
	private int getRespStatus(String url) {
		int status = -1;
		HttpClient client = null;
		
		try {
			HttpHead head = new HttpHead(url);

			client = new DefaultHttpClient();
			HttpResponse resp = client.execute(head);
			status = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		return status;
	}
	// 配置图片加载选项
	private void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		// Shows the same placeholder while loading, for an empty URI and on failure; caches in
		// memory and on disk; uses RGB_565, which stores 2 bytes per pixel instead of 4; and fades
		// in each image over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_yuantx)
				.showImageForEmptyUri(R.drawable.ic_yuantx)
				.showImageOnFail(R.drawable.ic_yuantx).resetViewBeforeLoading(true)
				.cacheOnDisc(true).cacheInMemory(true) // 本地缓存、保存bitmap
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();
	}
	/**
	 * 显示进度条
	 */
	private void showProgressDialog(String message) {
		// Does nothing while a dialog is already showing or the activity is finishing, so repeated
		// calls never stack dialogs.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}

		// 该activity已经结束则返回
		if (isFinishing()) {
			return;
		}
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 取消进度条
	 */
	private void dismissProgressDialog() {
		// When the activity is finishing, the dialog is neither dismissed nor cleared from the
		// field.
		if (progressDialog != null && progressDialog.isShowing()) {
			// 该activity已经结束则返回
			if (isFinishing()) {
				return;
			}
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
