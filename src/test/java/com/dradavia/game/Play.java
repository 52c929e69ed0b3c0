/*
 * Lets a person drive the game from standard input: main runs this class's single test through
 * JUnit, so Robolectric sets up the Android side, and the test hands each parsed line to a
 * GameDriver. Replies are flushed after every handled line, and the final state is printed once
 * input ends.
 */
package com.dradavia.game;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs Load under Robolectric on an 800x480 landscape screen and reads commands from
 * standard input, one a line: wait S, tap X Y, drag X1 Y1 X2 Y2 [...], show.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Play.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		GameDriver driver = GameDriver.start(true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			// Every word after the first must parse as a number, or n becomes null and the line
			// gets the usage text, e.g. "tap 10 x".
			String[] word = line.trim().split("\\s+");
			float[] n = new float[word.length - 1];
			try {
				for (int i = 1; i < word.length; i++) {
					n[i - 1] = Float.parseFloat(word[i]);
				}
			} catch (NumberFormatException e) {
				n = null;
			}
			// A blank line splits to one empty word and is skipped without a flush.
			if (word[0].isEmpty()) {
				continue;
			} else if (n != null && word[0].equals("wait") && n.length == 1) {
				driver.waitSeconds(n[0]);
			} else if (n != null && word[0].equals("tap") && n.length == 2) {
				driver.tap(n[0], n[1]);
			} else if (n != null && word[0].equals("drag") && n.length >= 4 && n.length % 2 == 0) {
				driver.drag(n);
			} else if (word[0].equals("show") && n != null && n.length == 0) {
				System.out.print(driver.show());
			} else {
				System.out.println("? wait S | tap X Y | drag X1 Y1 X2 Y2 [X Y ...] | show");
			}
			System.out.flush();
		}
		System.out.print(driver.show());
	}
}
