package com.melverio.fruit;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start, not a test: launches GameActivity under Robolectric (which needs JUnit's runner) and
 * plays the script named by -Dscript, one step a line, printing the state after each:
 * frames N | stroke x y x y ... (screen pixels) | back | click view_id | pause | resume | surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {

	@Test
	public void run() throws Exception {
		GameDriver driver = new GameDriver();
		System.out.println("start: " + driver.state());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
			case "frames":
				driver.frames(Integer.parseInt(w[1]));
				break;
			case "stroke":
				float[] xy = new float[w.length - 1];
				for (int i = 1; i < w.length; i++) {
					xy[i - 1] = Float.parseFloat(w[i]);
				}
				driver.stroke(xy);
				break;
			case "back":
				driver.back();
				break;
			case "click":
				driver.click(w[1]);
				break;
			case "pause":
				driver.pause();
				break;
			case "resume":
				driver.resume();
				break;
			case "surface":
				driver.surface();
				break;
			default:
				continue; // blank lines and # comments
			}
			System.out.println(line.trim() + ": " + driver.state());
		}
	}
}
