package ir.jalritix.myapp;

import android.content.DialogInterface;
import android.content.Intent;

class ShopDialogListener implements DialogInterface.OnClickListener{
	final MenuButtonClickListener buttonListener;

	ShopDialogListener(MenuButtonClickListener paramMenuButtonClickListener){
		this.buttonListener = paramMenuButtonClickListener;
	}

	public void onClick(DialogInterface paramDialogInterface , int paramInt){
		        // Only -1, DialogInterface.BUTTON_POSITIVE, falls through to open the shop screen;
		        // every other button returns without acting.
		        switch (paramInt){
		          default: return;
		          case -1: 
		        }
		        Intent localIntent = new Intent(this.buttonListener.menuActivity, shop.class);     
		    this.buttonListener.menuActivity.startActivity(localIntent);
		            
	 }
}
