package mitenix;

import java.util.LinkedList;
import java.util.Stack;

/**
 * A strand diagram built from a word over x0, y0, x1, y1. The vertex list always starts with the
 * source and ends with the sink, and getInverse and the print methods rely on that order.
 */
public class Strand {
	int q=0;
	boolean printSteps = false;
	boolean rename = true;					 	//  Allows vertex name changes in reduce()
	private LinkedList<Vertex> vertices;		//	list of vertices in this strand (Return this list on accessor methods)
	private Vertex source; 						//	Reference to source vertex
	private Vertex sink;  						//  Reference to sink vertex
	private Stack<Vertex> stackReduceSplits;	//	Stack to keep record of the splits that need to be reduced

	//	Constructors
	public Strand(){
		vertices = new LinkedList<Vertex>();
		stackReduceSplits = new Stack<Vertex>();
	}
	
	/**
	 *  Constructs a strand from a list of vertices
	 * @param v LinkedList of vertices
	 */
	public Strand(LinkedList<Vertex> v){  
		vertices = v;
		stackReduceSplits = new Stack<Vertex>();
	}
	/**
	 * Constructs a strand from a word string
	 * @param e String Input word with generators (i.e. "x0y0x1y1x0y1")
	 */
	
	public Strand(String e){  //  Constructor
		vertices = new LinkedList<Vertex>();
		stackReduceSplits = new Stack<Vertex>();
		// A word of odd length cannot be cut into two-character generators, so it is rejected
		// before any vertex is built.
		if(e.length()%2 != 0) //Every generator is two characters long
			throw new IllegalArgumentException( "ERROR: Input word is not an element of F.\n"+
											"A legitimate input string must be composed of elements from the set {x0,y0,x1,y1}");
		if(e.length() == 2)	{//  End of recursion 
			if(!e.equals("x0") && !e.equals("x1") && !e.equals("y0") && !e.equals("y1"))
				throw new IllegalArgumentException("ERROR: Word "+e+" is not a generator"); 
			init(e);
		}	
		else if ( e.length() == 0) {
			throw new IllegalArgumentException("ERROR: Missing Input");
		}		
		else {
			// A word of four or more characters becomes its first generator joined to the strand
			// of the rest, so "x0x1x1" is x0 joined to (x1 joined to x1). Each join pushes the
			// split at its seam, so the reduce stack covers every seam.
			init(e.substring(0, 2)); //left-most generator 
			if(e.length() > 2)
				concatenate(new Strand(e.substring(2))); //recurse down to right to get the right factor strand 
		}
	}
	
	//	Accessor Methods
	public Stack<Vertex> getStackReduceSplits(){
		return stackReduceSplits;
	}

	/**
	 * Moves every entry across and leaves the argument empty. The order reverses, so the
	 * argument's top ends up lowest among the new entries.
	 */
	public void setStackReduceSplits(Stack<Vertex> stackReduceSplitsList){
		while(!stackReduceSplitsList.isEmpty()) //i.e. while stack is not empty
			stackReduceSplits.push(stackReduceSplitsList.pop());
	}

	public LinkedList<Vertex> getVertices(){
		return vertices;
	}
	public void setVertices(LinkedList<Vertex> v){
		vertices = v;
	}
	public void setSource(Vertex v){
		source = v;
	}
	public void setSink(Vertex v){
		sink = v;
	}
	public Vertex getSource(){
		return source;
	}
	public Vertex getSink(){
		return sink;
	}

	/**   Initializes a generator into a strand, by making its vertices and edges and adding the vertices to the list
   * @param e generator element
   */
	private void init(String e){ 

		if(e.equals("x0")){  //	Generate a Strand representing x0
			Vertex v0 = new Vertex("source");	
			setSource(v0);
			Vertex v1 = new Vertex("split");
			Vertex v2 = new Vertex("split");
			Vertex v3 = new Vertex("merge");
			Vertex v4 = new Vertex("merge");
			Vertex v5 = new Vertex("sink");
			setSink(v5);
			// The class pairs given to each Edge here are what getInverse swaps.
			new Edge(v0,v1,new int[]{1,1});
			new Edge(v1, v2,new int[]{1,1});
			new Edge(v1, v3,new int[]{2,2});
			new Edge(v2, v4,new int[]{1,1});
			new Edge(v2, v3,new int[]{2,1});
			new Edge(v3, v4,new int[]{1,2});
			new Edge(v4, v5,new int[]{1,1});
			// Adding in source-to-sink order keeps the source at index 0 and the sink last.
			vertices.add(v0);
			vertices.add(v1);
			vertices.add(v2);
			vertices.add(v3);
			vertices.add(v4);
			vertices.add(v5);
		}
		else if(e.equals("x1")){ //	Generate a Strand representing x1
			Vertex v0 = new Vertex("source");
			setSource(v0);
			Vertex v01 = new Vertex("split");
			Vertex v1 = new Vertex("split");
			Vertex v2 = new Vertex("split");
			Vertex v3 = new Vertex("merge");
			Vertex v4 = new Vertex("merge");
			Vertex v50 = new Vertex("merge");
			Vertex v5 = new Vertex("sink");
			setSink(v5);
			new Edge(v0, v01,new int[]{1,1});
			new Edge(v01, v50,new int[]{1,1});
			new Edge(v01, v1,new int[]{2,1});
			new Edge(v1, v2,new int[]{1,1});
			new Edge(v1, v3,new int[]{2,2});
			new Edge(v2, v4,new int[]{1,1});
			new Edge(v2, v3,new int[]{2,1});
			new Edge(v3, v4,new int[]{1,2});
			new Edge(v4, v50,new int[]{1,2});
			new Edge(v50, v5,new int[]{1,1});
			vertices.add(v0);
			vertices.add(v01);
			vertices.add(v1);
			vertices.add(v2);
			vertices.add(v3);
			vertices.add(v4);
			vertices.add(v50);
			vertices.add(v5);
		}
		else if(e.equals("y0")){  //	Generate a Strand representing y0
			// The list is replaced, not appended to. This works because init only runs inside a
			// constructor, while the list is still empty.
			Strand elem = (new Strand ("x0")).getInverse();
			this.setVertices(elem.getVertices());
			this.setSource(elem.getSource());
			this.setSink(elem.getSink());
		}
		else if(e.equals("y1")){  //	Generate a Strand representing y1
			Strand elem = (new Strand ("x1")).getInverse();
			this.setVertices(elem.getVertices());
			this.setSource(elem.getSource());
			this.setSink(elem.getSink());		
		}
		else throw new IllegalArgumentException( "ERROR: Input word is not an element of F.\nA legitimate input string must be composed of elements from the set {x0,y0,x1,y1}");	
	}
	
	/**This method performs the concatenation of the current strand with the input 
	 * Strand s. The resulting Strand is stored in the current diagram instance;
	 * the source vertex of s is removed from s and its remaining vertices are
	 * appended to the current strand.
	 * @param s Strand
	 */
	public void concatenate(Strand s){
		// The edge entering this sink and the edge leaving s's source are combined into one across
		// the seam.
		Vertex merge = this.getSink().getLeftParent();
		Vertex split = s.getSource().getLeftChild();
		merge.getLeftChildEdge().combineEdge(split.getLeftParentEdge());
		// Dropping this sink from the end and s's source from the front keeps the joined list
		// ordered source first, sink last.
		this.getVertices().remove(this.getSink());         //Remove sink vertex
		s.getVertices().remove(s.getSource());    //Remove source vertex
		this.getVertices().addAll(s.getVertices());//Add remaining vertices to the 'this' strand
		this.setSink(s.getSink());

		// The split just after the seam is the new place a reduction can start. s's pending splits
		// are added above it, so they are popped first.
		stackReduceSplits.add(split); //Register the leftmost potential reduction in strand s
		stackReduceSplits.addAll(s.getStackReduceSplits());
		split.inStack = true;
	}
	
	/**This method returns a strand that is the inverse of the current strand, computed swapping the edge class entries, 
	 * split with merge, and source with sink.
	 * @return Strand
	 */
	public Strand getInverse(){  
		// Result vertices start untyped and get their type in the second loop.
		Strand result = new Strand();
		for(int j=0; j<vertices.size(); j++) {
			result.getVertices().add(new Vertex());
			// Overwrites the IDs of this strand's vertices with their list indices so they can
			// serve as positions below. Any earlier ID is lost.
			vertices.get(j).setID(j);
		}
		// Vertex i maps to result index invertedID-i, which reverses the order. With 6 vertices,
		// index 1 maps to index 4, and the source at 0 becomes the sink at 5.
		int invertedID = vertices.size()-1;

		for(int i=0; i<vertices.size(); i++) {	
			Vertex v = result.getVertices().get(invertedID-i);
			Vertex parent, child;
			// Index 0 is this strand's source, so its image is the result's sink.
			if (i==0) { 
				v.setType( "sink");
				Vertex parentCorrespondent = vertices.get(i).getLeftChild();
				parent = result.getVertices().get(invertedID-parentCorrespondent.getID());
				new Edge(parent, v,new int[]{1,1});
				result.setSink(v);
			} else if (i==vertices.size()-1) {
				v.setType("source");
				Vertex childCorrespondent = vertices.get(i).getLeftParent();
				child = result.getVertices().get(invertedID-childCorrespondent.getID());
				new Edge(v, child,new int[]{1,1});
				result.setSource(v);
			}else{
				Vertex l_parent, r_parent, l_child,r_child;
				int[] edgeClass;
				Vertex correspondent = vertices.get(i);
				// A split becomes a merge and a merge becomes a split. Each edge is reversed and
				// its class pair swapped, so {2,1} becomes {1,2}.
				if (correspondent.getType().equals("split")) {
					v.setType("merge");
					l_parent = result.getVertices().get(invertedID-correspondent.getLeftChild().getID());
					edgeClass = correspondent.getLeftChildEdge().getClassNo();
					new Edge(l_parent, v, new int[]{edgeClass[1],edgeClass[0]});
					r_parent = result.getVertices().get(invertedID-correspondent.getRightChild().getID());
					edgeClass = correspondent.getRightChildEdge().getClassNo();
					new Edge(r_parent, v, new int[]{edgeClass[1],edgeClass[0]});
					child = result.getVertices().get(invertedID-correspondent.getLeftParent().getID());
					edgeClass = correspondent.getLeftParentEdge().getClassNo();
					new Edge(v, child,  new int[]{edgeClass[1],edgeClass[0]});
				} else {
					v.setType("split");
					l_child = result.getVertices().get(invertedID-correspondent.getLeftParent().getID());
					edgeClass = correspondent.getLeftParentEdge().getClassNo();
					new Edge(v, l_child, new int[]{edgeClass[1],edgeClass[0]});
					r_child = result.getVertices().get(invertedID-correspondent.getRightParent().getID());
					edgeClass = correspondent.getRightParentEdge().getClassNo();
					new Edge(v, r_child, new int[]{edgeClass[1],edgeClass[0]});
					parent = result.getVertices().get(invertedID-correspondent.getLeftChild().getID());
					edgeClass = correspondent.getLeftChildEdge().getClassNo();
					new Edge(parent, v, new int[]{edgeClass[1],edgeClass[0]});
				}
			}
		}
		return result;
	}
	
	/**This method closes the strand diagram into an Annular diagram, joining
	* the sink edge with the source edge.
	* @return Annular
	*/
	public Annular close(){
		Edge e1 = this.getSink().getLeftParentEdge();
		Edge e2 = this.getSource().getLeftChildEdge();
		e1.combineEdge(e2);
		// After closing there is no source or sink, so the list holds only splits and merges.
		vertices.remove(source);
		vertices.remove(sink);
		stackReduceSplits.add(e1.getSink());
		LinkedList<Edge> cuttingPath = new LinkedList<Edge>();		//create cutting path that will allow to restore the diagram
		cuttingPath.add(e1);
		return new Annular(vertices, stackReduceSplits, cuttingPath);
	}	

	/**This method returns a String listing the child edges of the vertices in this tree:
	* the left child edge of every vertex but the sink, and also the right child edge of each split.
	* @return String
	*/
	public String generateMathematicaTree(){
		String result = "";
		result += "{ ";
		result += vertices.get(0).getLeftChildEdge()+", ";
		// The loop stops before the last vertex, so the sink, which has no child edge, is skipped.
		for(int i=1; i<vertices.size()-1; i++) {
			result += vertices.get(i).getLeftChildEdge()+", ";
			if(vertices.get(i).getType().equals("split"))
				result = result+ vertices.get(i).getRightChildEdge()+", ";
		}
		// Drops the trailing ", ". At least one edge is always written, so the string is long
		// enough. An empty vertex list would already fail at get(0).
		result = result.substring(0, result.length()-2);
		result += " }";
		return result;
	}
	
	/**This method returns a String where each Vertex in this tree is listed
	 * with its name, its type and its edges, each edge followed by its printed type.
	 * @return String
	 */
	public String generateData() {
		String result = "";
		// The source and sink are printed from their fields, so the loop covers only the interior
		// indices.
		result+= source.getName()+": "+source.getType()+" [" + source.getLeftChildEdge()+" (out, in)]\n";
		for(int i=1; i<vertices.size()-1; i++){
			Vertex v = vertices.get(i);
			// A merge has a second parent edge, while a split has a second child edge.
			if (v.getType().equals("merge")){
				result+= v.getName()+": "+v.getType()+" [" + v.getLeftParentEdge() + " "+ v.getLeftParentEdge().printType() + ",  " + v.getLeftChildEdge()+" " + 	v.getLeftChildEdge().printType() +",  " + v.getRightParentEdge()+" "+ v.getRightParentEdge().printType()+"]\n";
			} else { 
				result+= v.getName()+": "+v.getType()+" [" + v.getLeftParentEdge() + " "+ v.getLeftParentEdge().printType() + ",  " + v.getLeftChildEdge()+" " + 	v.getLeftChildEdge().printType() +",  " + v.getRightChildEdge()+" "+ v.getRightChildEdge().printType()+"]\n";
			}
		}
		result+= sink.getName()+": "+sink.getType()+" [" + sink.getLeftParentEdge()+" (out, in)]";
		return result;
	}
	
	/**This method returns a String where each Vertex in this tree is listed
	 * with its name, its type and its edges.
	  @return String
    */
	public String generatePartialData() {
		String result = "";
		result+= source.getName()+": "+source.getType()+" (" + source.getLeftChildEdge()+")\n";
		for(int i=1; i<vertices.size()-1; i++){
			Vertex v = vertices.get(i);
			if (v.getType().equals("merge")){
				result+= v.getName()+": "+v.getType()+" (" + v.getLeftParentEdge() + ", "+  v.getLeftChildEdge()+", "+  v.getRightParentEdge()+")\n";
			} else { 
				result+= v.getName()+": "+v.getType()+" (" + v.getLeftParentEdge() + ", "+  v.getLeftChildEdge()+", "+  v.getRightChildEdge()+")\n";
			}
		}
		result+= sink.getName()+": "+sink.getType()+" (" + sink.getLeftParentEdge()+")";
		return result;
	}
	
	/**This method executes Reduction I, as follows:
	 * the child edges of the split v are the parent edges of its child merge w.
	 * Both v and w are deleted, and the parent edge of v is combined with the child edge of w.
	 * Neighbouring splits are pushed as potential reductions.
     * @param v Vertex
     */
	public void reductionI(Vertex v) {
		// Precondition, checked in reduce(): v is a split whose two child edges both enter the
		// same merge.
		Vertex parent = v.getLeftParent();
		Vertex child = v.getLeftChild();
		Vertex gc = child.getLeftChild();
		Edge e1 = v.getLeftParentEdge();
		Edge e4 = child.getLeftChildEdge();
		// The edge into v and the edge out of its merge become one, bypassing both vertices
		// removed below.
		e1.combineEdge(e4);
		// Only splits are pushed, and never v or its merge, which are about to be removed. inStack
		// stops a vertex from entering the stack twice.
		if(parent!=v && parent!=child && parent.getType().equals("split") && !parent.inStack){
			stackReduceSplits.push(parent); 
		} parent.inStack = true;
		if(gc!=v && gc!=child && gc.getType().equals("split") && !gc.inStack){
			stackReduceSplits.push(gc); 
		} gc.inStack = true;
		vertices.remove(v);
		vertices.remove(child);
	}
	/**This method executes Reduction II, as follows:
	 * the split v and its merge parent are deleted, the parent edges of the merge
	 * being combined with the child edges of v. Neighbouring splits are pushed as potential reductions.
	 * @param v Vertex
	 */
	public void reductionII(Vertex v) {
		// Precondition: the left parent of v is a merge.
		Vertex parent = v.getLeftParent();
		Edge e1 = parent.getLeftParentEdge();
		Edge e2 = parent.getRightParentEdge();
		Edge e4 = v.getLeftChildEdge();
		Edge e5 = v.getRightChildEdge();
		// The merge's right parent edge is joined to v's right child edge and its left to v's
		// left, so each side stays on its own side.
		e2.combineEdge(e5);   
		e1.combineEdge(e4);
		LinkedList <Vertex> neighbor = new LinkedList <Vertex>();  //list of candidates to be pushed as potentials 
		// The endpoints of the two joined edges are the only vertices whose neighbours changed.
		// Null entries are skipped.
		neighbor.add(e1.getSource());
		neighbor.add(e1.getSink());
		neighbor.add(e2.getSource());
		neighbor.add(e2.getSink());
		for (Vertex nbr:neighbor) {
			if (nbr!=null && nbr!=v && nbr!=parent && nbr.getType().equals("split") &&!nbr.inStack){
				stackReduceSplits.push(nbr); nbr.inStack = true;
			}
		}
		vertices.remove(v);
		vertices.remove(parent);
}

	/**This method reduces (if possible) the strand
	 * diagram of an element.	 
	 */
	public void reduce() {
		if (!stackReduceSplits.isEmpty()){
			while (!stackReduceSplits.isEmpty()) {
				// inStack is cleared on pop, so a later reduction can push v again if nothing
				// applies to it now.
				Vertex v = stackReduceSplits.pop();
				v.inStack = false;
				if(printSteps) System.out.println("Vertex = "+ v +"    LeftChild = " + v.getLeftChild() + ", LC.LP = "+ v.getLeftChild().getLeftParentEdge()+"       parent = "+v.getLeftParent()+" , type = " + v.getLeftParent().getType());
				if ((v.getLeftChild().getType().equals("merge")&& (v.getLeftChildEdge()==v.getLeftChild().getLeftParentEdge()) &&   //one child edge same as one parent edge
						(v.getRightChildEdge()==v.getLeftChild().getRightParentEdge()))) {  				//and the other edge also the same 
					if(printSteps) System.out.println( "REDUCTION 1 performed on "+v);
					reductionI(v);
				}	
				else if  (v.getLeftParent().getType().equals("merge")){ 	
					if(printSteps) System.out.println( "REDUCTION 2 performed on "+v);
					reductionII(v);					   //Executes reduction II on a potential vertex
				}
			}
		}
		else System.out.println("Strand Digram is already reduced. No reductions possible");
		// Renaming runs even when nothing was reduced. Names become "1".."n" in list order, so the
		// source is always "1".
		if (rename) 
			for (int i=0; i<vertices.size(); i++) 
				vertices.get(i).setName(Integer.toString(i+1));
	}
	
	public static void main(String []args) {	
		// Demo: prints the diagram of a three-generator word before and after reduce().
		String word = "x0x1x1";
		Strand s =new Strand(word);
		System.out.println("The strand diagram for ("+word+") has the following vertices:");
		System.out.println(s.generateData());
		s.reduce();
		System.out.println("\nThe REDUCED strand diagram for ("+word+") has the following vertices:");
		System.out.println(s.generateData());
}
}
