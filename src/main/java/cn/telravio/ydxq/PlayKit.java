/*
 * Wraps one MediaPlayer at a time: play releases any earlier player, prepares the url
 * asynchronously and starts it once ready. Completion or a data source error releases the player.
 */
package cn.telravio.ydxq;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

/**
 * Plays one audio url at a time and tells the handler when the playback ends.
 */
public class PlayKit {

	private MediaPlayer player;
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void play(String url) {
		stop();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
				if (handler != null) {
					// Sent after release, so isPlaying is already false when the handler sees
					// message 0.
					handler.sendEmptyMessage(0);
				}
			}
		});
		try {
			player.setDataSource(url);
			// Returns at once; playback starts in onPrepared.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}
}
