/*
 * Handles the two buttons of the purchase prompt that ListItemClickListener shows for locked rows,
 * starting the shop activity only on the positive button.
 */
package ir.jalritix.myapp;

import android.content.DialogInterface;
import android.content.Intent;

class ShopDialogClickListener implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int id)
    {
        switch (id)
        {
            // BUTTON_POSITIVE opens the shop. BUTTON_NEGATIVE only lets the dialog close.
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(itemClickListener.listActivity, shop.class);
                itemClickListener.listActivity.startActivity(intent);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }

    }
    /**
     * Source of the list activity, used as the context of the shop Intent.
     */
    final ListItemClickListener itemClickListener;
    ShopDialogClickListener(ListItemClickListener adapter) {
        super();
        this.itemClickListener = adapter;
    }
}
