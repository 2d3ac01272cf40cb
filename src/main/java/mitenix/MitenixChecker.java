package mitenix;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.Stack;

public class MitenixChecker {
	public boolean printSteps = true;
	public static boolean debugCCLabel = false;
	/**
	 * This method checks if two diagrams are *ISOTOPIC* (based on same endpoints).
	 * if all corresponding vertices reachable from c1 and c2 are connected to each other in the same way through edges.
	 * This is done through a depth-first search on the component of c1.
	 * @param c1 reference vertex of the first component
	 * @param c2 vertex of the second component assumed to correspond to c1
	 * @return true if the two components mirror each other from these vertices
	 */
	public boolean checkIsotopy_per_reference(Vertex c1, Vertex c2) {
		// Depth-first walk that pairs v with its correspondent w. Every vertex has three
		// neighbours: a merge has two parents and one child, a split has one parent and two
		// children. isPaired marks both sides, but correspondent is only set on c1's side, so
		// callers must clear these flags first.
		Stack<Vertex> s = new Stack<Vertex>();
		c1.correspondent = c2;
		s.push(c1); c1.isPaired = true; c2.isPaired = true;
		
		while (!s.isEmpty()) {// keep going until we map the entire component
			Vertex v, w, x, y, p, q;

			v = s.pop();
			w = v.getCorrespondent();

			// check the outputs
			x = v.getLeftChild();
			y = w.getLeftChild();

			// check the inputs
			p = v.getLeftParent();
			q = w.getLeftParent();

			// if they're different vertices we fail it right away.
			if (v.getType().equals("merge")) {// check for both input and output
				Vertex a,b;
				a = v.getRightParent();
				b = w.getRightParent();
				if (x.getType().equals(y.getType()) && a.getType().equals(b.getType()) && 
						p.getType().equals(q.getType())) {
					// One side already visited while the other is not means the shapes have
					// diverged. When both are visited, the recorded correspondent must be exactly
					// the vertex on the other side.
					if ((x.isPaired == y.isPaired) && (a.isPaired == b.isPaired) && (p.isPaired == q.isPaired)) {
						if (!x.isPaired) {
							s.push(x);
							x.isPaired = true;
							x.correspondent = y;
							y.isPaired = true;
						} else if (x.correspondent != y) {
							return false;
						}
						if (!a.isPaired) {
							s.push(a);
							a.isPaired = true;
							a.correspondent = b;
							b.isPaired = true;
						} else if (a.correspondent != b) {
							return false;
						}
						if (!p.isPaired) {
							s.push(p);
							p.isPaired = true;
							p.correspondent = q;
							q.isPaired = true;
						} else if (p.correspondent != q) {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else { // v must be a split vertex.
				if (!x.getType().equals(y.getType()) || !v.getRightChild().getType().equals(w.getRightChild().getType()) || !p.getType().equals(q.getType())) {
					return false;
				}
				if (x.isPaired == y.isPaired && v.getRightChild().isPaired == w.getRightChild().isPaired && p.isPaired == q.isPaired) {
					if (!x.isPaired) {
						s.push(x);
						x.isPaired = true;
						x.correspondent = y;
						y.isPaired = true;
					} else if (x.correspondent != y) {
						return false;
					}
					if (!v.getRightChild().isPaired) {
						s.push(v.getRightChild());
						v.getRightChild().isPaired = true;
						v.getRightChild().correspondent = w.getRightChild();
						w.getRightChild().isPaired = true;
					} else if (v.getRightChild().correspondent != w.getRightChild()) {
						return false;
					}
					if (!p.isPaired) {
						s.push(p);
						p.isPaired = true;
						p.correspondent = q;
						q.isPaired = true;
					} else if (p.correspondent != q) {
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return true; // if we got this far, it mirrors!
	}
	
	public boolean checkIsotopy_per_component(Annular _c1, Annular _c2) {
		Vertex[] c1 = _c1.getVertices().toArray(new Vertex[0]);
		Vertex[] c2 = _c2.getVertices().toArray(new Vertex[0]);
		
		// check quickly if the two components have the same number of vertices.
		if (c1.length != c2.length) {
			return false;
		}
		
		// check if the first component is a free loop
		if (_c1.isFreeLoop()) {
			// Only _c1 is tested for a free loop; the match then rests solely on the equal vertex
			// counts checked above.
			return true; // they have already been checked to have same length.
		}
		
		// Otherwise we start from a reference vertex of _c1 and try every
		// possible correspondent vertex in _c2.
		
		// Clear Pairing and Correspondent Labels. (won't affect reference but is easier).
		for (int j = 0; j < c2.length; j++) {
			// Both arrays have the same length here, so one index covers both; correspondent is
			// cleared only on c1 because only that side reads it.
			c1[j].isPaired = false;
			c1[j].correspondent = null;
			c2[j].isPaired = false;
		}
	
		// The reference is the sink of the first cutting-path edge, so any component that is not a
		// free loop needs a non-empty cutting path.
		Vertex referenceCP = _c1.getCuttingPath().get(0).getSink();
		Vertex tempCorr = _c2.getCuttingPath().get(0).getSink();
		
		// We will also have to make an array for all possible component 
		// correspondents and then loop through each of them
		
		// First we check if both of these are the same type
		if (!referenceCP.getType().equals(tempCorr.getType())) {
			return false; // no wriggling room here.
		} else {
			LinkedList<Vertex> possibleCorrs = new LinkedList<Vertex>();
			// Since they are the same type, we can examine them together.
			if (referenceCP.getType().equals("merge")) {
				// isPaired serves as a visited mark here. The walk follows left children from a
				// merge, or left parents from a split, until it returns to a vertex already seen;
				// every vertex on that cycle becomes a candidate.
				while (!tempCorr.isPaired) {
					possibleCorrs.add(tempCorr);
					tempCorr.isPaired = true;
					tempCorr = tempCorr.getLeftChild(); // merge to merge reference point traversal
				}
			} else {
				while (!tempCorr.isPaired) {
					possibleCorrs.add(tempCorr);
					tempCorr.isPaired = true;
					tempCorr = tempCorr.getLeftParent(); // split to split reference point traversal
				}
			}
			Vertex[] possibleCorrespondents = possibleCorrs.toArray(new Vertex[0]);
			
			for (int i = 0; i < possibleCorrespondents.length; i++) {
				// grab the correspondent from the list of possible ones and try it
				Vertex v = possibleCorrespondents[i];
				// this is to clear the paired and correspondent labels
				for (int j = 0; j < c2.length; j++) {
					// Each attempt starts from cleared flags, because a failed attempt leaves
					// partial pairings and the candidate walk left c2 marked.
					c1[j].isPaired = false;
					c1[j].correspondent = null;
					c2[j].isPaired = false;
				}
				if (checkIsotopy_per_reference(referenceCP, v)) {
					return true; // found a matching correspondent
				}
			}
			return false; // otherwise we failed at all corresponding correspondents
		}
	}
	
	/**
	 * This method checks if two diagrams are ISOTOPIC.
	 * It is done through an iterative check on components.
	 * All we have to do is check if each corresponding component is similar (all component correspondents and their correspondents, etc.)
	 * @param c1 components of the first reduced annular strand diagram
	 * @param c2 components of the second reduced annular strand diagram
	 * @param w1 first word
	 * @param w2 second word
	 * @return true if every pair of corresponding components is isotopic
	 */
	public boolean checkIsotopy(Annular[] c1, Annular[] c2, String w1, String w2) {
		// if the strands have different number of components, they definitely aren't isotopic.
		if (c1.length != c2.length) {
			if (printSteps)
				System.out.println("The two words (" + w1 + ") and (" + w2 + ") have different number of"
					+ " reduced annular strand diagram components. Hence they are not isotopic");
			return false;
		}
		
		// iterative check
		for (int i = 0; i < c1.length; i++) {
			boolean isComponentIsotopic = checkIsotopy_per_component(c1[i], c2[i]);
			if (printSteps)
				System.out.println("Are components " + (i + 1) + " isotopic? ---- Answer: "
					+ isComponentIsotopic);
			if (!isComponentIsotopic) {
				if (printSteps)
					System.out.println("Therefore (" + w1 + ") and (" + w2 + ") are not isotopic");
				return false;
			}
		}
		if (printSteps)
			System.out.println("Therefore (" + w1 + ") and (" + w2 + ") are isotopic");
		return true;
	}

	/**
	 * This method checks if the two elements, w1 and w2 are in the same 
	 * mitenix class.
	 * 
	 * We do this first by computing the strand diagram, and transforming it into its reduced annular 
	 * strand diagram. Then we check it by a series of isotopy checks in each segment.
	 * 
	 * @param w1 - first element
	 * @param w2 - second element
	 * @return true if conjugate, false otherwise
	 */
	public boolean checkMitenix(String w1, String w2) 
		throws IllegalArgumentException {
		boolean isConjugate = false;
		try {	
			// resetting iterators
			Vertex.vertexIterator = 0;
			Edge.edgeIterator = 0;
	
			if (printSteps)
				System.out.println("w1 = (" + w1 + ")   w2 = (" + w2 + ")");
	
			// closing strand #1
			Strand s1 = new Strand(w1);
			Annular asd1 = s1.close();

			// reducing asd1
			asd1.reduce();	
			Annular[] components1 = asd1.getComponents();
			
			// close strand #2
			Strand s2 = new Strand(w2);
			Annular asd2 = s2.close();
	
			// reducing asd2	
			asd2.reduce();	
			Annular[] components2 = asd2.getComponents();
			
			// now we check if components 1 and components2 are isotopic
			isConjugate = checkIsotopy(components1, components2, w1, w2);
	
			if (isConjugate)
				System.out.println("Conclusion: conjugate");
			else
				System.out.println("Conclusion: NOT conjugate");
		} catch (IllegalArgumentException e) {
			// The message is printed, then the exception is rethrown so the caller still sees the
			// failure.
			System.out.println(e.getMessage());
			throw e;
		}
		return isConjugate;
	}
	
	/**
	 * This method sorts all elements from a word list into mitenix classes
	 * and writes them into the text file "sorted wordlist.txt", overwriting it.
	 * @param list corresponds to the name of the wordlist file
	 * @return a string with the entire sorted list.
	 */
	public String checkMitenix(String list) throws IOException {
		Scanner input = new Scanner(new FileReader(list));
		ArrayList<ArrayList<String>> mitenixClasses = new ArrayList<ArrayList<String>>();
		ArrayList<Annular[]> reducedMitenixClasses = new ArrayList<Annular[]>();

		while (input.hasNext()) {
			// This switches step printing off for the lifetime of this checker, not just this
			// loop.
			printSteps = false;
			
			String word = input.next();
			
			Strand s = new Strand(word);
			Annular asd = s.close();
			asd.reduce();
			Annular[] components = asd.getComponents();
			
			boolean mitenixFound = false;
			// Each word is compared only with the reduced components of a class's first word. The
			// first matching class wins, and a word that matches none starts a new class.
			for (int j = 0; !mitenixFound && j < reducedMitenixClasses.size(); j++) {
				if (checkIsotopy(reducedMitenixClasses.get(j), components, mitenixClasses.get(j).get(0), word)) {
					mitenixClasses.get(j).add(word);
					mitenixFound = true;
				}
			}
			if (!mitenixFound) {
				mitenixClasses.add(new ArrayList<String>());
				mitenixClasses.get(mitenixClasses.size() - 1).add(word);
				reducedMitenixClasses.add(components);
			}
		}
		
		// The file is created in the working directory, and any earlier contents are overwritten.
		FileWriter fstream = new FileWriter("sorted wordlist.txt");
		String result = "";
		
		System.out.println("The sorted list of mitenix classes are shown below:\n");
		for (int i = 0; i < mitenixClasses.size(); i++) {
			String temp = mitenixClasses.get(i).toString();
			// Cutting the brackets off the list's toString turns "[x0, x0x1]" into "x0, x0x1".
			String output = "Class " + (i + 1) + ":\r\n" + 
					temp.substring(1, temp.length() - 1) + "\r\n\r\n";
			System.out.print(output);
			fstream.write(output);
			result += output;
		}
		fstream.close();
		
		return result;
	}
	
	public String checkMitenix(String list, boolean writeToFile) throws IllegalArgumentException, IOException {
		ArrayList<ArrayList<String>> mitenixClasses = new ArrayList<ArrayList<String>>();
		ArrayList<Annular[]> reducedMitenixClasses = new ArrayList<Annular[]>();
		// Input that starts with whitespace yields an empty first token, which the check below
		// skips.
		String[] words = list.split("\\s+");
		for (int p = 0; p < words.length; p++) {
			String word = words[p];
			if (!words[p].equals("")) {// ignore white spaces.
				System.out.println("w = " + word);
				
				Strand s = new Strand(word);
				Annular asd = s.close();
				asd.reduce();
				Annular[] components = asd.getComponents();
				boolean mitenixFound = false;
				for (int j = 0; !mitenixFound && j < reducedMitenixClasses.size(); j++) {
					if (checkIsotopy(reducedMitenixClasses.get(j), components, mitenixClasses.get(j).get(0), word)) {
						mitenixClasses.get(j).add(word);
						mitenixFound = true;
					}
				}
				if (!mitenixFound) {
					mitenixClasses.add(new ArrayList<String>());
					mitenixClasses.get(mitenixClasses.size() - 1).add(word);
					reducedMitenixClasses.add(components);
				}
			}
		}
		
		String result = "";
		System.out.println("The sorted list of mitenix classes are shown below:\n");
		for (int i = 0; i < mitenixClasses.size(); i++) {
			String temp = mitenixClasses.get(i).toString();
			String output = "Class " + (i + 1) + ":\r\n" + 
					temp.substring(1, temp.length() - 1) + "\r\n\r\n";
			System.out.print(output);
			result += output;
		}
		
		if (writeToFile) {
			FileWriter fstream = new FileWriter("sorted wordlist.txt");
			fstream.write(result);
			fstream.close();
		}
		return result;
	}
	
	/**
	 * tiny function to return all elements in a text file as one huge string.
	 * @param list the file to read
	 * @return the file's lines, each followed by a newline
	 */
	public String readFile(File list) throws IOException {
		Scanner input = new Scanner(new FileReader(list));
		String result = "";
		// hasNext returns false once only whitespace remains, so trailing blank lines are dropped.
		while (input.hasNext()) {
			result += input.nextLine() + "\n";
		}
		return result;
	}
	
	/**
	 * Either sorts the word list in the file args[0] into its mitenix classes
	 * or checks the pair of words args[0], args[1] (a sample pair without arguments) for mitenix.
	 */
	public static void main(String[] args) throws IOException {
		MitenixChecker checker = new MitenixChecker();	
		// Exactly one argument selects file mode. Otherwise the sample pair is used unless exactly
		// two arguments are given, so three or more are ignored.
		boolean checkFiles = args.length == 1;
		
		if (checkFiles) {
			String list = args[0];
			list = checker.readFile(new File(list));
			checker.checkMitenix(list, true);
		} else {
			
			String w1, w2;
			w1 = "x0x0x1y0y1";
			w2 = "x0x0x1y0y1y0y1x0x1";
			if (args.length == 2) {
				w1 = args[0];
				w2 = args[1];
			}
			checker.checkMitenix(w1, w2);
		}
	}

}
