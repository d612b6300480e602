/*
 * Routes a tap on a payment-method tile to the matching payment flow, using the owning list view's
 * activity and payment parameters. The tapped ChargeListsResult comes from the grid's adapter, and
 * its payment id picks one of three paths; any other id does nothing.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.view.View;
import android.widget.AdapterView;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.payment.charge.PaymentLauncher;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeListsResult;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;
import com.peldevik.overseas.sdk.payment.order.PayFlow;

class PayItemClickListener implements AdapterView.OnItemClickListener {
    final PayListView owner;
    PayItemClickListener(PayListView owner){
        this.owner=owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // PayListAdapter hands back ChargeListsResult objects, so this cast holds for the grid it
        // serves.
        ChargeListsResult paymentItem = (ChargeListsResult) parent.getAdapter().getItem(position);
        Logger.logError("paymentId: "+ paymentItem.getPaymentId());
        switch (paymentItem.getPaymentId()) {
        // Id 51 starts PurchaseActivity with the same payment parameters.
        case 51: {
            PurchaseActivity.start(owner.activity, owner.payParam);
            break;
        }
        case 61:
            // Id 61 builds a PayFlow, calls initGameCash on it and only then starts its order
            // task.
            PayFlow payFlow = new PayFlow(owner.activity, owner.payParam);
            payFlow.initGameCash(owner.activity);
            payFlow.startOrderTask();
            break;
        
        case 105:        //Mycard
        case 106:        //MOL
        case 107:        //BluePay
        case 110:        //Paypal
        case 111:        //Gash
        case 112:        //MOL-BIll
        	
            // These six ids share one launcher, which receives the id and display name together
            // with an empty third argument.
            new PaymentLauncher(owner.activity,owner.payParam).startBilling(paymentItem.getPaymentId(), paymentItem.getPaymentName(),"");
            break;
        
        default:
            break;
            
        }
    }
    
}
