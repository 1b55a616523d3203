/*
 * Fills a grid of recharge packages from the inherited list of MenuInfo items and styles each cell
 * by its position. getExView inflates a cell or reuses a recycled one, then sets its text,
 * colours, backgrounds and candy icon. Both getExView and updateView end in setImageState, so a
 * full rebind and a single-cell refresh draw the selection mark the same way. updateView turns an
 * adapter position into an index among the grid's on-screen children, so it only repaints cells
 * that are currently visible.
 */
package com.rallevik.ninelongbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.MenuInfo;

/**
 * 套餐详情适配器
 * 
 * */
public class VIPRechargeAdapter extends IBaseAdapter<MenuInfo> {

	/**
	 * updateView finds on-screen cells in this grid, so positions only line up when it is the grid
	 * actually showing this adapter.
	 */
	private GridView gridView;// 套餐列表

	/**
	 * Each style array has four entries and is indexed by position modulo its length, so position
	 * 4 reuses the first style and position 5 the second.
	 */
	private int[] titleBgs = { R.drawable.candy_head_baoyue,// 包月
			R.drawable.candy_head_baoji, // 包季
			R.drawable.candy_head_baobannian,// 包半年
			R.drawable.candy_head_baonian };// 包年
	// 原价线的图片
	private int[] yuanJialines = { R.drawable.vip_jiage_line_shap1,
			R.drawable.vip_jiage_line_shap2, R.drawable.vip_jiage_line_shap3,
			R.drawable.vip_jiage_line_shap4 };

	// 文本颜色
	private int[] textColors = { R.color.candy_recharge_1,
			R.color.candy_recharge_2, R.color.candy_recharge_3,
			R.color.candy_recharge_4 };
	// 糖果图标
	private int[] candyIcons = { R.drawable.candy_icon_1,
			R.drawable.candy_icon_2, R.drawable.candy_icon_3,
			R.drawable.candy_icon_4 };
	
	// 充值bg
	private int[] mRechargeBgId = { R.drawable.candy_recharge_bg1,
			R.drawable.candy_recharge_bg2, R.drawable.candy_recharge_bg3,
			R.drawable.candy_recharge_bg4 };

	/**
	 * Keeps the grid for later partial refreshes and sets the inherited context used for inflating
	 * and for resource lookups.
	 */
	public VIPRechargeAdapter(Context context, boolean isDredgeOrRenew, GridView gridView) {
		this.gridView = gridView;
		this.mContext = context;
	}

	/**
	 * View.setBackground needs API level 16, which is why the NewApi lint check is suppressed
	 * here.
	 */
	@SuppressLint("NewApi")
	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new cell stores its child views in a holder kept as the view's tag; a recycled cell
		// gets that holder back from the tag.
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.vip_menu_item, null);
			holder.menuItemLayout = (RelativeLayout) view
					.findViewById(R.id.vip_menu_item_layout);
			holder.tvTitle = (TextView) view.findViewById(R.id.vip_menu_title);
			holder.tvXianjia = (TextView) view
					.findViewById(R.id.vip_menu_xianjia);
			holder.tvYuanjia = (TextView) view
					.findViewById(R.id.vip_menu_yuanjia);
			holder.tvZhekou = (TextView) view.findViewById(R.id.vip_menu_zhekou);
			holder.tvTangguo = (TextView) view
					.findViewById(R.id.vip_menu_tangguo);
			holder.IvRechargeSelect = (ImageView) view
					.findViewById(R.id.vip_menu_select);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every field below is set again because a recycled cell may still show another position's
		// text and styles.
		MenuInfo menuInfo = mList.get(position);
		holder.tvTitle.setText(menuInfo.getMenuName());
		holder.tvYuanjia.setText("原价：" + menuInfo.getOriginalPrice() + "元");
		holder.tvXianjia.setText("现价：" + menuInfo.getOrderAmount() + "元");
		holder.tvZhekou
				.setText(menuInfo.getOriginalRatio()+ "折");
		holder.menuItemLayout.setBackground(mContext.getResources()
				.getDrawable(mRechargeBgId[position % mRechargeBgId.length]));
		// 标题背景
		holder.tvTitle.setBackground(mContext.getResources().getDrawable(
				titleBgs[position % titleBgs.length]));
		// 原价背景线
		holder.tvYuanjia.setBackground(mContext.getResources().getDrawable(
				yuanJialines[position % yuanJialines.length]));
		// 设置文本的颜色
		holder.tvYuanjia.setTextColor(mContext.getResources().getColor(
				textColors[position % textColors.length]));
		// All four texts use the same colour index, so each cell stays in a single colour.
		holder.tvZhekou.setTextColor(mContext.getResources().getColor(
				textColors[position % textColors.length]));
		holder.tvXianjia.setTextColor(mContext.getResources().getColor(
				textColors[position % textColors.length]));
		holder.tvTangguo.setTextColor(mContext.getResources().getColor(
				textColors[position % textColors.length]));
		// 设置糖果图标
		holder.tvTangguo
				.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(
								candyIcons[position % candyIcons.length]),
						null, null, null);
		// The selection mark is set after this, from the item's own flag.
		holder.tvTangguo.setText("糖果"+menuInfo.getCandyCost()+"个");
		
		// 设置图片的状态
		setImageState(menuInfo, view);
		return view;
	}
	/**
	 * Inside this adapter, the name ViewHolder refers to this inner class, not to the
	 * package-level class of the same name.
	 */
	class ViewHolder {
		TextView tvTitle;// 标题
		TextView tvXianjia;// 现价
		TextView tvYuanjia;// 原价
		TextView tvZhekou;// 折扣
		TextView tvTangguo;// 糖果数
		ImageView IvRechargeSelect;// 充值套餐选择状态
		RelativeLayout menuItemLayout;// 整个item布局
	}

	/**
	 * 界面更新
	 * 
	 * @param selectedPosition
	 */
	public void updateView(int selectedPosition) {
		// 实现局部刷新
		// 获取屏幕上第一项的Item索引
		int firstItem = gridView.getFirstVisiblePosition();
		// getChildAt(index) 只能获取屏幕上可见的View
		int index = selectedPosition - firstItem;
		// ViewGroup.getChildAt returns null for an out-of-range index: with first visible 4,
		// position 6 maps to child 2, while position 2 gives -2 and null.
		View v = gridView.getChildAt(index);
		// Off-screen cells are skipped here and pick up the current flag when getExView binds them
		// again; the item's select flag must be updated before this call.
		if (v != null) {
			setSelectState(selectedPosition, v);
		}
	}

	private void setSelectState(int index, View v) {
		MenuInfo menuInfo = mList.get(index);
		setImageState(menuInfo, v);
	}
	/**
	 * 套餐选择状态
	 * 
	 * @param menuInfo
	 * @param v
	 */
	private void setImageState(MenuInfo menuInfo, View v) {
		ImageView mIvRechargeSelect = (ImageView) v
				.findViewById(R.id.vip_menu_select);
		// Resource 0 clears the image, so a recycled cell does not keep a previous selection mark.
		if (menuInfo.isSelect()) {
			mIvRechargeSelect.setImageResource(R.drawable.candy_buy_select);
		} else {
			mIvRechargeSelect.setImageResource(0);
		}
	}

}
