/*
 * Builds the in-game card payment page shown inside PayActivity. bindViews wires the card number
 * and password fields, the eye toggle, and the submit and cancel buttons, which both route to this
 * view's onClick. Submit checks both inputs and network access, stores a MyCardIngameCharge, and
 * starts a CardPayTask with a cancelable waiting dialog whose cancel marks that task cancelled.
 * Outcomes go back to the caller through the Handler and message code passed to the constructor,
 * from CardPayTask on success or from sendCancelResult. Attaching and detaching the view set and
 * reset the activity's title.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.login.views.FocusHighlightListener;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.MyCardIngameCharge;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.payment.common.views.PaySuccessDialog;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class InGameCardDialog extends ContainerLayout {
	private EditText cardNoInput; // 卡号输入框
	private Button submitButton; // 确定按钮
	private Button cancelButton; // 取消按钮

	/**
	 * Set by CardPayTask when a failure message must be shown; DismissListener closes it.
	 */
	PaySuccessDialog confirmDialog = null;

	PayRequest payEntity = null;
	MyCardIngameCharge cardPayInfo = null; // 计费参数实体

	String cardNo = "";
	String cardPass = "";
	// 交易单号
	String orderInfo = "";
	// MyCard交易信息
	String productInfo = "";
	// 跳转页面时所用tag
	String pageTag = "";
	/**
	 * CardPayTask compares this with chargeResponse.status to decide success; since it is a
	 * non-final static, any write to it changes that check for every dialog.
	 */
	public static int CARD_TRADE_TYPE = 3; // MyCard交易类型

	EditText cardPassInput;
	Context context;
	PayActivity activity;
	/**
	 * resultHandler and messageWhat address the outcome messages: CardPayTask posts SUCCESS and
	 * sendCancelResult posts OPERAT_CANCEL with this what code.
	 */
	Handler resultHandler;
	int messageWhat;

	/**
	 * Kept so CardPayTask can cancel it once the result arrives.
	 */
	Dialog loadingDialog = null;
	// 启动异步任务提交支付请求
	BackgroundTask cardPayTask = null;
	
	private ImageView cardNoIcon;
	private ImageView cardPassIcon;
	
	ImageView eyeIcon;
	
	public InGameCardDialog(Context context, PayActivity activity,
			Handler handler, int mWhat, PayRequest payEntity, String orderInfo,
			String productInfo, String pageTag) {
		// The layout must contain every id that bindViews looks up; findViewById returns null for
		// a missing id, and the listener calls on it would throw.
		super(context, ResUtil.getLayoutId(context, "cmge_ingame_view"));

		this.context = context;
		this.activity = activity;

		this.resultHandler = handler;
		this.messageWhat = mWhat;
		this.payEntity = payEntity;

		this.orderInfo = orderInfo;
		this.productInfo = productInfo;
		this.pageTag = pageTag;
		// bindViews runs last because it reads the context field assigned above.
		bindViews();
	}

	private void bindViews() {
		cardNoIcon = (ImageView)findViewById(ResUtil.getId(context,
				"cmge_ingame_pay_card_no_img"));		

		cardNoInput = (EditText) findViewById(ResUtil.getId(context,
				"cmge_ingame_pay_card_no")); // 游戏卡号输入框
		
		cardNoInput.setOnFocusChangeListener(new FocusHighlightListener(cardNoIcon));
		
		cardPassIcon = (ImageView)findViewById(ResUtil.getId(context,
				"cmge_ingame_pay_card_pass_img"));
		
		cardPassInput = (EditText) findViewById(ResUtil.getId(context,
				"cmge_ingame_pay_card_pass")); // 游戏卡密码输入框
		
		cardPassInput.setOnFocusChangeListener(new FocusHighlightListener(cardPassIcon));
		
		eyeIcon = (ImageView) findViewById(ResUtil.getId(context,
				"cmge_modify_eye_img"));

		//非选中状态:隐藏密码
		eyeIcon.setSelected(false);
		eyeIcon.setBackgroundResource(ResUtil.getDrawableId(
				context, "cmge_eye_off"));
		eyeIcon.setOnClickListener(new EyeToggleListener(this));
		
		submitButton = (Button) findViewById(ResUtil.getId(context,
				"cmge_ingame_pay_submit_bt"));
		submitButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(ResUtil.getId(context,
				"cmge_ingame_pay_cancel_bt"));
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 表单提交
	 */
	private void submitCard() {
		// Leading and trailing spaces are removed, so input made only of spaces counts as empty.
		cardNo = cardNoInput.getText().toString().trim();
		cardPass = cardPassInput.getText().toString().trim();

		// 卡号不能为空
		if (cardNo == null || "".equals(cardNo)) {
			activity.showToast(ResourceUtils.getString(
                    getContext(),
                    ResUtil.getStringId(context, "cmge_pay_ingame_card_number_empty")));
			return;
		}

		// 密码不能为空
		if (cardPass == null || "".equals(cardPass)) {
			activity.showToast(ResourceUtils
                            .getString(
                                    getContext(),
                                    ResUtil.getStringId(context,
                                            "cmge_pay_ingame_card_pass_empty")));
			return;
		}

		// With no network the user gets only a toast; no task or waiting dialog is created.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			activity.showToast(ResourceUtils
                            .getString(
                                    getContext(),
                                    ResUtil.getStringId(context,
                                            "cmge_no_netwrok_connected")));
		} else {
			// 准备调用的参数
			cardPayInfo = new MyCardIngameCharge(
					cardNo, cardPass, orderInfo, productInfo);

			// 请求后台计费调用
			cardPayTask = new CardPayTask(this);
			// The task starts before the waiting dialog is assigned; CardPayTask checks
			// loadingDialog for null before cancelling it.
			cardPayTask.execute();

			// 请稍候提示
			loadingDialog = DialogHelper
					.showCancelableWaitingDialog(activity, new CancelListener(this));
		}
	}

	/**
	 * Closability requests have no effect on this view.
	 */
	@Override
	public void setClosable(boolean closable) {

	}

	/**
	 * 发送交易取消的结果
	 */
	public void sendCancelResult() {
		// With a null handler this does nothing; the description is the localized
		// cmge_operate_cancelled string.
		if (resultHandler != null) {
			Message message = resultHandler.obtainMessage();
			message.what = messageWhat;
			Bundle map = new Bundle();
			map.putString("resultCode", "OPERAT_CANCEL");
			map.putString("resultDes", ResourceUtils.getString(context, ResUtil.getStringId(context,
					"cmge_operate_cancelled")));
			message.setData(map);
			resultHandler.sendMessage(message);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// setTitleText and resetTitle are paired through attach and detach, so page tracking follows
		// whether the view is on screen.
		activity.setTitleText(this.pageTag);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResUtil.getId(context, "cmge_ingame_pay_submit_bt")) {
			// DeviceStorage.allowCall gates both buttons; when it returns false the click is
			// ignored.
			if (DeviceStorage.allowCall()) {
				submitCard();
			}
		} else if (id == ResUtil.getId(context, "cmge_ingame_pay_cancel_bt")) {
			if (DeviceStorage.allowCall()) {
				// Cancel goes through the activity's back handling instead of posting a result
				// from here.
				activity.onBackPressed();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		activity.resetTitle();
		super.onDetachedFromWindow();
	}
}
