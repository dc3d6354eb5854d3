package ir.jalritix.myapp;

// Page Holder For Keep a Reference To the page Instance
public class PageHolder
{
 /**
  * Assigned once in the constructor and never replaced.
  */
 final page pageView;

 // ////////
 public PageHolder ( page pageView )
 {
  this.pageView = pageView;
 }
}
