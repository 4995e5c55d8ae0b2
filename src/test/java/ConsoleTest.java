/*
 * Runs the console program Test with standard output captured, splits the printout at each row of
 * 35 asterisks into three runs, and checks that each run is a list of PCs followed by an unbiased
 * ratio in (0, 1]. Ui.trace chooses the trace and settings first, and the second run's PCs must
 * all be among the first run's.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** J12: the console program Test, whose name the JUnit annotation would hide if imported. */
class ConsoleTest {

	@org.junit.jupiter.api.Test
	void runsTheGlobalDetectorThreeTimesAndTheCascadedRunKeepsToTheFirstRunsBranches() throws Exception {
		gui.Ui.trace("FPUZZLE.TRA", 20000, 4);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Test.main(new String[0]);
		} finally {
			// Standard output is restored in finally, so a failing main does not leave later tests
			// writing into the buffer.
			System.setOut(console);
		}
		String[] runs = out.toString().split("\\*{35}\n");
		assertEquals(3, runs.length);
		Set<String> first = null;
		for (int i = 0; i < 3; i++) {
			// the PCs, then the unbiased ratio, printed after the last PC
			String[] parts = runs[i].split("Rata unb:");
			assertEquals(2, parts.length, runs[i]);
			double r = Double.parseDouble(parts[1].trim());
			assertTrue(r > 0 && r <= 1, runs[i]);
			Set<String> pcs = new HashSet<String>(Arrays.asList(parts[0].trim().split("\\s+")));
			assertFalse(pcs.isEmpty());
			if (i == 0) {
				first = pcs;
			} else if (i == 1) {
				assertTrue(first.containsAll(pcs), pcs + " not in " + first);
			}
		}
	}
}
