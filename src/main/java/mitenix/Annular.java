/*
 * Stores an annular strand diagram as a list of split and merge vertices, along with a stack of
 * split vertices still to be examined and a cutting path of edges. reduce() pops splits off the
 * stack and applies reductionI or reductionII. Each of these rewires edges through
 * Edge.combineEdge, pushes any split neighbours that may have become reducible, and patches the
 * cutting path. reduce() then collapses adjacent cutting-path entries that are both free loops or
 * share an ID. getComponents() follows, running one breadth-first search per unflagged
 * cutting-path edge to split the reduced diagram into connected pieces. reduce() needs a non-null
 * stack, which only the no-argument and three-argument constructors supply.
 */
package mitenix;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Represents the annular strand digram associated to a pair of conjugate words.
 */

public class Annular {

	/**
	 * When true, both reductions and reduce() print each step and the resulting edge list to
	 * standard output.
	 */
	public boolean printSteps = false;
	public boolean debugReduction1 = false;
	/**
	 * Static, so one switch turns component-search tracing on or off for every diagram;
	 * BFS_Annular reads it.
	 */
	public static boolean debugCCLabel = false;

	/**
	 * When true, reduce() finishes by renaming the remaining vertices "1", "2", … in list order.
	 */
	public boolean rename=true;
	//	FIELDS
	private boolean isFreeLoop; // true if the ASD is a free loop
	private LinkedList<Vertex> vertices; // all the vertices that belong to this annular strand diagram (ASD)
	/**
	 * Holds only split vertices; each vertex's inStack flag mirrors membership so a vertex is not
	 * pushed twice.
	 */
	private Stack<Vertex> stackReduceSplits; // stack used for reduction
	private LinkedList<Edge> cuttingPath; // the minimal cutting path to check for mitenix

	//	CONSTRUCTORS 
	public Annular(){
		// Because the list is empty, setVertices marks this diagram as a free loop, which is the
		// result BFS_Annular returns for a free-loop source.
		this.setVertices(new LinkedList<Vertex>());
		this.stackReduceSplits = new Stack<Vertex>();
		this.cuttingPath = new LinkedList<Edge>();
	}

	/**
	 * Leaves both the stack and the cutting path null.
	 */
	public Annular(LinkedList<Vertex> v){
		this.setVertices(v);
	}
	/**
	 * Used by BFS_Annular to build a component; the stack stays null here.
	 */
	public Annular(LinkedList<Vertex> v, LinkedList<Edge> c){
		this.setVertices(v);
		this.cuttingPath = c;
	}
	public Annular(LinkedList<Vertex> v, Stack<Vertex> s, LinkedList<Edge> c){
		this.setVertices(v);		
		this.stackReduceSplits = s;
		this.cuttingPath = c;
	}

	//	METHODS
	public LinkedList<Vertex> getVertices() {
		return vertices;
	}
	/**
	 * An empty list sets the free-loop flag, but a non-empty list does not clear a flag that is
	 * already set.
	 */
	public void setVertices(LinkedList<Vertex> vertices) {
		this.vertices = vertices;
		if(this.vertices.isEmpty()){
			this.makeFreeLoop();
		}
	}
	public Stack<Vertex> getStackReduceSplits() {
		return stackReduceSplits;
	}
	public void setStackReduceSplits(Stack<Vertex> stackReduceSplits) {
		this.stackReduceSplits = stackReduceSplits;
	}
	public LinkedList<Edge> getCuttingPath() {
		return cuttingPath;
	}
	public void setCuttingPath(LinkedList<Edge> cuttingPath) {
		this.cuttingPath = cuttingPath;
	}

	/**
	 * Lists each vertex's left child edge, plus the right child edge for splits, giving output
	 * like "{a, b, c }".
	 */
	public String generateMathematicaTree(){
		if(this.isFreeLoop){
			return "Free Loop";
		}

		String result = "{";
		Vertex v;
		for(int i=0; i<this.vertices.size(); i++){
			v = this.vertices.get(i);
			result += v.getLeftChildEdge() +", ";
			if(v.getType().equals("split"))result += v.getRightChildEdge() +", ";
		}

		// Drops the trailing ", ". With no vertices the string is just "{", so the trim is skipped
		// and the result is "{ }".
		if(result.length()>=2){
			result = result.substring(0,result.length()-2);
		}
		result = result + " }";

		return result;
	}

	/**
	 * Writes one line per vertex with its three incident edges and their printType. Merges show
	 * two parents and one child; splits show one parent and two children.
	 */
	public String generateData(){

		if(this.isFreeLoop){
			return "Free Loop\n";
		}
		String result = "";
		Vertex v;
		for(int i=0; i<this.vertices.size(); i++){
			v = this.vertices.get(i);
			if(v.getType().equals("merge")) {
				result += v.getName()+": "+v.getType()+" ["+
						v.getLeftParentEdge() +" " +
						v.getLeftParentEdge().printType() + ", "+
						" "+ v.getLeftChildEdge()+ " "+
						v.getLeftChildEdge().printType()+	", "
						+v.getRightParentEdge() + " "+
						v.getRightParentEdge().printType()+"]\n";
			}
			else {
				result += v.getName()+": "+v.getType()+" ["+
						v.getLeftParentEdge() +" " +
						v.getLeftParentEdge().printType() + ", "+
						" "+ v.getLeftChildEdge()+ " "+
						v.getLeftChildEdge().printType()+	", "
						+v.getRightChildEdge() + " "+
						v.getRightChildEdge().printType()+"]\n";
			}
		}

		return result;
	}
	public String generatePartialData(){
		if(this.isFreeLoop){
			return "Free Loop\n";
		}
		String result = "";
		Vertex v;
		for(int i=0; i<this.vertices.size(); i++){
			v = this.vertices.get(i);
			if(v.getType().equals("merge"))result += v.getName()+": "+v.getType()+" ("+
					v.getLeftParentEdge() +", "
					+ v.getLeftChildEdge()+ ", "
					+v.getRightParentEdge()+ ")\n";
			else result += v.getName()+": "+v.getType()+" ("+
					v.getLeftParentEdge() +", "
					+ v.getLeftChildEdge()+ ", "
					+v.getRightChildEdge()+ ")\n";
		}
		return result;
	}
	public void makeFreeLoop(){
		this.isFreeLoop = true;

	}
	public boolean isFreeLoop(){
		return this.isFreeLoop;
	}
	/**
	 * Expects v to be a split whose two child edges enter the same merge c, as checked by
	 * reduce(). Removes v and c, and joins v's incoming edge e1 to c's outgoing edge e4. If the
	 * merge feeds straight back into the split (p==c), the strand closes into a free loop on e1
	 * instead. Otherwise p and gc are pushed when they are splits not yet queued, because the new
	 * joined edge may make them reducible.
	 */
	public void reductionI(Vertex v){
		Vertex p = v.getLeftParent();
		Vertex c = v.getLeftChild();
		Vertex gc = c.getLeftChild();				

		Edge e1 = v.getLeftParentEdge(); Edge e2 = v.getLeftChildEdge();
		Edge e3 = v.getRightChildEdge(); Edge e4 = c.getLeftChildEdge();
		if(p==c){
			e1.makeFreeLoop();
		}
		else {
			e1.combineEdge(e4,this.cuttingPath);

			if(p!=v && p!=c && p.getType().equals("split") && !p.inStack){
				this.stackReduceSplits.push(p);
			}
			p.inStack = true;

			if(gc!=v && gc!=c && gc.getType().equals("split") && !gc.inStack){
				this.stackReduceSplits.push(gc);
			}
			gc.inStack=true;
		}
		// updating the cutting path according to the new edge that was made;
				if(this.cuttingPath.contains(e3)){
					if(this.cuttingPath.contains(e1)){ //cuttingPath contains two edges and thus we remove the edge to be removed
						this.cuttingPath.remove(e3);
					}
					else{ // cutting path still contains one edge and we need to remove the one to be removed while adding one of the two other edges
						int index = this.cuttingPath.indexOf(e3);
						this.cuttingPath.set(index, e1);
					}
					this.cuttingPath.remove(e2);
				}

		this.vertices.remove(v);
		this.vertices.remove(c);

		if(this.printSteps)System.out.println("Reduction 1 on "+v+" generates the following:\n"+this.generateMathematicaTree());
		if(this.debugReduction1)	for(int q=0; q<this.cuttingPath.size(); q++){System.out.println("Cuttingzz: "+this.cuttingPath.get(q) + " --- "+this.cuttingPath.get(q).getID()+"   "+this.cuttingPath.get(q).isFreeLoop());} 
		if(this.printSteps)System.out.println("\n");
	}
	/**
	 * Expects v to be a split whose left parent p is a merge. Replaces the merge-then-split with
	 * two straight strands: right parent e2 joined to right child e5, and left parent e1 joined to
	 * left child e4. Joining an edge to itself closes it into a free loop.
	 */
	public void reductionII(Vertex v){
		Vertex p = v.getLeftParent();

		Edge e1 = p.getLeftParentEdge();
		Edge e2 = p.getRightParentEdge();
		Edge e3 = p.getLeftChildEdge(); Edge e4 = v.getLeftChildEdge();
		Edge e5 = v.getRightChildEdge();
		if(this.printSteps)System.out.println("contains e1 before ?:"+this.cuttingPath.contains(e1));
		if(e5==e2){
			e2.makeFreeLoop();
		}
		else {
			if(this.printSteps)System.out.println("Combining right parent edge ("+e2+") with edge ("+e5+")");
			// When e1 is the same edge as e5, the first join replaces it. Keeping e1 pointing at
			// the edge combineEdge returns makes the second join use the surviving edge.
			if(e1==e5){
				e5 = e2.combineEdge(e5,this.cuttingPath);
				e1 = e5;
			} else{
				e5 = e2.combineEdge(e5,this.cuttingPath); 
			}
		}
		if(e1==e4){
			e1.makeFreeLoop();
		}
		else {
			if(this.printSteps)System.out.println("Combining left parent edge ("+e1+") with edge ("+e4+")");
			// Same aliasing case for the second join: e2 may be the edge just produced, so e2 is
			// updated to the result.
			if(e2==e4){
				e4 = e1.combineEdge(e2,this.cuttingPath);
				e2 = e4;
			} else{
				e4 = e1.combineEdge(e4,this.cuttingPath);
			}
		}
		if(this.printSteps)System.out.println(e2+ " == "+e1 +" is "+(e1==e2));

		// Both endpoints of the two rebuilt strands are checked. Null endpoints, v, p, merges and
		// already-queued vertices are skipped; the remaining splits are pushed.
		LinkedList<Vertex> neighbor = new LinkedList<Vertex>();
		neighbor.add(e1.getSource());neighbor.add(e1.getSink());
		neighbor.add(e2.getSource());neighbor.add(e2.getSink());
		for(Vertex nbr : neighbor) {
			if(nbr == null
					|| nbr ==v || nbr == p || !(nbr.getType().equals("split")) || nbr.inStack) continue;
			this.stackReduceSplits.push(nbr);
			nbr.inStack=true;
		}
		if(this.printSteps)System.out.println("contains e1 after ?:"+this.cuttingPath.contains(e1));
		if(this.printSteps)System.out.println("CP before update = "+this.cuttingPath);

		// Edge e3 disappears. If e2 is absent it takes e3's slot, and e1, if also absent, goes
		// right after it. For example, [a, e3, b] becomes [a, e2, e1, b]. If only e1 is absent it
		// replaces e3. If both are present, e3 is removed.
		if(this.cuttingPath.contains(e3)){	
			if(this.printSteps)System.out.println("contains ----------------------------"+e3);
			boolean replaced = false;
			if(this.cuttingPath.contains(e2) == false){
				int index = this.cuttingPath.indexOf(e3);
				this.cuttingPath.set(index, e2);
				replaced = true;
			}
			if(this.cuttingPath.contains(e1) == false){
				if(replaced){
					int insertIndex =this.cuttingPath.indexOf(e2)+1;
					this.cuttingPath.add(insertIndex,e1);
				} else {
					int index = this.cuttingPath.indexOf(e3);
					this.cuttingPath.set(index, e1);
				}
			}		
			else if(replaced == false){
				this.cuttingPath.remove(e3);

			}

		}
		
		if(this.printSteps)System.out.println("CP AFTER = "+this.cuttingPath);
		this.vertices.remove(v);
		this.vertices.remove(p);

		if(this.printSteps)System.out.println("Reduction 2 on "+v+" generates the following:\n"+this.generateMathematicaTree());
		if(this.debugReduction1)	for(int q=0; q<this.cuttingPath.size(); q++){System.out.println("Cuttingzz: "+this.cuttingPath.get(q) + " --- "+this.cuttingPath.get(q).getID()+"   "+this.cuttingPath.get(q).isFreeLoop());} 
		if(this.printSteps)System.out.println("\n");
	}
	public void reduce(){
		//first we do the unfolds
		if(!this.stackReduceSplits.isEmpty()){ 
			while(!this.stackReduceSplits.isEmpty()){
				if(this.printSteps)System.out.println("Cutting path before reduction: "+this.cuttingPath);
				Vertex v = this.stackReduceSplits.pop();
				v.inStack=false;
				if(this.printSteps)System.out.println("Vertex = "+ v + "    LeftChild = "+ v.getLeftChild()+", LC.LP = "+v.getLeftChild().getLeftParentEdge()+ "       parent = "+ v.getLeftParent() + " , type = "+ v.getLeftParent().getType());
				if(v.getLeftChild().getType().equals("merge") && v.getLeftChildEdge() == v.getLeftChild().getLeftParentEdge()  && v.getRightChildEdge() == v.getLeftChild().getRightParentEdge() ){
					if(this.printSteps)System.out.println("REDUCTION 1 performed on "+v+" --------------------------------------------------");
					this.reductionI(v);
					continue;
				}
				else if(v.getLeftParent().getType().equals("merge")){
					if(this.printSteps)System.out.println("REDUCTION 2 performed on "+v);

					this.reductionII(v);
				}

			}

		}
		else{
			System.out.println("Strand Digram is already reduced. No reductions possible");
		}

		if(this.printSteps)System.out.println("Performing reduction 3 to reduce concentric free loops");
		// Reduction 3: k is not advanced after a removal, so the new neighbouring pair is
		// re-checked. For example, the free loops [L1, L2, L3] followed by a non-loop a with a
		// different ID shrink to [L3, a].
		int k=1;
		while(k < this.cuttingPath.size()){
			if(this.cuttingPath.get(k-1).isFreeLoop() && this.cuttingPath.get(k).isFreeLoop()){
				if(this.printSteps)System.out.println("Free loop "+this.cuttingPath.get(k-1)+" removed");
				this.cuttingPath.remove(k-1);
			}
			else if(this.cuttingPath.get(k-1).getID() == this.cuttingPath.get(k).getID()){
				this.cuttingPath.remove(k-1);
			}
			else k++;
		}
		// No vertices left means every strand reduced to a free loop.
		if(this.vertices.isEmpty()){
			this.makeFreeLoop();
			if(this.printSteps)System.out.println("The ASD is a free loop");
		}

		if(this.printSteps){
			System.out.println("The cutting path after reduction is:");
			for(int i=0; i<this.cuttingPath.size();i++){
				System.out.println(this.cuttingPath.get(i) + " id = "+this.cuttingPath.get(i).getID()+"    Free Loop = "+this.cuttingPath.get(i).isFreeLoop());
			}
		}
		if(this.rename){
			
				for(int i=0; i<this.vertices.size(); i++){
					this.vertices.get(i).setName(Integer.toString(i+1));
				}	
				
			
		}
	}

	
	
	/**
	 * Walks children and parents alike, starting from the source vertex of the given edge, and
	 * collects every reachable vertex. Reached child edges that lie on this diagram's cutting path
	 * are only flagged, not removed; getComponents then skips them, so the same component is not
	 * built twice. The new component's cutting path holds just the starting edge. List contains
	 * makes the walk quadratic in component size.
	 */
	public Annular BFS_Annular(Edge source){
		if(source.isFreeLoop()){
			return new Annular(); // default annular strand diagram is a free loop
		}
		LinkedList<Edge> cp = new LinkedList<>();
		cp.add(source); // add the source as the start of CP and then continue searching for dangling edges
		LinkedList<Vertex> v = new LinkedList<>();
		LinkedList<Edge> e = new LinkedList<>();
		LinkedList<Vertex> q = new LinkedList<>();
		if(this.debugCCLabel){
			System.out.println("initial edge: "+source);
		}
		q.add(source.getSource());
		v.add(source.getSource());
		while(!q.isEmpty()){
			Vertex t = q.removeFirst();  
			if(this.debugCCLabel)System.out.println("Vertex = "+t);
			if(t.getLeftChildEdge()!=null && !e.contains(t.getLeftChildEdge())){
				if(this.debugCCLabel)System.out.println("Adding left edge: "+t.getLeftChildEdge());
				e.add(t.getLeftChildEdge()); 
				if(cuttingPath.contains(t.getLeftChildEdge())){
					t.getLeftChildEdge().flagged=true;
					if(this.debugCCLabel)System.out.println("Removed the following left edge from the cutting path: "+t.getLeftChildEdge());
				}
			}
			if(t.getRightChildEdge()!=null && !e.contains(t.getRightChildEdge())){
				e.add(t.getRightChildEdge());
				if(this.debugCCLabel){ 
					System.out.println("Adding right edge: "+t.getRightChildEdge());
					System.out.println("11111111111111111111111111111111111111111111");
				}
				if(cuttingPath.contains(t.getRightChildEdge())){
					t.getRightChildEdge().flagged=true;
					if(this.debugCCLabel)System.out.println("Removed the following right edge from the cutting path: "+t.getRightChildEdge());
				}
			}
			if(t.getLeftChild()!=null && !v.contains(t.getLeftChild())){
				q.add(t.getLeftChild());
				v.add(t.getLeftChild());
			}
			if(t.getRightChild()!=null && !v.contains(t.getRightChild())){
				q.add(t.getRightChild());
				v.add(t.getRightChild());
			}
			if(t.getLeftParent()!= null && !v.contains(t.getLeftParent())){
				q.add(t.getLeftParent());
				v.add(t.getLeftParent());
			}
			if(t.getRightParent()!= null && !v.contains(t.getRightParent())){
				q.add(t.getRightParent());
				v.add(t.getRightParent());
			}
		}
		return new Annular(v,cp);
	}
	/**
	 * Flags each starting edge before searching from it. Flags are never reset, so a second call
	 * skips every edge already flagged. An empty cutting path yields an empty array.
	 */
	public Annular[] getComponents(){
		LinkedList<Annular> result = new LinkedList<Annular>();
		for(int i=0; i<this.cuttingPath.size(); i++){
			if(this.cuttingPath.get(i).flagged == false){
				if(this.printSteps)System.out.println(this.cuttingPath.get(i));

				this.cuttingPath.get(i).flagged=true; // flag the given edge so that it wont check the same edge again later
				result.add(this.BFS_Annular(this.cuttingPath.get(i)));
			}
		}
		return result.toArray(new Annular[0]);
	}
	/**
	 * Builds a diagram from a word with Strand.close, prints it, reduces it, splits it into
	 * components and prints each one.
	 */
	public static void main(String args[]){
		String word= "x0x0x1y0y1";
		word= "x0x1y0y0y1";
		Strand s = new Strand(word);

		Annular asd = s.close();
		System.out.println("The annular strand diagram for ("+word+") has the following vertices:\n"+asd.generateData());
		asd.reduce();
		Annular[] comps = asd.getComponents();
		System.out.println("Total Vertices = "+asd.getVertices());
		System.out.println("The reduced annular strand diagram of ("+word+") has the following structure:");
		for(int i=0; i<comps.length;i++){
			System.out.println("Component "+(i+1)+":\n"+comps[i].generateData());
		}
	}
}
