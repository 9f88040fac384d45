/*
 * Checks the message screen a hint opens when it cannot be used. With none of the kind left, it
 * shows the title Hint and a line of text, animates its root and finishes after a tap. After
 * Answer has ended the game, Use gives the during-a-game notice, which Back closes. game and
 * useHint come from PlayTest.
 */
package com.bellara.codebreaker;

import static com.bellara.codebreaker.PlayTest.*;
import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest {

	@Test
	public void message() {
		GameViewActivity game = game();
		useHint(game, "Shuffle the code");
		DisplayMessageActivity message = (DisplayMessageActivity) Host.next(game);
		assertEquals(List.of("Hint", "You have no hints of this kind left."), Host.texts(message));
		assertNotNull(message.root.getAnimation());
		Host.click(message, "You have no hints of this kind left.");
		Host.idle(300);
		assertTrue(message.isFinishing());
		Host.close(message, game, 0);
		Host.click(game, "Answer");
		Host.click(game, "Use");
		message = (DisplayMessageActivity) Host.next(game);
		assertEquals(List.of("Hint", "Hints can only be used during a game."), Host.texts(message));
		message.onBackPressed();
		Host.idle(300);
		assertTrue(message.isFinishing());
	}
}
