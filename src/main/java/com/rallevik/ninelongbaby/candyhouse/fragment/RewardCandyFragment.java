/*
 * Shows a picker of teachers or kindergarten heads and lets the user send each selected person a
 * number of candies. lazyLoad runs setup once and requests the list through TGManager, and
 * onSuccessed fills the adapter and preselects the first entry. It also reads a per-reward limit
 * from the server's hint text. A button click checks the amount, VIP status and candy balance,
 * then confirms in a dialog before sending the reward request. A reward response produces a
 * summary, asks the CandyStatelisten to refresh the balance and resets the selection to the first
 * person.
 */
package com.rallevik.ninelongbaby.candyhouse.fragment;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.adapter.PersonnelAdapter;
import com.rallevik.ninelongbaby.bean.CandyRewardInfoResp;
import com.rallevik.ninelongbaby.bean.CandyRewardUser;
import com.rallevik.ninelongbaby.bean.PersonnelInfo;
import com.rallevik.ninelongbaby.bean.TeacherOrKindergartenResponse;
import com.rallevik.ninelongbaby.candyhouse.CandyStatelisten;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.rallevik.ninelongbaby.view.CustomListView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class RewardCandyFragment extends NetWorkFragment implements AdapterView.OnItemClickListener
{
	@ViewInject(R.id.candy_reward_personnel)
	private CustomListView personnels;

	@ViewInject(R.id.candy_reward_number_value)
	private TextView tvNumber;

	@ViewInject(R.id.candy_reward_number_edit)
	private EditText editNumber;

	@ViewInject(R.id.candy_reward_hint)
	private TextView candyRewardHint;

	@ViewInject(R.id.candy_reward_btn)
	private Button btnReward;

	@ViewInject(R.id.load_progress_main)
	private RelativeLayout loadProgress;
	@ViewInject(R.id.noDataText_layout)
	RelativeLayout noDatalayout;
	@ViewInject(R.id.noDataText)
	TextView tvNoData;
	@ViewInject(R.id.candy_reward_bottom)
	RelativeLayout rewardBottomLayout;
	/**
	 * The list last returned by the server; onItemClick indexes into it by list position.
	 */
	private List<PersonnelInfo> personnelInfos;
	private PersonnelAdapter personnelAdapter;
	private TGManager tgManager;
	private TeacherOrKindergartenResponse personnelInfosResp;

	/**
	 * The people chosen for the next reward, kept in step with each item's select flag; created in
	 * lazyLoad before the first request so onSuccessed can use it.
	 */
	private List<PersonnelInfo> personnelSelects = null;

	/**
	 * Height of the list measured once on first layout; used to tell whether the last row sits
	 * flush with the bottom edge.
	 */
	private int mListViewHeight;

	private CandyStatelisten candyStatelisten;

	/**
	 * Largest amount allowed in one reward, parsed from the server hint; while it stays 0, every
	 * positive amount is refused by the limit check in onClick.
	 */
	private int rewardCount = 0;

	public RewardCandyFragment()
	{
		super();
	}

	/**
	 * Takes the listener directly; onAttach may replace it with the host activity when that
	 * activity implements CandyStatelisten.
	 */
	public RewardCandyFragment(CandyStatelisten candyStatelisten)
	{
		super();
		this.candyStatelisten = candyStatelisten;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// A fragment restored by the pager comes back through the no-argument constructor.
		if (activity instanceof CandyStatelisten)
		{
			candyStatelisten = (CandyStatelisten) activity;
		}
	}

	@Override
	protected int createViewByLayoutId()
	{
		return R.layout.candy_reward_fragment;
	}

	@Override
	protected void lazyLoad()
	{
		// The null adapter check makes the setup and first load run only once, even if lazyLoad is
		// called again.
		if (personnelAdapter == null)
		{
			// The manager must exist before getTeacherOrKindergartenInfo, which sends its request
			// through it.
			tgManager = new TGManager(this);
			personnelAdapter = new PersonnelAdapter(mContext, personnels);
			personnelSelects = new ArrayList<PersonnelInfo>();
			personnels.setAdapter(personnelAdapter);
			initView();
			getTeacherOrKindergartenInfo();
		}
	}

	private void initView()
	{
		personnels.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Flags the list as scrolled fully to the top or fully to the bottom, so
				// CustomListView can act on those edges; any partial position clears both flags.
				if (firstVisibleItem == 0)
				{
					View firstVisibleItemView = personnels.getChildAt(0);
					if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0)
					{
						personnels.isFirstItem = true;
						personnels.isLastItem = false;
					} else
					{
						personnels.isFirstItem = false;
						personnels.isLastItem = false;
					}
				} else if (firstVisibleItem + visibleItemCount == totalItemCount)
				{
					View lastVisibleItemView = personnels.getChildAt(personnels.getChildCount() - 1);
					// The bottom case needs the height measured by the layout listener below;
					// before the first layout it is still 0.
					if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mListViewHeight)
					{
						personnels.isFirstItem = false;
						personnels.isLastItem = true;
					} else
					{
						personnels.isFirstItem = false;
						personnels.isLastItem = false;
					}
				} else
				{
					personnels.isFirstItem = false;
					personnels.isLastItem = false;
				}
			}
		});

		personnels.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout()
			{
				// Records the height once and unregisters itself, using the newer removal method
				// above API 16 and the older one otherwise.
				mListViewHeight = personnels.getHeight();
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
				{
					personnels.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else
				{
					personnels.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		personnels.setOnItemClickListener(this);

		editNumber.addTextChangedListener(new TextWatcher()
		{

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				try
				{
					// Parsing runs first, so empty or non-numeric text throws and is silently
					// ignored by the catch.
					selectionStart = editNumber.getSelectionStart();
					selectionEnd = editNumber.getSelectionEnd();
					int count = Integer.parseInt(s.toString());
					// Input is limited to three digits
					if (temp.length() > 3)
					{
						// Removes the character just before the cursor, which is the one just
						// typed, then puts the cursor back one place; e.g. typing 4 at the end of
						// "123" restores "123".
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart - 1;
						editNumber.setText(s);
						editNumber.setSelection(tempSelection);
					} else if (count < 0)
					{
						editNumber.setText("");
					}
				} catch (Exception e)
				{
				}
			}
		});

		editNumber.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
	}

	public void getTeacherOrKindergartenInfo()
	{
		if (loadProgress != null)
			loadProgress.setVisibility(View.VISIBLE);
		initCurrentUserInfo();
		// Called right after initCurrentUserInfo, and the request reads the mCurrStu class, org
		// and person fields.
		tgManager.getTeacherOrKindergartenInfo(mCurrStuClassId, mCurrStuOrgId, mCurrStuPersonId, false);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where)
	{
		if (result instanceof TeacherOrKindergartenResponse)
		{
			TeacherOrKindergartenResponse personnels = (TeacherOrKindergartenResponse) result;
			personnelInfos = personnels.getRspList();
			if (personnelInfos != null && personnelAdapter != null)
			{
				personnelAdapter.setData(personnelInfos);
				if (personnelAdapter.getCount() > 0)
				{
					PersonnelInfo personnelInfo = (PersonnelInfo) personnelAdapter.getItem(0);
					// Preselects the first person unless already selected, so a reload never adds
					// it to the selection twice.
					if (personnelInfo != null && !personnelSelects.contains(personnelInfo))
					{
						personnelInfo.setSelect(true);
						personnelSelects.add(personnelInfo);
						personnelAdapter.notifyDataSetChanged();
					}
				}
				if (!TextUtils.isEmpty(personnels.getRspRewardMsg()))
				{
					// The per-reward limit is read from the number inside the server's hint text
					int start = personnels.getRspRewardMsg().indexOf("不超过");
					int end = personnels.getRspRewardMsg().indexOf("个");
					if (start != -1 && end != -1)
					{
						try
						{
							// Skips the three characters of the marker and takes the text up to
							// the unit character; e.g. a hint containing "不超过50个" yields "50" and
							// a limit of 50. A non-numeric slice leaves the previous limit in
							// place.
							String m = personnels.getRspRewardMsg().substring(start + 3, end);
							int count = Integer.parseInt(m);
							rewardCount = count;
							Log.e("info", "单笔不超过：" + rewardCount);
						} catch (Exception e)
						{

						}
					}
					candyRewardHint.setText(personnels.getRspRewardMsg());
				}
				setRewarBottomVisibility();
			}
		} else if (result instanceof CandyRewardInfoResp)
		{
			StringBuffer sb = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();
			CandyRewardInfoResp candyRewardInfoResp = (CandyRewardInfoResp) result;
			// A non-empty result list holds the people who could not receive candy this time.
			if (candyRewardInfoResp.getResList() != null && candyRewardInfoResp.getResList().size() > 0)
			{
				List<String> ids = new ArrayList<String>();
				for (CandyRewardUser cr : candyRewardInfoResp.getResList())
				{
					ids.add(cr.getPersonId());
					// Names are joined with "、"; the last separator is deleted and the "cannot
					// receive" text appended, e.g. A and B give "A、B" plus that text.
					sb.append(cr.getName());
					sb.append("、");
				}
				if (sb.length() > 1)
				{
					sb.deleteCharAt(sb.length() - 1);
					sb.append("暂时不能接收糖果，请稍后！");
				}
				if (personnelSelects != null)
				{
					for (PersonnelInfo personnelInfo : personnelSelects)
					{
						// Everyone selected but not in the failed list counts as rewarded and goes
						// into the success line.
						if (!ids.contains(personnelInfo.getPersonId()))
						{
							sb2.append(personnelInfo.getName());
							sb2.append("、");
						}
					}
					if (sb2.length() > 1)
					{
						sb2.deleteCharAt(sb2.length() - 1);
						sb2.append("奖励成功！\n");
					}
				}
				// The dialog shows the success line first, then the failure line.
				showDialog(5, 0, sb2.append(sb.toString()).toString());
			} else
				ToastUtil.show(mContext, "奖励成功！");
			// The balance is refreshed after a reward result whether or not every recipient
			// succeeded.
			if (candyStatelisten != null)
				candyStatelisten.onUpdateCandyCount();
			onRewardRest();
		}
		super.onSuccessed(result, where);
	}

	/**
	 * Clears every select flag and the selection, then selects the first person again so the next
	 * reward has a default recipient, and empties the amount field.
	 */
	private void onRewardRest()
	{
		if (personnelSelects != null)
		{
			for (PersonnelInfo personnelInfo : personnelSelects)
			{
				personnelInfo.setSelect(false);
			}
			personnelSelects.clear();
			if (personnelAdapter.getCount() > 0)
			{
				PersonnelInfo personnelInfo = (PersonnelInfo) personnelAdapter.getItem(0);
				personnelInfo.setSelect(true);
				personnelSelects.add(personnelInfo);
			}
			personnelAdapter.notifyDataSetChanged();
		}
		if (editNumber != null)
			editNumber.setText("");
	}

	private void setRewarBottomVisibility()
	{
		// With no people, the reward button is disabled and the bottom bar hidden in favour of the
		// no-data text; the progress view is hidden in both cases.
		if (personnelAdapter.getCount() == 0)
		{
			btnReward.setEnabled(false);
			noDatalayout.setVisibility(View.VISIBLE);
			tvNoData.setText("您还没有可赠送的老师！");
			rewardBottomLayout.setVisibility(View.GONE);
		} else
		{
			btnReward.setEnabled(true);
			noDatalayout.setVisibility(View.GONE);
			rewardBottomLayout.setVisibility(View.VISIBLE);
		}
		loadProgress.setVisibility(View.GONE);
	}

	@Override
	public void onFailured(BaseEntity result, int where)
	{
		// Restores the layout and hides the progress view on any failure, so a failed load does
		// not leave the spinner showing.
		setRewarBottomVisibility();
		// Only a reward response with code "9999" shows the server's message and refreshes the
		// balance; other failures go straight to the base class.
		if ("9999".equals(result.getRspCode()) && result instanceof CandyRewardInfoResp)
		{
			CandyRewardInfoResp candyRewardInfoResp = (CandyRewardInfoResp) result;
			if (candyRewardInfoResp != null)
			{
				ToastUtil.show(mContext, candyRewardInfoResp.getRspInfo());
			}
			if (candyStatelisten != null)
				candyStatelisten.onUpdateCandyCount();
		}
		super.onFailured(result, where);
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		setRewarBottomVisibility();
		super.onErrorResponse(error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Toggles the tapped person's flag and keeps the selection list in step; only that row is
		// redrawn.
		PersonnelInfo personnelInfo = personnelInfos.get(position);
		if (personnelInfo.isSelect())
		{
			personnelInfo.setSelect(false);
			if (personnelSelects != null && personnelSelects.contains(personnelInfo))
				personnelSelects.remove(personnelInfo);
		} else
		{
			personnelInfo.setSelect(true);
			if (personnelSelects != null && !personnelSelects.contains(personnelInfo))
				personnelSelects.add(personnelInfo);
		}
		personnelAdapter.updateView(position);
	}

	public void checkCandyReward(final int count)
	{
		// Check order: a non-empty selection, then VIP status, then balance against the total
		// cost.
		if (personnelSelects == null || (personnelSelects != null && personnelSelects.size() == 0))
		{
			ToastUtil.show(mContext, "请选择要奖励的老师或园长！");
			return;
		}
		if (!isVip())
		{
			showDialog(1, 0, "");
		} else
		{
			if (candyStatelisten != null)
			{
				// The balance comes from the listener as a string and is parsed here.
				int countCandy = Integer.parseInt(candyStatelisten.getCandyCount());
				if (personnelSelects.size() == 1)
				{
					if (countCandy >= count)
						showDialog(3, count, "");
					else
						showDialog(2, 0, "");
				} else if (personnelSelects.size() > 1)
				{
					// Each selected person receives the full amount, so the cost is size times
					// count; e.g. 3 people at 10 each need 30, and a balance of 25 shows the
					// top-up dialog.
					if (countCandy >= personnelSelects.size() * count)
						showDialog(4, count, "");
					else
						showDialog(2, 0, "");
				}
			} else
				ToastUtil.show(mContext, "奖励失败！");
		}
	}

	public void getCandyReward(int count)
	{
		initCurrentUserInfo();
		// Sends the selection list and the amount as a string; the count is the per-person amount
		// confirmed in the dialog.
		tgManager.candyReward(0, "1", mParentId, mCurrStuPersonId, mCurrStuClassId, personnelSelects, "", "", "", String.valueOf(count),
				true);
	}

	public boolean isVip()
	{
		if (GlobleApplication.getInstance().getUserVipInfoResp() != null)
		{
			String VipType = GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
			if (!TextUtils.isEmpty(VipType))
			{
				// Only the VIP type strings "1", "8" and "9" allow rewarding; a missing VIP record
				// or empty type counts as non-VIP.
				if ("1".equals(VipType) || "8".equals(VipType) || "9".equals(VipType))
					return true;
			}
		}
		return false;
	}

	@OnClick({ R.id.candy_reward_number_value, R.id.candy_reward_btn, R.id.noDataText,R.id.candy_reward_number_edit })
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Tapping the amount label reveals the editable amount field.
			case R.id.candy_reward_number_value:
				if (editNumber != null)
					editNumber.setVisibility(View.VISIBLE);
				break;
			case R.id.candy_reward_btn:
				int candyNumber;
				try
				{
					candyNumber = Integer.parseInt(editNumber.getText().toString());
					// The limit check runs before the zero check, so an amount above rewardCount
					// only shows the limit toast and sends nothing.
					if (candyNumber > rewardCount)
					{
						ToastUtil.show(mContext, "亲，单次奖励糖果数量不可超过" + rewardCount + "个！");
					} else if (candyNumber <= 0)
					{
						ToastUtil.show(mContext, "请输入正确的糖果数！");
						return;
					} else
					{
						checkCandyReward(candyNumber);
					}
				} catch (Exception e)
				{
					// No valid number entered: fall back to the default amount
					candyNumber = 10;
					// The default of 10 goes straight to checkCandyReward without the limit check
					// above.
					checkCandyReward(candyNumber);
				}
				break;
			case R.id.noDataText:
				// Tapping the no-data text retries the list request.
				getTeacherOrKindergartenInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * Type selects the dialog: 1 non-VIP, 2 not enough candy, 3 single-person confirm, 4
	 * per-person confirm, 5 result message in mess. The one dialog instance is reused and
	 * reconfigured on each call.
	 */
	private void showDialog(int type, final int count, String mess)
	{
		if (dialog == null)
			dialog = new CustomDialog(mContext);
		switch (type)
		{
			case 1:
				dialog.setModel(2);
				dialog.setMessage("亲，开通会员才能奖励糖果哦！");
				dialog.setLeftBtnListener("立即开通", new CustomDialog.DialogListener()
				{
					@Override
					public void doClickButton(Button btn, CustomDialog dialog)
					{
						Intent intent = new Intent(mContext, DredgeVipActivity.class);
						startActivity(intent);
					}
				});
				dialog.setRightBtnListener("取消", null);
				dialog.show();
				break;
			case 2:
				dialog.setModel(2);
				dialog.setMessage("亲，您的糖果数量不足请充值！");
				dialog.setLeftBtnListener("立即充值", new CustomDialog.DialogListener()
				{
					@Override
					public void doClickButton(Button btn, CustomDialog dialog)
					{
						// The top-up button asks the listener to switch its pager to page 1.
						if (candyStatelisten != null)
							candyStatelisten.setCandyCurrpage(1);
					}
				});
				dialog.setRightBtnListener("取消", null);
				dialog.show();
				break;
			case 3:
				dialog.setModel(2);
				dialog.setMessage("亲，确定奖励" + count + "个糖果吗？");
				dialog.setLeftBtnListener("确定", new CustomDialog.DialogListener()
				{
					@Override
					public void doClickButton(Button btn, CustomDialog dialog)
					{
						// The reward is sent only from the confirm button; cancelling sends
						// nothing.
						getCandyReward(count);
					}
				});
				dialog.setRightBtnListener("取消", null);
				dialog.show();
				break;
			case 4:
				dialog.setModel(2);
				dialog.setMessage("亲，确定给每人奖励" + count + "个糖果吗？");
				dialog.setLeftBtnListener("确定", new CustomDialog.DialogListener()
				{
					@Override
					public void doClickButton(Button btn, CustomDialog dialog)
					{
						getCandyReward(count);
					}
				});
				dialog.setRightBtnListener("取消", null);
				dialog.show();
				break;
			case 5:
				// The result dialog uses model 0 with a single confirm button and no action.
				dialog.setModel(0);
				dialog.setMessage(mess);
				dialog.setLeftBtnListener("确定", null);
				dialog.show();
				break;
			default:
				break;
		}
	}
}
