package ir.jalritix.myapp;

import android.util.Log;

import ir.jalritix.myapp.billing.BillingResult;
import ir.jalritix.myapp.billing.SetupListener;

// Listener that's called when the billing setup is finished
class ShopSetupListener implements SetupListener
{
 final ShopPanel handler;

 // ////////
 ShopSetupListener(ShopPanel handler)
 {
  this.handler = handler;
 }

 // ////////

 @Override
 public void onSetupFinished(BillingResult result)
 {
  Log.d ( "" , "Setup finished." );

  // A failed setup is only logged; the inventory query below still runs whenever billingHelper
  // exists.
  if ( !result.isSuccess () )
  {
   Log.d ( "" , "Problem setting up In-app Billing: " + result );
  }

  // query the inventory of owned items
  if ( handler.shopActivity.billingHelper != null )
  {
   handler.shopActivity.billingHelper
     .queryInventoryAsync ( handler.shopActivity.queryListener );
  }
 }
};
