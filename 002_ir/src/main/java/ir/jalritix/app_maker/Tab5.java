package ir.jalritix.app_maker;

import android.content.Intent;

// The videos: the videos of video.txt, each played in video_player from files/video/<id>.mp4.
public class Tab5 extends Tab4 {
	@Override
	int layout() {
		return R.layout.tab_5;
	}

	@Override
	String file() {
		return "video.txt";
	}

	@Override
	Intent open(String item[]) {
		return new Intent(getActivity(), video_player.class).putExtra("audio", base() + "files/video/" + item[0] + ".mp4");
	}
}
