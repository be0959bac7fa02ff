/*
 * Unit tests for Maze on a small four-row layout, with no activity input involved. start() runs
 * before each test because the mazes use images the screens build. The tests cover how unpack()
 * splits floors, how movement through tubes and eggs changes the score, and how save files hold
 * unlocks and best times.
 */
package com.ralnozo.easteregg.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnozo.easteregg.GameHarness;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Scanner;

/** The rules the mazes rest on; start() builds the screens, whose images the mazes use. */
public class MazeTest extends GameHarness {
	/** Level 1: a wall at column 2, a down tube at 1, the top of an up tube at 3; an egg each level. */
	private Maze maze(int id, String name) {
		// Every maze here shares one layout, so only the id and name vary; the name decides the
		// save file, with "level.txt" saved as "level.sav".
		return new Maze(id, name, Arrays.asList("T.|J.", "=-|+=", "J....", "====="), context);
	}

	@Before
	public void buildScreens() {
		start();
	}

	@Test
	public void unpackSplitsFloorsAtWallsAndPutsTheStartOnTheTopLevel() {
		Maze m = maze(0, "test.txt");
		m.unpack();
		assertEquals(2, m.numFloors());
		assertEquals(0, m.getPlayerStartingPosition());
		assertEquals(0f, m.getMin(), 0);
		assertEquals(1f, m.getMax(), 0);
		assertEquals("0/2", m.getScorePrintout());
		m.inflate(80, 120, 400, 0, 300, context);
		assertFalse(m.respondToAvatarMovement(0, 0));
	}

	@Test
	public void tubesEndOnTheNextLevelAndEggsCountOnceOnTheirOwnLevel() {
		Maze m = maze(0, "test.txt");
		m.unpack();
		m.inflate(80, 120, 400, 0, 300, context);
		// Stepping onto the down tube's column returns true, and then slide(1) is called until it
		// returns false; steps counts that first move too.
		assertTrue(m.respondToAvatarMovement(1, 1));
		int steps = 1;
		while (m.slide(1)) steps++;
		assertEquals("a ceiling of 210 in steps of 40", 5, steps);
		assertEquals("level 0 is one piece", 4f, m.getMax(), 0);
		// Visiting position 0 twice still counts its egg only once.
		m.respondToAvatarMovement(0, -1);
		m.respondToAvatarMovement(0, 0);
		assertEquals("1/2", m.getScorePrintout());
		assertTrue("level 1's '+' is a tube up from level 0", m.respondToAvatarMovement(3, 1));
		assertEquals("level 1's egg is not taken from level 0", "1/2", m.getScorePrintout());
		while (m.slide(3));
		assertEquals(3f, m.getMin(), 0);
		assertFalse(m.allDone());
		// Taking level 1's egg makes all eggs done, and dismantle() clears that again.
		m.respondToAvatarMovement(3, 0);
		assertTrue(m.allDone());
		m.dismantle();
		assertFalse(m.allDone());
	}

	@Test
	public void bestTimesKeepTiesAndUnlocksAreReadBackFromTheSaveFile() throws Exception {
		// Maze id 0 is open without any save file; contains(1, 1) stands in for a tap inside the
		// icon, which a locked icon refuses.
		assertTrue("the first maze is always open", maze(0, "first.txt").createIcon().contains(1, 1));
		Maze m = maze(5, "level.txt");
		assertFalse("locked", m.createIcon().contains(1, 1));
		m.unlock(context);
		// A new Maze with the same name reads the unlock back from its save file and has no best
		// time yet.
		Maze unlocked = maze(5, "level.txt");
		assertTrue(unlocked.createIcon().contains(1, 1));
		assertEquals("--:--", unlocked.getBestTimeString());
		assertTrue(m.isBetter(75, context));
		// isBetter counts a tie as better and saves it, while 76 seconds is worse and leaves the
		// stored 75.
		assertTrue("a tie counts", m.isBetter(75, context));
		assertFalse(m.isBetter(76, context));
		try (Scanner s = new Scanner(context.openFileInput("level.sav"))) {
			assertEquals(75, s.nextInt());
		}
		// The stored 75 seconds reads back as "01:15".
		assertEquals("01:15", maze(5, "level.txt").getBestTimeString());
		// A name without ".txt" still gets ".sav" appended.
		maze(6, "plain").unlock(context);
		assertTrue(context.getFileStreamPath("plain.sav").exists());
	}
}
