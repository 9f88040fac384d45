/*
 * Records which background tracks SoundService plays in 29.5 simulated seconds when every track
 * lasts 1 second. It then checks that each block of six starts covers all six tracks.
 */
package com.bellara.codebreaker.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellara.codebreaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The background list plays every track once per round of six, each ending starting the next. */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {

	@Test
	public void backgroundTracksDoNotRepeatWithinARound() {
		List<DataSource> played = new ArrayList<>();
		// Robolectric consults this provider each time a player gets a data source, so played
		// keeps the order of tracks; each gets 1000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		Set<DataSource> tracks = new HashSet<>();
		for (int id : new int[] {R.raw.qtr_mile_of_destiny, R.raw.sound_of_the_applause, R.raw.paul_walker,
				R.raw.sunny, R.raw.frozen_club, R.raw.the_realm}) {
			tracks.add(DataSource.toDataSource("android.resource://com.bellara.codebreaker/" + id));
		}
		Robolectric.setupService(SoundService.class).playBackgroundTrack();
		// Tracks start at 0, 1, … 29 s, so idling to 29.5 s gives 30 starts, five rounds of six.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30 * 1000 - 500));
		assertEquals(30, played.size());
		for (int round = 0; round < 30; round += 6) {
			assertEquals(tracks, new HashSet<>(played.subList(round, round + 6)));
		}
	}
}
