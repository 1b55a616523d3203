/*
 * Extends the picture picker so that a confirmed selection can open the publish screen directly.
 * When no SendPhotoActivity instance is live, a selection confirmed from the grid or from the
 * preview screen goes to a new SendPhotoActivity and this screen closes. Otherwise the parent's
 * behaviour of returning the selection is kept.
 */
package com.rallevik.ninelongbaby.pictakelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.excitingmoment.SendPhotoActivity;
import com.rallevik.ninelongbaby.takepic.PicTake;
import com.rallevik.ninelongbaby.takepic.PictureSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布班级圈时选择图片：即 PictureSelectActivity，另带上发布页已选的图片（selectList）。
 * 没有打开的发布页时（从班级圈进入），选好的图片交给新开的 SendPhotoActivity，否则作为结果返回
 */
public class SelectPictureActivity extends PictureSelectActivity {

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate so the preselected list is already in place when the
		// parent's onCreate runs.
		setTakePicSelect((List<PicTake>) getIntent().getSerializableExtra("selectList"));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void doClickButton(View v) {
		if (v.getId() == R.id.send && SendPhotoActivity.getInstance() == null
				&& !getSelectTakePics().isEmpty()) {
			toSendPhoto((ArrayList<PicTake>) getSelectTakePics());
		} else {
			super.doClickButton(v);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_LOOKVIEW && resultCode == RESULT_OK
				&& SendPhotoActivity.getInstance() == null) {
			toSendPhoto((ArrayList<PicTake>) data.getSerializableExtra(PIC_LIST_KEY));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Calling finish() after starting the publish screen removes the picker from the back stack.
	 */
	private void toSendPhoto(ArrayList<PicTake> list) {
		Intent intent = new Intent(this, SendPhotoActivity.class);
		intent.putExtra(PIC_LIST_KEY, list);
		startActivity(intent);
		finish();
	}
}
