package ir.jalritix.myapp;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

// Shares the text of the page that is shown, in the page dialog of a menu or on the page screen
class ShareClickListener implements View.OnClickListener
{
 final Activity activity;

 // ////////
 ShareClickListener ( menu menuView )
 {
  this.activity = menuView;
 }

 ShareClickListener ( page pageView )
 {
  this.activity = pageView;
 }

 // ////////

 public void onClick ( View view )
 {
  String html = activity instanceof menu ? ( (menu) activity ).pageHtml : ( (page) activity ).pageText;
  Intent sharingIntent = new Intent ( Intent.ACTION_SEND );
  sharingIntent.setType ( "text/plain" );
  sharingIntent.putExtra ( Intent.EXTRA_TEXT , Html.fromHtml ( html ).toString () );
  activity.startActivity ( Intent.createChooser ( sharingIntent , "Share" ) );
 }
};
