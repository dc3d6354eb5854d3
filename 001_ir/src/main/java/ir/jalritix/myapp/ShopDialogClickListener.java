package ir.jalritix.myapp;

import android.content.DialogInterface;
import android.content.Intent;

class ShopDialogClickListener implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int id)
    {
        switch (id)
        {
            // -1 is DialogInterface.BUTTON_POSITIVE and opens the shop. -2, BUTTON_NEGATIVE, only
            // lets the dialog close.
            case -1:
                Intent intent = new Intent(itemClickListener.listActivity, shop.class);
                itemClickListener.listActivity.startActivity(intent);
                break;
            case -2:
                break;
        }

    }
    final ListItemClickListener itemClickListener;
    ShopDialogClickListener(ListItemClickListener adapter) {
        super();
        this.itemClickListener = adapter;
    }
}
