/*
 * Builds the shop screen when a message reaches this handler, using fields of the shop activity as
 * shared working state. Unless premiumFlag is set, it reads a JSON array from an asset, passes its
 * second element to a new BillingHelper and starts setup with a ShopSetupListener that refers back
 * to this handler. Any exception in that block ends in a long toast. It then wires the purchase
 * button and decodes the stored "version" preference into statusCode. With premiumFlag set it
 * shows a toast and finishes the activity.
 */
package ir.jalritix.myapp;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

import ir.jalritix.myapp.billing.BillingHelper;

// Invoke Shop Panel
class ShopPanel extends Handler
{
 final shop shopActivity;

 // ////////
 ShopPanel(shop shopView)
 {
  this.shopActivity = shopView;
 }

 // ////////

 @Override
 public void handleMessage(Message msg)
 {
  shopActivity.setContentView ( R.layout.shop_layout );
  shopActivity.prefs = PreferenceManager
    .getDefaultSharedPreferences ( shopActivity );

  if ( !shopActivity.premiumFlag )
  {
   // for check if bazaar exist or not
   if ( shopActivity.isPackageInstalled ( "com.farsitel.bazaar" ) )
   {
    // Runs only when the package checked above is installed; otherwise a toast is shown, but the
    // button wiring further down still runs.
    try
    {
     // read the billing settings
     shopActivity.setupDone = false;
     shopActivity.responseBuffer = new StringBuilder();
     shopActivity.sku = null;
     shopActivity.responseReader = null;
     try
     {
      shopActivity.responseReader = new BufferedReader (
        new InputStreamReader ( shopActivity.getAssets ().open (
          "BarnamehSaz/billing_setting.txt" ) , "UTF-8" ) );
      while ( (shopActivity.sku = shopActivity.responseReader
        .readLine ()) != null )
      {
       shopActivity.responseBuffer.append ( shopActivity.sku );
       shopActivity.responseBuffer.append ( '\n' );
      }
     }
     catch ( IOException e )
     {
      // setupDone is used here as a read-failure flag: once set, the JSON step is skipped and
      // message keeps whatever value it already had.
      shopActivity.setupDone = true;
     }
     finally
     {
      if (shopActivity.responseReader != null)
       try
      { shopActivity.responseReader.close (); }
      catch ( IOException e1 ) { e1.printStackTrace (); }
     }

     if ( !shopActivity.setupDone )
     {
      try
      {
       // A parse failure is only logged, so the next step reads skuJson as it stands.
       shopActivity.skuJson = new JSONArray (
         shopActivity.responseBuffer.toString () );
      }
      catch ( JSONException e1 )
      {
       e1.printStackTrace ();
      }
      try
      {
       // Element 1 is trimmed before use; for a file holding ["a", " b "] message becomes "b".
       String sku = shopActivity.skuJson
         .getString ( 1 );
       shopActivity.message = sku
         .trim ();
      }
      catch ( JSONException e1 )
      {
       e1.printStackTrace ();
      }
     }

     shopActivity.billingHelper = new BillingHelper (
       shopActivity , shopActivity.message );
     Log.d ( "" , "Starting setup." );
     shopActivity.billingHelper
       .startSetup ( new ShopSetupListener ( this ) );
    }
    catch ( Exception e )
    {
     // Reached by any exception from reading, parsing, building the helper or starting setup.
     Toast
       .makeText (
         shopActivity ,
         "خطا در اتصال به بازار \n لطفا چند لحظه دیگر مجددا امتحان کنید"
           +
           " \n اگر مشکل حل نشد لطفا یکبار  برنامه ساز را حذف کرده و مجددا نصب کنید" ,
         Toast.LENGTH_LONG ).show ();
    }
   }
   else
   {
    Toast
      .makeText (
        shopActivity ,
        "خطا : برنامه بازار روی گوشی دستگاه شما نصب نیست" ,
        Toast.LENGTH_LONG ).show ();
   }
   // Reached whether or not the package check succeeded.
   shopActivity.purchaseButton = (Button) shopActivity
     .findViewById ( R.id.btn_1 );

   // With no stored "version" the default is deriveShopVersionCode(110, ...); ShopPurchaseListener
   // stores deriveShopVersionCode(120, ...) after a successful purchase.
   shopActivity.statusCode = shop
     .decodeShopVersionCode (
       shopActivity.prefs
         .getInt (
           "version" ,
           shop
             .deriveShopVersionCode (
               110 ,
               shopActivity
                 .getBaseContext () ) ) ,
       shopActivity.getBaseContext () );

   shopActivity.purchaseButton
     .setOnClickListener ( new PurchaseClickListener ( this ) );
  }
  else
  {
   Toast.makeText ( shopActivity ,
     "خطا : برنامه Lucky Patcher روی گوشی شما نصب است \n لطفا ابتدا" +
       " این برنامه را حذف کنید" , Toast.LENGTH_LONG ).show ();
   // finish activity
   shopActivity.finish ();
  }
 }
};
