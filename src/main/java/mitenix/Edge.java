/*
 * Edge links a source Vertex to a sink Vertex and tracks which slot it fills at each end. Each new
 * edge takes its ID from the static counter edgeIterator, which all edges share. The two-element
 * classNo array holds the source's output slot and the sink's input slot, where 1 means left, 2
 * means right and 0 means none. updateVertices writes those slots into the vertices, combineEdge
 * splices one edge onto another's sink, and a free loop has no endpoints.
 */
package mitenix;

import java.util.LinkedList;

public class Edge {
	public Edge(){
		// The counter only goes up here, so IDs stay unique until outside code resets
		// edgeIterator.
		this.ID = edgeIterator++;
		isFreeLoop = false;
		classNo = new int[2];
		classNo[0] = 0;
		classNo[1] = 0;
	}
	
	public Edge(boolean loopVal) {
		this();
		if (loopVal) {
			makeFreeLoop();
		}
	}
	
	public Edge(Vertex from, Vertex to){//parameterized constructor
		this();
		setSource(from);
		setSink(to);
	}
	
	public Edge(Vertex src, Vertex snk, int[] c) {//parameterized constructor
		this();
		setSource(src);
		setSink(snk);
		setClassNo(c);
		// This must come after setClassNo, because updateVertices reads the slots from classNo.
		updateVertices(src, snk);
	}
	
	/**
	 * Class 1 fills the left slot, class 2 the right slot and class 0 fills nothing; any other
	 * value throws. For example, classNo {2,1} makes this edge src's right child edge and snk's
	 * left parent edge. The source side is set before the sink class is checked, so a bad sink
	 * class still leaves src changed.
	 */
	public void updateVertices(Vertex src, Vertex snk) {
		final int outputClass = getClassNo()[0];
		final int inputClass = getClassNo()[1];
		if (outputClass == 1) {
			src.setLeftChildEdge(this);
		} else if (outputClass == 2) {
			src.setRightChildEdge(this);
		} else if (outputClass != 0) {
			throw new IllegalArgumentException("Edge class value (" + outputClass + ") of the edge (" + 
					toString() + ") is illegal");
		}
		if (inputClass == 1) {
			snk.setLeftParentEdge(this);
		} else if (inputClass == 2) {
			snk.setRightParentEdge(this);
		} else if (inputClass != 0) {
			throw new IllegalArgumentException("Edge class value (" + inputClass + ") of the edge (" + 
					toString() + ") is illegal");
		}
	}
	
	public boolean isFreeLoop() {
		return isFreeLoop;
	}
	
	// sets an edge as a free loop.
	public void makeFreeLoop() {
		isFreeLoop = true;
		source = null;
		sink = null;
		classNo[0] = 0;
		classNo[1] = 0;
	}
	
	public int getID() {
		return ID;
	}
	
	public void setID(int id) {
		this.ID = id;
	}
	
	public Vertex getSource() {
		return source;
	}
	
	public void setSource(Vertex source) {
		this.source = source;
	}
	
	public Vertex getSink() {
		return sink;
	}
	
	public void setSink(Vertex sink) {
		this.sink = sink;
	}
	
	public String toString() {
		return source + "->" + sink;
	}
	
	/**
	 * The edge keeps its source but takes e's sink and input class, then takes over e's slot at
	 * that sink. With input class 0, the sink's slots are left as they were.
	 */
	public Edge combineEdge(Edge e) {
		// set the sink to its new location
		setSink(e.getSink());
		// set its class No to the sink's new value
		getClassNo()[1] = e.getClassNo()[1];
		// Change its label according to the sink's new class no
		if (e.getClassNo()[1] == 1) {
			getSink().setLeftParentEdge(this);
		} else if (e.getClassNo()[1] == 2) {
			getSink().setRightParentEdge(this);
		}
		return this;
	}
	
	public Edge combineEdge(Edge e, LinkedList<Edge> cuttingPath) {
		// Entries are matched to e by ID. If this edge is already on the path, they are just
		// removed. Otherwise this edge goes in at the index where the last one was removed, so [a,
		// e, b] becomes [a, this, b].
		if (cuttingPath.contains(this)) {
			for (int index = 0; index < cuttingPath.size(); ) {
				if (cuttingPath.get(index).getID() == e.getID()) {
					cuttingPath.remove(index);
				} else {
					index++;
				}
			}
		} else {
			int index = 0, i = -1;
			for (; index < cuttingPath.size(); ) {
				if (cuttingPath.get(index).getID() == e.getID()) {
					i = index;
					cuttingPath.remove(index);
				} else {
					index++;
				}
			}
			if (i != -1) {
				cuttingPath.add(i, this);
			}
		}
		setSink(e.getSink());
		getClassNo()[1] = e.getClassNo()[1];
		if (e.getClassNo()[1] == 1) {
			getSink().setLeftParentEdge(this);
		} else if (e.getClassNo()[1] == 2) {
			getSink().setRightParentEdge(this);
		}
		return this;
	}
	
	public int[] getClassNo() {
		return classNo;
	}
	
	public void setClassNo(int[] c) {
		// A null array passes the check. getClassNo hands out this same array, so writes through
		// it change the edge.
		if (c != null && c.length != 2)
			throw new IllegalArgumentException("Class No. cannot be assigned because it doesnt have exactly 2 elements");
		classNo = c;
	}
	
	public String printType() {
		if (isFreeLoop) return "(Free Loop)";
		String out = "", in = "";//edge type
		// Any source class other than 1, including 0, is printed as "right out".
		if (classNo[0] == 1) {
			if (source.getType().equals("merge"))
				out = "out";
			else
				out = "left out";
		} else {
			out = "right out";
		}
		if (classNo[1] == 1) {
			if (sink.getType().equals("split"))
				in = "in";
			else
				in = "left in";
		} else {
			in = "right in";
		}
		return "(" + out + ", " + in + ")";
	}
	
	public static int edgeIterator = 0;
	public boolean flagged = false;
	private Vertex source; // tail
	private Vertex sink; // head
	private int ID;
	private int[] classNo; // output class at the source, input class at the sink
	private boolean isFreeLoop;
	
	
	/**
	 * This checks removal by ID from a list, then combining an edge with itself.
	 */
	public static void main(String[] args) {
		Edge e1 = new Edge();
		Edge e2 = new Edge();
		LinkedList<Edge> cp = new LinkedList<Edge>();
		cp.add(e1);cp.add(e2);
		for (int i = 0; i < cp.size(); i++) {
			System.out.println("Contains: " + i + " --- " + (cp.get(i) == e2));
			if (e2.getID() == cp.get(i).getID()) {
				cp.remove(i);
			}
		}
		System.out.println(e1 == e2);
		e2 = e1.combineEdge(e1);
		System.out.println(e1 == e2);
		for (int i = 0; i < cp.size(); i++) {
			System.out.println("Contains: " + i + " --- " + (cp.get(i) == e2));
		}
		
		String temp = "x0x1y0";
		System.out.println(temp.substring(0, 1));
		System.out.println(temp.substring(temp.length() - 2, temp.length() - 1));
		System.out.println(temp.substring(1, 2));
		System.out.println(temp.substring(temp.length() - 1, temp.length()));
		System.out.println(!temp.substring(0, 1).equals(temp.substring(temp.length() - 2)));
		
	}
}
