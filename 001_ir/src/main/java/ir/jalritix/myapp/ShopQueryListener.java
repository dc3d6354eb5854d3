package ir.jalritix.myapp;

import android.util.Log;

import ir.jalritix.myapp.billing.BillingResult;
import ir.jalritix.myapp.billing.Inventory;
import ir.jalritix.myapp.billing.QueryInventoryListener;

// Listener that's called when we finish querying the items and
// subscriptions we own
class ShopQueryListener implements QueryInventoryListener
{
 final shop shopActivity;

 // ////////
 ShopQueryListener(shop shopView)
 {
  this.shopActivity = shopView;
 }

 // ////////

 @Override
 public void onQueryInventoryFinished(BillingResult result, Inventory inventory)
 {
  // A failed query returns before checking is assigned, so checking keeps its earlier value.
  Log.d ( "" , "Query inventory finished." );

  // Is it a failure?
  if ( result.isFailure () )
  {
   Log.d ( "" , "Failed to query inventory: " + result );
   return;
  }

  Log.d ( "" , "Query inventory was successful." );

  // check whether the item is owned
  shopActivity.checking = inventory
    .hasPurchase ( "" );
  // The ownership result lives on the activity in checking; this listener only logs it.
  Log.d ( "" , "User is " +
    ( shopActivity.checking ? "PREMIUM" : "NOT PREMIUM" ) );

  Log.d ( "" , "Initial inventory query finished; enabling main UI." );
 }
};
