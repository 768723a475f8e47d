package com.jalrorel.game;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrorel.sdk.android.OptionsScreen;
import com.jalrorel.sdk.android.ScreenManager;
import com.jalrorel.sdk.android.ScrollingTextMesh;
import com.jalrorel.sdk.android.LanguageScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language chosen in the options, by taps: its texts at the start and on the screens built after the choice. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
	private Host host;

	/** Options → Language, a tap on the language at that pixel, back: the options' sound label. */
	private String choose(float y) throws Exception {
		host.tap(208, 361);
		assertTrue(host.showing(LanguageScreen.class, 3000));
		host.tap(180, y);
		host.tap(752, 437);
		assertTrue(host.showing(OptionsScreen.class, 3000));
		return ((ScrollingTextMesh) ((OptionsScreen) ScreenManager.current).soundItem.findById(3000)).getText();
	}

	@Test
	public void theChosenLanguageShowsAtTheStartAndAfterTheChoice() throws Exception {
		// the second language, as a run before this start chose it
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("language", 1).commit();
		host = new Host();
		host.toMainMenu();
		host.tap(119, 297);
		assertTrue(host.showing(OptionsScreen.class, 3000));
		assertTrue(((ScrollingTextMesh) ((OptionsScreen) ScreenManager.current).soundItem.findById(3000)).getText().startsWith("Ton "));
		assertTrue(choose(70).startsWith("Sound "));
		assertTrue(choose(157).startsWith("Ton "));
	}
}
