/*
 * Shows a user's favorites in swipe-to-reveal rows and deletes one on the server when its revealed
 * delete area is tapped. getView wraps each inflated row in a SlideView, registers this adapter as
 * its slide listener and collapses the row on every bind; onSlide keeps only one row open by
 * collapsing the previously opened one. A delete tap shows a progress dialog and calls
 * MyFavoriteService.MFdelete on a background thread with the logged-in user's id. The result goes
 * to a main-thread Handler, which removes the row on a "0000" response code and shows a toast
 * either way.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Favos;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.MyDelete;
import com.rallevik.ninelongbaby.service.MyFavoriteService;
import com.rallevik.ninelongbaby.utils.SlideView;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteAdapter extends BaseAdapter implements SlideView.OnSlideListener {

	private List<Favos> list;
	private Context context;
	
	/**
	 * The row currently slid open, set by onSlide and collapsed when a different row reports a
	 * slide.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	
	// 用户ID
	private String UserId;
	private Bitmap bits;
	private int mWidth;
	private int mHeight;
	ViewHolder holder=null;
	private CustomProgressDialog progressDialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private MyDelete response;
	private Handler handler;
		
	public MyFavoriteAdapter(Context context) {
		this.context = context;
	}

	public MyFavoriteAdapter(Context context, List<Favos> list) {
		this.context = context;
		this.list = list;
		LoginResponse userInfo = GlobleApplication.getInstance().user;
		// UserId is filled only when a user is logged in and has a non-empty student list;
		// otherwise it stays null and is passed to MFdelete as null.
		if (userInfo != null && userInfo.getStudentList() != null && userInfo.getStudentList().size() > 0) {
			UserId = userInfo.getPersonId();
		}
		mWidth = context.getWallpaperDesiredMinimumWidth();
		mHeight = context.getWallpaperDesiredMinimumHeight();
	}

	@Override
	public int getCount() {

		// A null list is replaced by an empty one on the first count, so the adapter shows zero
		// rows instead of failing; getItem relies on this having run.
		if (list == null) {
			list = new ArrayList<Favos>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Recycled views are SlideViews created below, so the cast holds; a new row gets the
		// inflated layout as the SlideView's content, and the holder looks its views up through
		// the SlideView.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.myfavorite_list_itme, null);
			slideView = new SlideView(context);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
				
		final Favos item = list.get(position);
		// The item keeps a reference to its current SlideView, and shrink collapses it, so a
		// recycled row that was left open does not appear open under a different item.
		item.slideView = slideView;
		item.slideView.shrink();

		holder.content.setText(item.getContent());
		holder.title.setText(item.getTitle());
				
		imageLoader.displayImage(item.getTitleImage(), holder.image, options);
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog("正在删除！！");
				 // The Handler is created in onClick, which runs on the main thread, so
				 // handleMessage also runs there and may touch the list, the dialog and the
				 // toasts.
				 handler=new Handler(){
					public void handleMessage(Message msg) {
						response = (MyDelete) msg.obj;
						// Success needs a non-null MyDelete whose response code is "0000"; any
						// other code, or an empty message from a null result, shows the failure
						// toast.
						if(response!=null&&response.getRspCode().equals("0000")){																
							// position is the one captured when this row was last bound;
							// notifyDataSetChanged then rebinds the rows so their listeners
							// capture the shifted positions.
							list.remove(position);
							notifyDataSetChanged();
							dismissProgressDialog();
							Toast.makeText(context, "删除成功！！！", Toast.LENGTH_SHORT).show();							
						}else{	
							dismissProgressDialog();
							Toast.makeText(context, "删除失败！！！", Toast.LENGTH_SHORT).show();					
						}
					};	
				};
				new Thread(){
					public void run() {
						// The network call runs off the main thread, and its result reaches the UI
						// only through the Handler message.
						response = MyFavoriteService.MFdelete(UserId, item.getContentId());
						if(response!=null&&!response.equals("")){
							Message msg=new Message();
							msg.obj=response;
							handler.sendMessage(msg);
						}else{
							// An empty message carries a null obj, so handleMessage reads response
							// as null and takes the failure branch.
							handler.sendEmptyMessage(0);
						}
					}
				}.start();
				
			}
		});

		return slideView;
	}

	@Override
	public void onSlide(View view, int status) {
		// Collapsing the previously open row when another one moves keeps only one row open at a
		// time.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
        
        // 2: 已滑开
        if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}
	
	private void showProgressDialog(String msg) {
		// A new dialog is created only when none is showing, so a second tap during a delete does
		// not stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Cleared so that the next showProgressDialog creates a fresh dialog.
			progressDialog = null;
		}
	}

private static class ViewHolder {
		
        public TextView content;
        public TextView title;
        public ImageView image;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.mf_list_content);
            title = (TextView) view.findViewById(R.id.mf_list_title);
            image = (ImageView) view.findViewById(R.id.mf_list_image);
            deleteHolder = (ViewGroup) view.findViewById(R.id.delete_holder);
        }
    }
}
