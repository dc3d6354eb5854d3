/*
 * Fragment with a switch and a summary of the app being built, all based on a "path" folder in
 * shared preferences. The default folder is the external storage root. Turning the switch on
 * creates test.txt in that folder, and turning it off deletes the file. On each resume, the
 * fragment shows the saved app name and, if present, the launcher icon under the folder's myapp
 * resource tree, or a default icon otherwise.
 */
package ir.jalritix.app_maker;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class Tab10 extends Fragment {
    String path;
    SharedPreferences settings;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_10, container, false);


        final SwitchCompat my_switch1 = (SwitchCompat) v.findViewById(R.id.my_switch1);
        my_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The path is read again on every toggle, so a change made elsewhere takes effect
                // without recreating the fragment.
                settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                path =settings.getString("path", Environment.getExternalStorageDirectory().getPath() + "/");
                File file = new File(path + "/", "test.txt");
                if(!my_switch1.isChecked()){
                    file.delete();
                }else{
                    try {
                        // createNewFile does nothing and returns false if the file already exists.
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The icon path below is joined without a separator, so the stored "path" must end with
        // "/", as the default does.
        path =settings.getString("path", Environment.getExternalStorageDirectory().getPath() + "/");

        // Both views are looked up in the host activity's hierarchy, not in this fragment's own
        // view.
        TextView txt_name = (TextView) getActivity().findViewById(R.id.txt_name);
        txt_name.setText(settings.getString("app_name", "").trim());
        File file = new File(path + "myapp/res/drawable-xxhdpi-v4/ic_launcher.png");
        ImageView img_icon = (ImageView) getActivity().findViewById(R.id.img_icon);
        // If the icon file is missing, a bundled default is set as the background instead of
        // decoding a bitmap.
        if(file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
            Drawable d = new BitmapDrawable(bitmap);
            img_icon.setImageDrawable(d);
        }else{
            img_icon.setBackgroundResource(R.drawable.icon_def);
        }



    }
}
