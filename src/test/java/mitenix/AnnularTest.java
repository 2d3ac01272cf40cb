/*
 * Checks annular diagrams made by closing a word's strand and reducing it. The identity word
 * becomes one free loop. A word whose reduced diagram keeps four vertices splits into two
 * components, and each component's vertex and edge listing is compared exactly.
 */
package mitenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnnularTest {
	/**
	 * Closing comes before reducing, and the helper hands back the same annular object after it is
	 * reduced in place.
	 */
	private static Annular reduced(String word) {
		Annular asd = new Strand(word).close();
		asd.reduce();
		return asd;
	}

	@Test
	void theIdentityClosesToOneFreeLoop() {
		Annular asd = reduced("x0x1y1y0");
		assertTrue(asd.isFreeLoop());
		Annular[] components = asd.getComponents();
		assertEquals(1, components.length);
		assertEquals("Free Loop\n", components[0].generateData());
	}

	@Test
	void splitsAReducedDiagramIntoItsComponents() {
		Annular asd = reduced("x0x1y0y0y1");
		assertEquals(4, asd.getVertices().size());
		Annular[] components = asd.getComponents();
		assertEquals(2, components.length);
		// The first component lists vertices 3 and 4 and the second lists 1 and 2, so these
		// assertions depend on the order `getComponents` returns.
		assertEquals("3: split [3->3 (right out, in),  3->4 (left out, right in), 3->3 (right out, in)]\n"
				+ "4: merge [4->4 (out, left in),  4->4 (out, left in), 3->4 (left out, right in)]\n", components[0].generateData());
		assertEquals("1: split [1->1 (right out, in),  1->2 (left out, right in), 1->1 (right out, in)]\n"
				+ "2: merge [2->2 (out, left in),  2->2 (out, left in), 1->2 (left out, right in)]\n", components[1].generateData());
	}
}
