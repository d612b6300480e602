/*
 * Backs the payment-method grid with a fixed array of ChargeListsResult, one tile per element.
 * Each tile shows the method name, an icon chosen by payment id, and a corner label that appears
 * only when the method has a non-blank description. Row ids are plain positions, and inflation and
 * resource lookups use the owning PayListView's context.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.views.TriangleLabelView;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeListsResult;
import com.peldevik.overseas.sdk.utils.ResUtil;

class PayListAdapter extends BaseAdapter {
    final PayListView owner;
    /**
     * The array is held as passed, not copied; getCount and getItem read it directly, so a null
     * array makes getCount throw.
     */
    private ChargeListsResult[] items;
    public PayListAdapter(PayListView owner,ChargeListsResult[] items) {
        this.owner=owner;
        this.items=items;
    }

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled tile is reused as is, so its label and name are set again on every call;
		// inflating with a null parent drops the layout params declared on the XML root.
		if (convertView==null) {
			convertView = LayoutInflater.from(owner.ctx).inflate(ResUtil.getLayoutId(owner.ctx, "cmge_pay_paylist_adaper"),
					null);
		}
		ImageView imgItem = (ImageView)convertView.findViewById(ResUtil.getId(owner.ctx, "cmge_pay_paylist_iv"));
		TextView nameItem = (TextView)convertView.findViewById(ResUtil.getId(owner.ctx, "cmge_pay_paylist_tv"));
		TriangleLabelView rebateTitle = (TriangleLabelView)convertView.findViewById(ResUtil.getId(owner.ctx, "cmge_pay_rebatetitle"));
		// The label is hidden first so a recycled tile does not keep the label of an earlier
		// method.
		rebateTitle.setVisibility(View.GONE);
		ChargeListsResult cmgeLists = items[position];
		String desc= cmgeLists.getPaymentDesc();
		// A null, empty or whitespace-only description such as "  " leaves the label hidden.
		if (desc!=null&&!desc.trim().equals("")) {
			rebateTitle.setPrimaryText(cmgeLists.getPaymentDesc());
			rebateTitle.setVisibility(View.VISIBLE);
		}else {
			rebateTitle.setVisibility(View.GONE);
		}
		
		// The icon is chosen by payment id, and several ids share a drawable: 105, 55, 56 and 57
		// use one icon, and 106, 112 and 109 use another; an id that matches no branch leaves the
		// icon untouched.
		if (cmgeLists.getPaymentId()==51) {
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_img_googleplay_icon"));
		} else if(cmgeLists.getPaymentId() == 105 || cmgeLists.getPaymentId() ==  56 || cmgeLists.getPaymentId() == 55 || cmgeLists.getPaymentId() == 57) {//mycard
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_img_mycard_icon"));  
		} else if(cmgeLists.getPaymentId() ==  61) {//Digada
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_dageda_icon"));
		} else if(cmgeLists.getPaymentId() ==   107) {//BluePay
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_blue_pay"));
		} else if(cmgeLists.getPaymentId() ==   106) {//MOL
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_mol_pay"));
		} else if(cmgeLists.getPaymentId() ==   112) {//MOL-BILL
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_mol_pay"));
		} else if(cmgeLists.getPaymentId() ==   111) {//Gash
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_gash_pay"));
		} else if(cmgeLists.getPaymentId() ==    110) {//Paypal
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_img_paypal_icon"));
		} else if(cmgeLists.getPaymentId() ==    109) {
			imgItem.setBackgroundResource(ResUtil.getDrawableId(owner.ctx, "cmge_mol_pay"));
			imgItem.setVisibility(View.GONE);
		} 
	    
		nameItem.setText(cmgeLists.getPaymentName());
		return convertView;
	}

}
