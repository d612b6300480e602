/*
 * Builds the payment-method screen: a grid of methods filled by PayListAdapter, taps handled by
 * PayItemClickListener, and an optional help text taken from the charge configuration. The adapter
 * and the click listener read ctx, activity and payParam straight from this view, so those fields
 * are package-visible and are assigned before initViews runs.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.StringUtils;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeListsResult;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStatus;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStyleResp;
import com.peldevik.overseas.sdk.payment.common.entity.PayParams;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class PayListView extends ContainerLayout {
	
	PayGridView gridView;
	LinearLayout helpLayout;
	TextView descText;
	Context ctx ;
	PayActivity activity;
	private ChargeStyleResp ichargeConfig;
	PayParams payParam;
	private ChargeListsResult[] items;
    private ChargeStatus[] extras;
	
	public PayListView(Context context, PayActivity activity,ChargeStyleResp chargeConfig,ChargeListsResult[] chargeItems,PayParams payParams,ChargeStatus[] chargeExtras) {
		super(context,ResUtil.getLayoutId(context, "cmge_pay_paylist_view"));
		ctx = context;
		this.activity = activity;
		ichargeConfig = chargeConfig;
		payParam=payParams;
		items=chargeItems;
		extras=chargeExtras;
		initViews();
	}

	private void initViews() {
		gridView = (PayGridView)findViewById(ResUtil.getId(ctx, "cmge_paylist"));
		gridView.setOnItemClickListener(itemClickListener);
		descText = (TextView)findViewById(ResUtil.getId(ctx, "cmge_paylist_des"));
		helpLayout = (LinearLayout)findViewById(ResUtil.getId(ctx, "cmge_pay_help"));
		gridView.setAdapter(new PayListAdapter(this,items));
		// The help text is shown only when it is non-null and non-empty; it is converted to
		// half-width characters and then rendered as HTML, and otherwise the whole help block is
		// hidden.
		if (ichargeConfig.getHelpInfo()!=null&&!ichargeConfig.getHelpInfo().equals("")) {
			descText.setText(Html.fromHtml(StringUtils.toHalfWidth(ichargeConfig.getHelpInfo())));
		}else {
			helpLayout.setVisibility(GONE);
		}
		
	}
	
	/**
	 * Field initializers run right after the super call and before the constructor body, so this
	 * listener already exists when initViews attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PayItemClickListener(this);

	@Override
	public void onClick(View v) {
	}

	/**
	 * Sets the grid's height to the sum of every tile's measured height plus the horizontal
	 * fading-edge length once per gap between items, and returns early when no adapter is set; for
	 * example, three tiles of 100px with an edge length of 10 give 300 + 10*2 = 320.
	 */
	public void setListViewHeightBasedOnChildren(GridView girdView) {
		// The grid's adapter must be a PayListAdapter, or this cast throws.
		PayListAdapter listAdapter = (PayListAdapter) girdView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// 合计所有分组的listView每行的高度
		int height = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, girdView);
			// measure(0, 0) passes UNSPECIFIED specs, so each freshly inflated tile reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项高度
			height += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = girdView.getLayoutParams();
		params.height = height+ girdView.getHorizontalFadingEdgeLength()*(girdView.getCount()-1)  ;// 设置girdView高度
		girdView.setLayoutParams(params);
	}
	
}
