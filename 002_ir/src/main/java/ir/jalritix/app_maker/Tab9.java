/*
 * Inflates the tab_9 layout and has no logic of its own; every action on this tab is wired in that
 * layout.
 */
package ir.jalritix.app_maker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// its buttons call MainActivity's handlers (android:onClick in tab_9)
public class Tab9 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's host adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.tab_9, container, false);
	}
}
