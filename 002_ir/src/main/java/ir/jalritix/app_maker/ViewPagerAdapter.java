package ir.jalritix.app_maker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter  {
	 
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

 
    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabsumb) 
    { 
        super(fm); 

        this.Titles = mTitles; 
        this.NumbOfTabs = mNumbOfTabsumb; 

    } 
     
	   @Override 
	    public Fragment getItem(int position) 
	    {

	  // tabs are laid out in reverse order: position 0 shows Tab10
	  if(position == 0)
	    {
	    	Tab10 tab10 = new Tab10(); 
	        return tab10; 
	    }  
	     if(position == 1) 
	    {
	    	Tab9 tab9 = new Tab9(); 
	        return tab9; 
	    } 
	     if(position == 2) 
		    {
		    	Tab8 tab8 = new Tab8(); 
		        return tab8; 
		    } 
	     if(position == 3) 
		    {
		    	Tab7 tab7 = new Tab7(); 
		        return tab7; 
		    } 	     
	     if(position == 4) 
		    {
		    	Tab6 tab6 = new Tab6(); 
		        return tab6; 
		    } 
	     if(position == 5) 
		    {
		    	Tab5 tab5 = new Tab5(); 
		        return tab5; 
		    } 
	     if(position == 6)
	     {
	    	Tab4 tab4 = new Tab4(); 
		       return tab4; 
		  }
	     if(position == 7)
	     {
		    	Tab3 tab3 = new Tab3();
		       	return tab3;
		  }
	     if(position == 8)
 	     {
	    	Tab2 tab2 = new Tab2();
	       	return tab2;
	     }
	     if(position == 9)
 	     {
	    	Tab1 tab1 = new Tab1();
	       	return tab1;
	     }
	 
	     return null; 
	  
	    }	

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
