/*
 * Shows the detail of one goods return: the return number, consignee and address, a five-step
 * status bar, the returned item, the refund price lines, payment and invoice remarks and, when
 * enabled, the courier tracking steps. The data comes either from the static rgData set before
 * launch or, when the activity is opened from the return-application page, from a
 * returnGoodsDetail request. Either way it reaches updateView, which calls each section's update
 * method in turn. The user can type a tracking number and submit it through loadDelivery; a
 * successful reply reloads the detail with refresh set to true. A countdown driven by MainApp
 * hides the tracking-number entry once the allowed time reaches zero.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.bean.BaseResponce;
import com.app.shanjiang.bean.ReturnGoodsDetailResponce;
import com.app.shanjiang.bean.ReturnGoodsDetailResponce.StatusData;
import com.app.shanjiang.bean.StartResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;

import java.util.List;

import org.apache.http.Header;

/**
 * 退货商品详情页面
 */
public class RejectDetailActivity extends BaseActivity {
	/**
	 * Return order number read from the launch intent; it is shown in the header and sent as
	 * return_no in both the detail request and the tracking-number request.
	 */
	private String returnNo;
	/**
	 * Set to this activity in initView; used for inflating rows, showing toasts and building
	 * intents.
	 */
	private Context context;
	/**
	 * Shared static detail that a caller fills before starting this activity. initData renders it
	 * directly whenever fromPage is not AskForReturnPage, so it must already hold a full detail in
	 * that case.
	 */
	public static ReturnGoodsDetailResponce rgData;
	
	/**
	 * Holder for the single returned-goods row; updateGoodsView clears it before inflating, so a
	 * reload replaces the row instead of stacking a second one.
	 */
	private LinearLayout dynamicLayout;
	/**
	 * Holder for the refund price lines; initView makes it visible and updateActionsView clears
	 * and refills it.
	 */
	private LinearLayout actionLayout;
	/**
	 * Tracking step list inside the courier section; assigned in updateDeliveryInfo and then shown
	 * or hidden by the details button.
	 */
	private LinearLayout step_layout;
	/**
	 * Not assigned within this class; while it is false, updateDeliveryInfo collapses the tracking
	 * steps instead of scrolling to them.
	 */
	boolean isShowScroll;
	/**
	 * Tracking-number input; its trimmed text is checked and submitted by the return button, and
	 * its window token is used to dismiss the keyboard.
	 */
	private EditText edtDelivery;
	/**
	 * Seconds in a day (86400) and in an hour (3600), used to split the time elapsed since
	 * dispatch.
	 */
	final static int time_day = 60 * 60 * 24;
	final static int time_hour = 60 * 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView so that the findViewById calls there
		// resolve. initData then chooses between a network load and the static data.
		setContentView(R.layout.reject_detail_view);
		initView();
		initData();
	}

	/**
	 * Binds the containers and input and wires two buttons: back closes the activity and dismisses
	 * the keyboard, and return submits the tracking number.
	 */
	private void initView() {
		context = this;
		dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
		actionLayout = (LinearLayout)findViewById(R.id.return_price_layout);
		actionLayout.setVisibility(View.VISIBLE);
		edtDelivery = (EditText)findViewById(R.id.edt_text);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RejectDetailActivity.this.finish();
				hideKeyB();
			}
		});
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so input made only of spaces counts as
				// empty and gets the toast instead of being sent.
				if (!TextUtils.isEmpty(edtDelivery.getText().toString().trim())) {
					loadDelivery(edtDelivery.getText().toString().trim());
					hideKeyB();
				} else {
					Toast.makeText(context, "物流单号不能为空 ", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 初始化退货详情数据
	 */
	private void initData() {
		// Only the AskForReturnPage value triggers a network load. Any other value, including a
		// missing extra, renders rgData at once.
		returnNo = getIntent().getStringExtra("RejectDetailActivity_returnNo");
		String fromPage = getIntent().getStringExtra("fromPage");
		if ("AskForReturnPage".equals(fromPage)) {//由申请退货页面跳转而来	
			loadData(false);
		} else {
			// No request is made on this path, so the spinner is hidden here rather than in a
			// response handler.
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
			updateView(rgData,false);
		}
	}
	
	/**
	 * Requests the return detail for returnNo from the HTTPS base and hands a non-null, successful
	 * reply to updateView. The refresh flag is passed through unchanged, and a failure retry
	 * re-issues the same request with the same flag.
	 */
	private void loadData(final boolean refresh){
		StringBuffer urlBuf = new StringBuffer();
		urlBuf.append(APIManager.HTTPS).append("m=Safe&a=returnGoodsDetail")
				.append("&return_no=").append(returnNo);
		
		JsonRequest.get(this, urlBuf.toString(),
				new FastJsonHttpResponseHandler(this,ReturnGoodsDetailResponce.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, Object response) {
						// The handler was built with ReturnGoodsDetailResponce.class, so the
						// parsed object is cast back to that type.
						onResponse(statusCode, headers, (ReturnGoodsDetailResponce) response);
					}

					@Override
					public void onFailureClick() {
						RejectDetailActivity.this.loadData(refresh);
					}

					public void onResponse(int statusCode, Header[] headers,
							ReturnGoodsDetailResponce response) {
						// The spinner is hidden whatever the reply; a null or unsuccessful reply
						// leaves the previous screen content as it was.
						RejectDetailActivity.this.findViewById(R.id.progressBar1).setVisibility(View.GONE);
						if (response != null&&response.success()) {
							RejectDetailActivity.this.updateView(response,refresh);
						}
					}
					
		});
					
	}

	/**
	 * 接口返回数据后,更新UI信息
	 * @param response
	 * @param refresh
	 */
	private void updateView(ReturnGoodsDetailResponce response,boolean refresh) {
		// The scroll view is revealed before the fields are filled, so the content first appears
		// on the first render that reaches this point.
		findViewById(R.id.scrollView1).setVisibility(View.VISIBLE);
		
		((TextView)findViewById(R.id.tv_orderno)).setText("退货单号："+returnNo);
		((TextView)findViewById(R.id.tv_user)).setText(String.format(getString(R.string.reject_consignee), response.getConsignee()));
		((TextView)findViewById(R.id.mobile_tv)).setText(response.getMobile());
		((TextView)findViewById(R.id.tv_address)).setText(String.format(getString(R.string.reject_address), response.getAddress()));
		// The info text is parsed as HTML. The view stays at its layout visibility when the text
		// is empty, and once shown it is not hidden again by a later render.
		if(!TextUtils.isEmpty(response.getInfo())){
			findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_info)).setText(Html.fromHtml(response.getInfo()));
		}
		// Runs before the submit-time check below, so timeEnd hides the delivery entry that the
		// status steps show once the time allowed has run out.
		updateStatusView(response);
		final TextView submitTimeTv = (TextView)findViewById(R.id.submit_time_tv);
		// A non-empty submit time is parsed as a whole number. A positive value starts the MainApp
		// countdown on this text view, whose callback hides the delivery entry when it ends; zero
		// or a negative value hides the entry at once.
		if (!TextUtils.isEmpty(response.getSubmitTime())) {
			submitTimeTv.setVisibility(View.VISIBLE);
			int time = Integer.valueOf(response.getSubmitTime());
			if(time>0){
				MainApp.getAppInstance().refreshLimitedWlTime(time, submitTimeTv,new MainApp.RefreshViewTimeCallBack() {
					
					@Override
					public void callback() {
						timeEnd(submitTimeTv);
					}
				});
			}else {
				timeEnd(submitTimeTv);
			}
		} else {
			submitTimeTv.setVisibility(View.GONE);
		}
		
		// The phone line may be filled later, once the startup data arrives, while the other
		// sections below are filled synchronously.
		setRejectPhone();
				
		// The goods and price sections clear their containers before rebuilding, so calling
		// updateView again after a refresh replaces their rows.
		updateGoodsView(response);
		updateActionsView(response);
		updateRemakView(response);
		updateDeliveryInfo(response);
		
	}
	
	/**
	 * 设置客服电话
	 */
	private void setRejectPhone(){
		final StartResponce startData = MainApp.getAppInstance().getStartData(); // 启动信息（含客服电话）
		// With no cached startup data, an observer is registered before loadStartData is called,
		// so the phone text is set when the data arrives. Otherwise the text is set immediately.
		if(startData == null){
			MainApp.getAppInstance().setStartDataObservable(new MeFragment.StartDataObservable() {
				@Override
				public void updateStartData(StartResponce response) {
					setRejectPhoneTextView(response);
				}
			});
			MainApp.getAppInstance().loadStartData();
		}else {
			setRejectPhoneTextView(startData);	
		}
	}
	
	/**
	 * Formats the customer phone into the resource string with spaces turned into hyphens, colours
	 * the number red, and makes the whole line dial the raw number, spaces kept, when tapped.
	 */
	private void setRejectPhoneTextView(final StartResponce startData){
		String text = String.format(getString(R.string.reject_customer_phone), startData.getCustomerPhone().replace(" ", "-"));
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);
		// Replacing one character with one character keeps the length the same, so counting back
		// from the end finds the number. For a 13-character phone in a 20-character text, the span
		// covers characters 7 to 20. This works only if the number is the last part of the
		// formatted string.
		int startIndex = text.length()-startData.getCustomerPhone().length();
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EF485A"));
		// EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the same colour.
		spannableStr.setSpan(foregroundColorSpan, startIndex, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		
		TextView rejectPhoneTv = (TextView)findViewById(R.id.reject_phone);
		rejectPhoneTv.setText(spannableStr);
		rejectPhoneTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.callPhone(context, startData.getCustomerPhone());
			}
		});
	}
	
	/**
	 * Hides the tracking-number entry once the time allowed for submitting it is over; it is
	 * called directly or from the countdown callback.
	 */
	void timeEnd(TextView submitTimeTv){
		findViewById(R.id.layout_delivery).setVisibility(View.GONE);
	}
	
	/**
	 * 更新退货详情页面的退货价格信息
	 * @param response
	 */
	private void updateActionsView(ReturnGoodsDetailResponce response){
		// Builds one price row per returnPrice entry, after removing any old rows. Each row's id
		// is its index (0, 1, ...), and its label gets a trailing colon.
		actionLayout.removeAllViews();
		int len = response.getReturnPrice().size();
		for(int i = 0;i < len;i++){
			RelativeLayout returnPriceItem = (RelativeLayout) View.inflate(context, R.layout.return_price_item, null);
			returnPriceItem.setId(i);
			actionLayout.addView(returnPriceItem);
			String orderActionName = response.getReturnPrice().get(i).getName();
			String orderActionValue = response.getReturnPrice().get(i).getPrice();
			((TextView)returnPriceItem.findViewById(R.id.tv_rt_name)).setText(orderActionName.concat(":"));//加上冒号
			TextView tv_action = (TextView) returnPriceItem
					.findViewById(R.id.tv_rt_pice);
			// A value such as 12.50 gets its decimal part drawn smaller.
			setTextViewSpannabel(tv_action, orderActionValue);
		} 
	}
	
	
	/**
	 * Shrinks the part of the price from the first dot onwards to 10sp. For 128.50 the dot is at
	 * index 3, so .50 is reduced and 128 keeps the view's size. A price with no dot, or one that
	 * starts with a dot (index 0), is shown unchanged.
	 */
	private void setTextViewSpannabel(TextView tv,String price) {
		SpannableStringBuilder money = new SpannableStringBuilder(price);
		int p_index = price.indexOf(".");
		if (p_index > 0) {
			money.setSpan(new AbsoluteSizeSpan(10, true), p_index,
					price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
						// (true表示前面的10为sp单位	)
			tv.setText(money);
		} else {
			tv.setText(money);
		}
	}
	
	/**
	 * 更新退货详情页面,支付方式、送货时间、发票信息、备注
	 */
	private void updateRemakView(ReturnGoodsDetailResponce response){
		((TextView)findViewById(R.id.tv_pay)).setText(response.getPayName());
		((TextView)findViewById(R.id.tv_send_time)).setText(response.getBestTime());
		((TextView)findViewById(R.id.tv_invoice)).setText((response.getIsInvoice()==1)?response.getInvoiceTitle():getString(R.string.bill_type_null));
		((TextView)findViewById(R.id.tv_remark)).setText((!TextUtils.isEmpty(response.getRemark()))?response.getRemark():getString(R.string.bill_type_null));
	}
	
	/**
	 * Inflates one row for the returned item and fills in its name, image, price, quantity, size
	 * and colour. An item with isSale 0 shows the off-sale tag, and only isSale 1 makes a tap on
	 * the row open the goods detail page.
	 */
	private void updateGoodsView(ReturnGoodsDetailResponce response) {
		dynamicLayout.removeAllViews();
		final ReturnGoodsDetailResponce.ReturnGoodsData goods = response.getGoods();
		LinearLayout view = (LinearLayout) View.inflate(context,R.layout.userorder_gs_view, null);
		view.setId(0);
		dynamicLayout.addView(view);
		view.findViewById(R.id.gs_line).setVisibility(View.GONE);
		ImageView image = (ImageView) view.findViewById(R.id.imageView1);
		TextView txt_unsale=(TextView) view.findViewById(R.id.txt_unsale);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		TextView arrow=(TextView) view.findViewById(R.id.textView2);
		arrow.setVisibility(View.GONE);
		
		TextView txtPrice = (TextView) view.findViewById(R.id.textView4);
		txt_unsale.getBackground().setAlpha(76);// 设置照透明度为30%
		
		// The name defaults to an empty string, so a missing name clears the text instead of
		// passing null.
		String name = "";
		if (!Util.isEmpty(goods.getGoodsName())) {
			name = goods.getGoodsName();
		}
		txt_unsale.setVisibility(goods.getIsSale()==0?View.VISIBLE:View.GONE);
		textView.setText(name);
		textView.invalidate();
		APIManager.loadUrlImage2(goods.getImgUrl(), image);
		// The price text is parsed as a float and re-formatted by Util.floatTrans before the yuan
		// suffix is appended.
		txtPrice.setText(Util.floatTrans(Float.valueOf(goods.getPrice())) + context.getString(R.string.gs_yuan));
		TextView goodsNumView = ((TextView) view.findViewById(R.id.textView3));
		goodsNumView.setText(goods.getNum());
		
		// The size and colour views are shown only when their value is non-empty; otherwise they
		// keep the visibility set in the freshly inflated layout.
		if (!TextUtils.isEmpty(goods.getSkuSize())) {
			view.findViewById(R.id.textView8).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.textView8)).setText(goods.getSkuSize());
		}
		if (!TextUtils.isEmpty(goods.getColor())) {
			view.findViewById(R.id.textView7).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.textView7)).setText(goods.getColor());
		}
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(goods.getIsSale()==1){
					Intent intent = new Intent(context,GoodsDetailActivity.class);
					intent.putExtra("GoodsDetailActivity_gsId", goods.getGoodsId());
					intent.putExtra("fromPage", "退货详情页");
					startActivity(intent);
				}
				
			}
		});
	}
	
	/**
	 * Marks which steps are drawn with the large highlight icon. A step with activate 1 is marked
	 * only when the next step has activate 0, and a step with activate 2 is always marked. For the
	 * values 1,1,0,0,0 only index 1 is marked. For 1,1,1,1,1 no step is marked, because the last
	 * step has no successor and is skipped by the len-2 check.
	 */
	private void setShowStatus(List<ReturnGoodsDetailResponce.StatusData> status){
		int len  = status.size();
		for(int i=0;i<len;i++){
			ReturnGoodsDetailResponce.StatusData statusData = status.get(i);
			if(1==statusData.getActivate()){
				if(len-2>=i){//最后一个未选中状态不显示
					// The len-2 guard above keeps i+1 inside the list.
					if(status.get(i+1).getActivate()==0){
						statusData.setShowStatus(true);
					}
					continue;
				}
			}else if(2 == statusData.getActivate()){
				statusData.setShowStatus(true);
			}
		}
	}
	
	/**
	 * Draws the five-step progress bar. It first sets the highlight flags, then gives each of the
	 * five fixed icons an icon, a connector colour and a label style based on the step's activate
	 * value: 1 is yellow or dark, 2 is red and any other value is grey. The labels go into the
	 * name row, which is cleared first so a refresh replaces them. Indices 0 to 4 are read, so the
	 * status list needs at least five entries.
	 */
	private void updateStatusView(ReturnGoodsDetailResponce response){
		if (response != null) {
			final List<ReturnGoodsDetailResponce.StatusData> status = response.getStatus();
			if (status != null) {
				setShowStatus(status);
				// Labels are added to this RelativeLayout without layout rules, so all of them
				// start at its left edge and are placed only by the left padding set after layout.
				final RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.layout_status_name);
				statusLayout.removeAllViews();
				
				final TextView text1 = new TextView(context);
				text1.setGravity(Gravity.CENTER_VERTICAL);
				final StatusData status1 = status.get(0);
				
				text1.setText(status1.getStatusName());
				final ImageView icon1 = (ImageView) findViewById(R.id.iv_status1);
				TextView line1 = (TextView)findViewById(R.id.tv_line1);
				// Posted so that it runs after layout, when the icon's on-screen left edge and
				// width are known. The padding centres the label under the icon: for an icon at
				// left 100 and 40 wide with a 60-wide label, the padding is 100 + 20 - 30 = 90.
				icon1.post(new Runnable() {
					
					@SuppressLint("NewApi")
					@Override
					public void run() {
						Rect location = new Rect();
						icon1.getGlobalVisibleRect(location);
						float textViewLenth = text1.getPaint().measureText(status1.getStatusName());
						text1.setPadding((int) (location.left + icon1.getWidth() / 2 - textViewLenth / 2), 0, 0, 0);
					}
				});
				int activate_one = status1.getActivate();
				if (activate_one == 1) {
					// Reached step: the connector turns yellow. The highlighted step gets the
					// large step-specific icon with a yellow 12sp label, and other reached steps
					// get a check icon with a dark 11sp label.
					line1.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
					if(status1.isShowStatus()){//大图，黄色字体
						icon1.setImageResource(R.drawable.process_application);
						text1.setTextColor(Color.parseColor("#FACB23"));
						text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}else {//小图,黑色字体
						icon1.setImageResource(R.drawable.return_check);
						text1.setTextColor(Color.parseColor("#4c4c4c"));
						text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					}
				} else if(activate_one == 2){
					// The value 2 draws this step's icon, connector and label in red.
					icon1.setImageResource(R.drawable.process_no);
					line1.setBackgroundColor(Color.parseColor("#ff4c4c"));
					text1.setTextColor(Color.parseColor("#ff4c4c"));
					text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}else {
					// Any other value, such as 0, greys out the step and its connector.
					icon1.setImageResource(R.drawable.return_default);
					line1.setBackgroundColor(Color.parseColor("#dbdbd9"));
					text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					text1.setTextColor(Color.parseColor("#9b9b99"));
				}
				statusLayout.addView(text1);

				final TextView text2 = new TextView(context);
				text2.setGravity(Gravity.CENTER_VERTICAL);
				final ImageView icon2 = (ImageView) findViewById(R.id.iv_status2);
				final TextView line2 = (TextView)findViewById(R.id.tv_line2);
				final StatusData status2 = status.get(1);
				icon2.post(new Runnable() {
					
					@SuppressLint("NewApi")
					@Override
					public void run() {
						Rect location = new Rect();
						icon2.getGlobalVisibleRect(location);
						float textViewLenth = text2.getPaint().measureText(status2.getStatusName());
						text2.setPadding((int) (location.left + icon2.getWidth() / 2 - textViewLenth / 2), 0, 0, 0);
					}
				});
				text2.setText(status2.getStatusName());
				int activate_two = status2.getActivate();
				// Same scheme as the first step, using this step's own highlight icon.
				if (activate_two == 1) {
					line2.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
					if(status2.isShowStatus()){//大图，黄色字体
						icon2.setImageResource(R.drawable.process_ok);
						text2.setTextColor(Color.parseColor("#facb23"));
						text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}else {
						icon2.setImageResource(R.drawable.return_check);
						text2.setTextColor(Color.parseColor("#4c4c4c"));
						text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					}
				} else if (activate_two == 2) {
					icon2.setImageResource(R.drawable.process_no);
					line2.setBackgroundColor(Color.parseColor("#ff4c4c"));
					text2.setTextColor(Color.parseColor("#ff4c4c"));
					text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}else {
					icon2.setImageResource(R.drawable.return_default);
					line2.setBackgroundColor(Color.parseColor("#dbdbd9"));
					text2.setTextColor(Color.parseColor("#9b9b99"));
					text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				}
				statusLayout.addView(text2);

				final TextView text3 = new TextView(context);
				text3.setGravity(Gravity.CENTER_VERTICAL);
				final StatusData status3 = status.get(2);
				text3.setText(status3.getStatusName());
				final ImageView icon3 = (ImageView) findViewById(R.id.iv_status3);
				final TextView line3 = (TextView)findViewById(R.id.tv_line3);
				icon3.post(new Runnable() {
					
					@SuppressLint("NewApi")
					@Override
					public void run() {
						Rect location = new Rect();
						icon3.getGlobalVisibleRect(location);
						float textViewLenth = text3.getPaint().measureText(status3.getStatusName());
						text3.setPadding((int) (location.left + icon3.getWidth() / 2 - textViewLenth / 2), 0, 0, 0);
					}
				});
				int activate_three = status.get(2).getActivate();
				// Same scheme again, with the third step's highlight icon.
				if (activate_three == 1) {
					line3.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
					if(status3.isShowStatus()){//大图，黄色字体
						icon3.setImageResource(R.drawable.process_send);
						text3.setTextColor(Color.parseColor("#facb23"));
						text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}else {
						icon3.setImageResource(R.drawable.return_check);
						text3.setTextColor(Color.parseColor("#4c4c4c"));
						text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					}
				} else if (activate_three == 2) {
					icon3.setImageResource(R.drawable.process_no);
					line3.setBackgroundColor(Color.parseColor("#ff4c4c"));
					text3.setTextColor(Color.parseColor("#ff4c4c"));
					text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}else {
					icon3.setImageResource(R.drawable.return_default);
					line3.setBackgroundColor(Color.parseColor("#dbdbd9"));
					text3.setTextColor(Color.parseColor("#9b9b99"));
					text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11); 
				}
				// Whether the delivery entry and its divider show depends on steps two and three.
				// With step two at 1 and step three at 0 or 2 they show; with step three at 1, or
				// step two at any value other than 1, they are hidden.
				if (activate_two == 1 && activate_three == 1) {
					findViewById(R.id.layout_delivery).setVisibility(View.GONE);
					findViewById(R.id.delivery_line).setVisibility(View.GONE);
				} else if (activate_two == 1 && activate_three == 2) {
					findViewById(R.id.layout_delivery).setVisibility(View.VISIBLE);
					findViewById(R.id.delivery_line).setVisibility(View.VISIBLE);
						
				} else if (activate_two == 1 && activate_three == 0) {
						findViewById(R.id.layout_delivery).setVisibility(View.VISIBLE);
						findViewById(R.id.delivery_line).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.layout_delivery).setVisibility(View.GONE);
						findViewById(R.id.delivery_line).setVisibility(View.GONE);
					}
				statusLayout.addView(text3);

				final TextView text4 = new TextView(context);
				text4.setGravity(Gravity.CENTER_VERTICAL);
				final ImageView icon4 = (ImageView) findViewById(R.id.iv_status4);
				final TextView line4 = (TextView)findViewById(R.id.tv_line4);
				final StatusData status4 = status.get(3);
				icon4.post(new Runnable() {
					
					@SuppressLint("NewApi")
					@Override
					public void run() {
						Rect location = new Rect();
						icon4.getGlobalVisibleRect(location);
						float textViewLenth = text4.getPaint().measureText(status4.getStatusName());
						text4.setPadding((int) (location.left + icon4.getWidth() / 2 - textViewLenth / 2), 0, 0, 0);
					}
				});
				text4.setText(status4.getStatusName());
				int activate_four = status4.getActivate();
				// The fourth step uses its own red icon for the value 2 instead of the shared one.
				if (activate_four == 1) {
					line4.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
					if(status4.isShowStatus()){
						icon4.setImageResource(R.drawable.process_take);
						text4.setTextColor(Color.parseColor("#facb23"));
						text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}else {
						icon4.setImageResource(R.drawable.return_check);
						text4.setTextColor(Color.parseColor("#4c4c4c"));
						text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					}
				} else if (activate_four == 2) {
					icon4.setImageResource(R.drawable.process_notake);
					line4.setBackgroundColor(Color.parseColor("#ff4c4c"));
					text4.setTextColor(Color.parseColor("#ff4c4c"));
					text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}else {
					icon4.setImageResource(R.drawable.return_default);
					line4.setBackgroundColor(Color.parseColor("#dbdbd9"));
					text4.setTextColor(Color.parseColor("#9b9b99"));
					text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11); 
				}
				statusLayout.addView(text4);

				final TextView text5 = new TextView(context);
				text5.setGravity(Gravity.CENTER_VERTICAL);
				final ImageView icon5 = (ImageView) findViewById(R.id.iv_status5);
				final StatusData status5 = status.get(4);
				icon5.post(new Runnable() {
					
					@SuppressLint("NewApi")
					@Override
					public void run() {
						Rect location = new Rect();
						icon5.getGlobalVisibleRect(location);
						float textViewLenth = text5.getPaint().measureText(status5.getStatusName());
						text5.setPadding((int) (location.left + icon5.getWidth() / 2 - textViewLenth / 2), 0, 0, 0);
						// Only here is the name row made visible, after the fifth label's padding
						// has been set.
						statusLayout.setVisibility(View.VISIBLE);
					}
				});
				text5.setText(status5.getStatusName());
				int activate_five = status5.getActivate();
				// The final step has no connector, so only its icon and label change.
				if (activate_five == 1) {
					icon5.setImageResource(R.drawable.process_refund);
					text5.setTextColor(Color.parseColor("#facb23"));
					text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else if (activate_five == 2) {
					icon5.setImageResource(R.drawable.process_no);
					text5.setTextColor(Color.parseColor("#ff4c4c"));
					text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}else {
					icon5.setImageResource(R.drawable.return_default);
					text5.setTextColor(Color.parseColor("#9b9b99"));
					text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11); 
				}
				statusLayout.addView(text5);
			}
		}

	}
	
	@SuppressLint("InlinedApi")
	void updateDeliveryInfo(ReturnGoodsDetailResponce response){
		try {
			if (response.getShowDelivery() == 0) { // 控制物流模块是否显示，0为隐藏，1为显示
					return;
			}
			final View view = findViewById(R.id.us_delivery);
					view.setVisibility(View.VISIBLE);
					if (response.getStep() != null && response.getStep().size() != 0) {
					if (response.getStep() != null) {
						view.findViewById(R.id.ll_no_wuliu).setVisibility(View.GONE);
						view.findViewById(R.id.btn_dev_detail).setVisibility(View.VISIBLE);
						view.findViewById(R.id.layout_step).setVisibility(View.VISIBLE);
						view.findViewById(R.id.line_no_wuliu).setVisibility(View.GONE);
						// 显示物流信息
						step_layout = (LinearLayout) view
								.findViewById(R.id.layout_step);
						
						final TextView tv_time_tit = (TextView) view.findViewById(R.id.tv_time_tit);
						// Elapsed seconds, found by subtracting deliveryTime from the current time
						// in whole seconds.
						int tdTime = (int)(System.currentTimeMillis()/1000) - response.getDeliveryTime();
						
						// Splits the elapsed time into whole days and leftover hours: 93,600 s
						// gives 1 day and 2 hours. The day part is left out when it is zero, and
						// the hours are raised to at least 1, so 600 s reads as 1 hour.
						int td = tdTime / time_day;
						int hh = (tdTime % time_day) / time_hour;
						String time_td = getString(R.string.alr_deliver_time);
						if(td >0){
							time_td += td + getString(R.string.day);
						}
						if(hh == 0){
							hh = 1;
						}
						time_td += hh + getString(R.string.hour);
						tv_time_tit.setText(time_td);
						final List<ReturnGoodsDetailResponce.StepData> stepData = response.getStep();

						// The first row is drawn red with its top connector hidden, later rows use
						// the small point icon, the last row hides its bottom connector, and odd
						// rows get a light background. A single-entry list is both first and last,
						// so both of its connectors are hidden.
						for (int i = 0; i < stepData.size(); i++) {
							final ReturnGoodsDetailResponce.StepData data = stepData.get(i);
							View child = View.inflate(RejectDetailActivity.this, R.layout.userorder_step, null);
							if (i > 0) {
								((ImageView) child.findViewById(R.id.img_mid)).setImageResource(R.drawable.detl_wl_point);
							}
							final TextView tv_time = ((TextView) child.findViewById(R.id.tv_time));
							final TextView tv_name = ((TextView) child.findViewById(R.id.tv_name));
							if (i == 0) {// 第一个节点
								tv_time.setTextColor(Color.parseColor("#ef485a"));
								tv_name.setTextColor(Color.parseColor("#ef485a"));
								child.findViewById(R.id.img_top).setVisibility(View.INVISIBLE);
							}
							if (i == stepData.size() - 1) { // 最后一个节点
								child.findViewById(R.id.img_bottom).setVisibility(View.INVISIBLE);
							}
							if (i % 2 == 1) {
								child.setBackgroundColor(Color.parseColor("#f9f8f8"));
							}

							tv_time.setText(data.getTimes());
							tv_name.setText(data.getText());

							step_layout.addView(child);
						}
						final TextView btnDetail = (TextView) view.findViewById(R.id.btn_dev_detail);
						// Toggles the step list and swaps the arrow icon: detl_wl_off while the
						// list is expanded and detl_wl_on while it is collapsed.
						btnDetail.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(step_layout.getVisibility() == View.GONE){
									step_layout.setVisibility(View.VISIBLE);
									btnDetail.setCompoundDrawablesWithIntrinsicBounds(0,
											0, R.drawable.detl_wl_off, 0);
								}else {
									step_layout.setVisibility(View.GONE);
									btnDetail.setCompoundDrawablesWithIntrinsicBounds(0,
											0, R.drawable.detl_wl_on, 0);
								}
								
							}
						});
						if(!isShowScroll){// 默认情况下不显示物流信息
							step_layout.setVisibility(View.GONE);
							btnDetail.setCompoundDrawablesWithIntrinsicBounds(0,
									0, R.drawable.detl_wl_on, 0);
						} else {// 延迟滚动到物流模块
							// The scroll waits one second, so the new rows have been laid out
							// before view.getTop is read.
							step_layout.postDelayed(new Runnable() {

								@Override
								public void run() {
									((ScrollView) findViewById(R.id.scrollView1)).setSmoothScrollingEnabled(true);
									((ScrollView) findViewById(R.id.scrollView1)).smoothScrollTo(0, view.getTop());
								}
							}, 1000l);
						}
						
					}
					// 物流公司
					TextView company_tv = (TextView)view.findViewById(R.id.textView1);
					// The company line is hidden when the name is empty; the tracking number is
					// set as it comes.
					company_tv.setVisibility(!TextUtils.isEmpty(response.getDeliveryName()) ? View.VISIBLE : View.GONE);
					company_tv.setText(response.getDeliveryName());
					TextView wlNumView = (TextView) view.findViewById(R.id.textView2);
					wlNumView.setText(response.getDeliveryInnerNo());
					} else {
						// Without steps the section stays visible but shows only the no-detail
						// button.
						view.findViewById(R.id.ll_no_wuliu).setVisibility(View.GONE);
						view.findViewById(R.id.btn_dev_detail).setVisibility(View.GONE);
						view.findViewById(R.id.btn_dev_detail_no).setVisibility(View.VISIBLE);
						view.findViewById(R.id.layout_step).setVisibility(View.GONE);
						view.findViewById(R.id.line_no_wuliu).setVisibility(View.GONE);
						view.findViewById(R.id.layout_text).setVisibility(View.GONE);
						view.findViewById(R.id.iv_car).setVisibility(View.GONE);
						view.findViewById(R.id.line).setVisibility(View.GONE);
					}

				}
				 catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * Sends the entered tracking number together with returnNo to the deliveryNo endpoint on
	 * JsonRequest.HOST, which is a different base from the HTTPS one used by loadData. Any
	 * non-null reply shows its message as a toast, and only a successful one calls loadData(true)
	 * to redraw the page.
	 */
	private void loadDelivery(String delivery_no){
		StringBuffer urlBuf = new StringBuffer();
		urlBuf.append(JsonRequest.HOST).append("m=returnGoods&a=deliveryNo")
				.append("&return_no=").append(returnNo).append("&delivery_no=").append(delivery_no);
		
		JsonRequest.get(this, urlBuf.toString(),
				new FastJsonHttpResponseHandler(this,BaseResponce.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, Object response) {
						// The handler was built with BaseResponce.class, so the reply is cast back
						// to that type.
						onResponse(statusCode, headers, (BaseResponce) response);
					}

					@Override
					public void onFailureClick() {
					}

					public void onResponse(int statusCode, Header[] headers,
							BaseResponce response) {
						RejectDetailActivity.this.findViewById(R.id.progressBar1).setVisibility(View.GONE);
						if (response != null) {
							Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
							if(response.success()){
								RejectDetailActivity.this.loadData(true);
							}
						}
					}
					
		});
	}
	
	/**
	 * Asks the input method service to close the soft keyboard for the window that holds the
	 * tracking-number field.
	 */
	void hideKeyB() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtDelivery.getWindowToken(), 0);
	}

}
