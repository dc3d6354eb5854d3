/*
 * Handles the end of a purchase for the shop activity. Nothing happens without a billing helper. A
 * failed result is logged and shown as a toast. A success for the "barnamehsaz" SKU stores a new
 * "version" preference, shows a confirmation, calls Adad.setDisabled(true) and finishes the
 * activity; any other SKU is ignored.
 */
package ir.jalritix.myapp;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import ir.adad.Adad;
import ir.jalritix.myapp.billing.BillingResult;
import ir.jalritix.myapp.billing.Purchase;
import ir.jalritix.myapp.billing.PurchaseFinishedListener;

// Callback for when a purchase is finished
class ShopPurchaseListener implements PurchaseFinishedListener
{
 final shop shopActivity;

 // ////////
 ShopPurchaseListener(shop shopView)
 {
  this.shopActivity = shopView;
 }

 // ////////

 @Override
 public void onPurchaseFinished(BillingResult result, Purchase purchase)
 {
  // nothing to do without a billing helper
  if ( shopActivity.billingHelper == null )
  {
   return;
  }

  if ( result.isFailure () )
  {
   Log.d ( "" , "Error purchasing: " + result );
   Toast.makeText ( shopActivity.getApplicationContext () ,
     "خطا : پرداخت انجام نشد ." , Toast.LENGTH_LONG ).show ();
   return;
  }

  if ( purchase.getSku ().equals ( "barnamehsaz" ) )
  {
   // The value written here is the one ShopPanel decodes into statusCode; commit() writes it
   // synchronously before the activity finishes.
   SharedPreferences.Editor prefsEditor = shopActivity.prefs
     .edit ();

   prefsEditor.putInt ( "version" ,
     shop.deriveShopVersionCode ( 120 ,
       shopActivity.getBaseContext () ) );

   prefsEditor.commit ();
   Toast
     .makeText (
       shopActivity.getApplicationContext () ,
       "خرید نسخه اصلی با موفقیت انجام شد ." ,
       Toast.LENGTH_LONG ).show ();

   Adad.setDisabled ( true );
   shopActivity.finish ();
  }
 }
};
