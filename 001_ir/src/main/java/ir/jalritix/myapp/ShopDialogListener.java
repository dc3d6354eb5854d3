package ir.jalritix.myapp;

import android.content.DialogInterface;
import android.content.Intent;

class ShopDialogListener implements DialogInterface.OnClickListener{
	final MenuButtonClickListener buttonListener;

	ShopDialogListener(MenuButtonClickListener buttonListener){
		this.buttonListener = buttonListener;
	}

	public void onClick(DialogInterface dialog , int which){
		        // Only DialogInterface.BUTTON_POSITIVE falls through to open the shop screen;
		        // every other button returns without acting.
		        switch (which){
		          default: return;
		          case DialogInterface.BUTTON_POSITIVE: 
		        }
		        Intent intent = new Intent(this.buttonListener.menuActivity, shop.class);     
		    this.buttonListener.menuActivity.startActivity(intent);
		            
	 }
}
