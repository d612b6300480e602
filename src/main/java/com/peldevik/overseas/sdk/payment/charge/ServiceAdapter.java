/*
 * Feeds the ServiceListDialog's ListView one row per entry of its services array, showing each
 * entry's status text. Rows are reused: a newly inflated row stores its TextView as the view tag,
 * and a recycled row reads it back, so the tag must stay that TextView.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class ServiceAdapter extends BaseAdapter {

	final ServiceListDialog listDialog;

	public ServiceAdapter(ServiceListDialog listDialog) {
		this.listDialog = listDialog;
	}

	@Override
	public int getCount() {
		return (this.listDialog.services.length);
	}

	@Override
	public Object getItem(int position) {
		return (this.listDialog.services[position]);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions, so they stay meaningful only while the array is unchanged.
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item=convertView;
		TextView billingitem=null;

		if (item == null) {
			item=LayoutInflater.from(listDialog.activity).inflate(ResUtil.getLayoutId(listDialog.activity, "cmge_billing_item_info"), null);

			billingitem=(TextView)item.findViewById(ResUtil.getId(listDialog.activity, "cmge_billing_item"));
			item.setTag(billingitem);
		}
		else {
			billingitem=(TextView)item.getTag();
		}
		String str = this.listDialog.services[position].getStatus();
		// The message logged here is the value ServiceItemClickListener uses as the service id.
		Logger.logError(this.listDialog.services[position].getMessage());

		billingitem.setText(str);

		return(item);
	}
}
