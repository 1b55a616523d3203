/*
 * Shows one expert's profile, read from the Serializable "expert" extra of the launching intent:
 * description, name, field of expertise and portrait image. A back button finishes the activity.
 */
package com.rallevik.ninelongbaby.commun;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.Expert;

public class ExpertSpaceDetialActivity extends BaseActivity {
	private ImageView goback;
	private TextView tvgoodfiele;
	private TextView tvname;
	private Expert expert;
	private ImageView face;
	private TextView tv_expertDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experts_space);
		goback = (ImageView) findViewById(R.id.go_back);
		tvgoodfiele = (TextView) findViewById(R.id.tv_goodFiele);
		tvname = (TextView) findViewById(R.id.tv_name);
		face = (ImageView) findViewById(R.id.face_touxiang);
		tv_expertDesc=(TextView) findViewById(R.id.tv_expertDesc);

		goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// With no extra, nothing is filled in. Each text is set only when its value is non-empty;
		// otherwise the layout's own text remains.
		if (getIntent().getSerializableExtra("expert") != null) {
			expert = (Expert) getIntent().getSerializableExtra("expert");

			if (expert.getExpertDesc() != null
					&& expert.getExpertDesc().length() > 0) {
				tv_expertDesc.setText(expert.getExpertDesc());
			}

			if (expert.getExpertName() != null
					&& expert.getExpertName().length() > 0) {
				tvname.setText(expert.getExpertName());
			}
			if (expert.getGoodFiele() != null
					&& expert.getGoodFiele().length() > 0) {
				tvgoodfiele.setText("擅长领域：" + expert.getGoodFiele());
			}

			// The portrait is loaded asynchronously through Universal Image Loader's shared
			// instance, and only when a URL is present.
			if (!TextUtils.isEmpty(expert.getImgUrl())) {
				ImageLoader.getInstance().displayImage(expert.getImgUrl(), face);
			}

		}
	}
}
