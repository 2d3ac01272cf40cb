/*
 * Exercises the conjugacy checker through `main` and through its direct methods. Two words yield a
 * conjugate or not-conjugate verdict, and invalid words raise errors. A word-list file is sorted
 * into numbered classes that are written to a sorted file in the working directory, while a
 * word-list string can be sorted without writing. Output from `main` is captured by swapping
 * `System.out`. Every test that checks the sorted file deletes it first, so the later read or
 * existence check sees only that run's result.
 */
package mitenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MitenixCheckerTest {
	/**
	 * Expected classes for the words x0, x1, x0x1 and x1x0: the conjugates x0x1 and x1x0 share
	 * class 3, each line ends in CRLF, and a blank line follows each class.
	 */
	private static final String CLASSES = "Class 1:\r\nx0\r\n\r\nClass 2:\r\nx1\r\n\r\nClass 3:\r\nx0x1, x1x0\r\n\r\n";
	private static final File SORTED = new File("sorted wordlist.txt"); // Surefire runs in target/

	/**
	 * The original stream is restored in `finally`, so a `main` that throws still leaves later
	 * tests printing to the console; the result is everything `main` printed.
	 */
	private static String runMain(String... args) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			MitenixChecker.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	void mainChecksTheTwoWordsItIsGiven() throws IOException {
		assertTrue(runMain("x0x1", "x1x0").contains("Conclusion: conjugate"));
		assertTrue(runMain("x0", "x1").contains("Conclusion: NOT conjugate"));
	}

	@Test
	void mainSortsTheWordListFileItIsGiven(@TempDir Path dir) throws IOException {
		// Spaces, newlines and an empty line all separate words here, and the printed text must
		// end with the same listing that is written to the file.
		Path words = Files.writeString(dir.resolve("words.txt"), "x0 x1\n\nx0x1\nx1x0\n");
		SORTED.delete();
		assertTrue(runMain(words.toString()).endsWith(CLASSES));
		assertEquals(CLASSES, Files.readString(SORTED.toPath()));
	}

	@Test
	void decidesConjugacyByIsotopyOfComponents() {
		MitenixChecker checker = new MitenixChecker();
		assertTrue(checker.checkMitenix("x0x0x1y0y1", "x1x0x0x1y0y1y1")); // w and x1 w y1
		assertTrue(checker.checkMitenix("x0y0", "x1x0y0y1")); // two free loops
		assertFalse(checker.checkMitenix("x0", "x1")); // different numbers of components
		assertFalse(checker.checkMitenix("x0", "x0x0")); // components of different sizes
		assertFalse(checker.checkMitenix("x0", "y0")); // reference vertices of different types
		assertFalse(checker.checkMitenix("x0x0", "x1x0")); // no correspondent mirrors the reference
	}

	@Test
	void rejectsWordsThatAreNotInF() {
		MitenixChecker checker = new MitenixChecker();
		// Every rejection is an `IllegalArgumentException` whose message carries the ERROR text.
		// An empty first word is reported as missing input rather than as a word outside F.
		assertEquals("ERROR: Word x2 is not a generator",
				assertThrows(IllegalArgumentException.class, () -> checker.checkMitenix("x0", "x0x2")).getMessage());
		assertEquals("ERROR: Missing Input",
				assertThrows(IllegalArgumentException.class, () -> checker.checkMitenix("", "x0")).getMessage());
		assertTrue(assertThrows(IllegalArgumentException.class, () -> checker.checkMitenix("x0x", "x0"))
				.getMessage().startsWith("ERROR: Input word is not an element of F."));
	}

	@Test
	void sortsAWordListFileIntoClasses(@TempDir Path dir) throws IOException {
		Path words = Files.writeString(dir.resolve("words.txt"), "x0 x1\nx0x1 x1x0\n");
		SORTED.delete();
		assertEquals(CLASSES, new MitenixChecker().checkMitenix(words.toString()));
		assertEquals(CLASSES, Files.readString(SORTED.toPath()));
	}

	@Test
	void sortsAListIgnoringBlankRunsAndWritesOnlyWhenAsked() throws IOException {
		SORTED.delete();
		// Passing false keeps the result in memory only. Leading, trailing and repeated spaces,
		// tabs and runs of blank lines still give the same three classes.
		assertEquals(CLASSES, new MitenixChecker().checkMitenix("  x0 x1 \n\n\nx0x1\tx1x0 ", false));
		assertFalse(SORTED.exists());
	}
}
