/*
 * Tests building strand diagrams from words, reducing them in place, concatenating strands and
 * rendering diagrams as text. Before reduction, vertices are named with a v prefix taken from a
 * static counter on `Vertex`. After reduction they are numbered from 1.
 */
package mitenix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StrandTest {
	private static Strand reduced(String word) {
		Strand s = new Strand(word);
		s.reduce();
		return s;
	}

	@Test
	void reducesAWordToItsReducedStrandDiagram() {
		// A generator followed by its matching inverse reduces to a lone source joined to a sink.
		assertEquals("1: source [1->2 (out, in)]\n2: sink [1->2 (out, in)]", reduced("x0y0").generateData());
		assertEquals(10, reduced("x0x1x1").getVertices().size());
	}

	/**
	 * The vertex-list constructor takes only the vertices, so source and sink are copied over
	 * separately before the strand is used.
	 */
	private static Strand fromVertexList(String word) {
		Strand w = new Strand(word);
		Strand s = new Strand(w.getVertices());
		s.setSource(w.getSource());
		s.setSink(w.getSink());
		return s;
	}

	/**
	 * The vertex-list strand is tried both as the receiver and as the argument of `concatenate`.
	 * Each x0y0 and x1y1 pair reduces to just two vertices, a source and a sink.
	 */
	@Test
	void aStrandBuiltFromAVertexListConcatenatesAndReduces() {
		Strand s = fromVertexList("x0");
		s.concatenate(new Strand("y0"));
		s.reduce();
		assertEquals(2, s.getVertices().size());
		Strand t = new Strand("x1");
		t.concatenate(fromVertexList("y1"));
		t.reduce();
		assertEquals(2, t.getVertices().size());
	}

	@Test
	void wordsEqualInFReduceToTheSameDiagramSize() {
		// These two words are expected to be equal in F, so both reduce to diagrams of twelve
		// vertices.
		assertEquals(12, reduced("y0y0x1x0x0").getVertices().size());
		assertEquals(12, reduced("y1y0x1x0x1").getVertices().size());
	}

	@Test
	void listsTheVerticesAndEdgesOfADiagram() {
		// Resets the static counter so the new diagram's names start at v0 and the expected text
		// does not depend on tests that ran earlier.
		Vertex.vertexIterator = 0;
		Strand s = new Strand("x0");
		assertEquals("v0: source [v0->v1 (out, in)]\n"
				+ "v1: split [v0->v1 (left out, in),  v1->v2 (left out, in),  v1->v3 (right out, right in)]\n"
				+ "v2: split [v1->v2 (left out, in),  v2->v4 (left out, left in),  v2->v3 (right out, left in)]\n"
				+ "v3: merge [v2->v3 (right out, left in),  v3->v4 (out, right in),  v1->v3 (right out, right in)]\n"
				+ "v4: merge [v2->v4 (left out, left in),  v4->v5 (out, left in),  v3->v4 (out, right in)]\n"
				+ "v5: sink [v4->v5 (out, in)]", s.generateData());
		assertEquals("{ v0->v1, v1->v2, v1->v3, v2->v4, v2->v3, v3->v4, v4->v5 }", s.generateMathematicaTree());
		s.reduce(); // already reduced: only renamed
		// After renaming, the partial listing numbers the vertices from 1 and lists only each
		// vertex's edges, without their out/in roles.
		assertEquals("1: source (1->2)\n2: split (1->2, 2->3, 2->4)\n3: split (2->3, 3->5, 3->4)\n"
				+ "4: merge (3->4, 4->5, 2->4)\n5: merge (3->5, 5->6, 4->5)\n6: sink (5->6)", s.generatePartialData());
	}
}
