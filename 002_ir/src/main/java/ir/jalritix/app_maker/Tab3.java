/*
 * Shows the lists named in the list_list array in a spinner and keeps the chosen position in the
 * default shared preferences under "list". The stored value is read back each time the view is
 * built, so the choice survives leaving the tab. Each selection is committed at once, so any list
 * editor opened afterwards reads the new position.
 */
package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

// The lists: chooses the list (preference "list") that the list editors work on, as Tab2 does for "menu".
// Its buttons call MainActivity's handlers (android:onClick in tab_3).
public class Tab3 extends Fragment {
	Spinner s1_spinner;
	/**
	 * Shared by onCreateView and the selection listener; it is set before the listener is
	 * attached, so the listener never sees it null.
	 */
	SharedPreferences settings;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_3, container, false);
		settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

		s1_spinner = (Spinner) v.findViewById(R.id.s1);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.list_list, R.layout.spinner_layout);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		s1_spinner.setAdapter(adapter);
		// Restores the saved choice, falling back to 0 when nothing has been stored yet.
		s1_spinner.setSelection(settings.getInt("list", 0));
		s1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("list", position);
				// commit writes synchronously, so the position is on disk before an editor screen
				// started next reads it.
				editor.commit();
			}

			// Left empty so the last stored position stays in force.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return v;
	}
}
