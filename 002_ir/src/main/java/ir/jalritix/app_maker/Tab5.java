package ir.jalritix.app_maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

// The videos: the videos of video.txt, each played in video_player from files/video/<id>.mp4.
public class Tab5 extends Fragment {
	ListView list;
	List<String[]> videos = new ArrayList<String[]>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_5, container, false);
		list = (ListView) v.findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), video_player.class);
				intent.putExtra("audio", Tab4.base(getActivity()) + "files/video/" + videos.get(position)[0] + ".mp4");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		videos = Tab4.items(getActivity(), "video.txt");
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, Tab4.names(videos)));
	}
}
