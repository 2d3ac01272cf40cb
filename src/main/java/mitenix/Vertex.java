package mitenix;

/** Vertex defined.
   * String type:
   * - source: this vertex has no parents and only one child.
   * - split: a vertex not matching 'source' or 'sink' types that has two children and only one parent.
   * - merge: a vertex not matching 'source' or 'sink' types that has two parents and only one child.
   * - sink: this vertex has only one parent and no children.   
   *
   */
 
public class Vertex {
	/**
	 * Shared by every vertex and never reset. Field initializers run in declaration order, so ID
	 * and name take the same value: with the counter at 5, ID is 5, the name is "v5", and the
	 * counter becomes 6.
	 */
	public static int vertexIterator=0;
	private String type;  //Either "source", "sink", "split", or "merge"	
	private Integer ID = vertexIterator;
	public Vertex correspondent; 
	private String name = "v"+Integer.toString(vertexIterator++);	//  The name of this vertex. Initially name = "v"+vertexIterator. vertexIterator is increased afterwards.
	private Edge leftChildEdge; 		//   Edges connecting this vertex to its children and parents
	private Edge rightChildEdge; 
	private Edge leftParentEdge; 
	private Edge rightParentEdge;
	public boolean isPaired;
	public boolean inStack; //true if the vertex is in the stack, false otherwise
	/**
	 * Leaves the type null. getInverse sets it afterwards.
	 */
	public Vertex() {
		inStack = false;
		isPaired = false;
	}
	
	/** Constructs a vertex of the given type
	 * @param type Sets type. Must be "source", "sink", "split", or "merge"
	 */
	public Vertex(String type) {
		this();
		// The type is only validated here. setType accepts any string.
		if(type.equals("source") || type.equals("sink") || type.equals("merge") || type.equals("split"))
			this.type = type;
		else throw new IllegalArgumentException("The type \""+type+ "\" is not allowed for vertices");
	}
	
	public void setID(int id) {
		ID = id;
	}
	public int getID() {
		return ID;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}

	public Vertex getCorrespondent()
	{
		return correspondent;
	}
	public void setCorrespondent(Vertex correspondent)
	{
		this.correspondent = correspondent;
	}
	public Edge getLeftChildEdge() 
	{
		return leftChildEdge;
	}
	public void setLeftChildEdge(Edge leftChildEdge) 
	{
		this.leftChildEdge = leftChildEdge;
	}
	public Edge getRightChildEdge() 
	{
		return rightChildEdge;
	}
	public void setRightChildEdge(Edge rightChildEdge) 
	{
		this.rightChildEdge = rightChildEdge;
	}
	public Edge getLeftParentEdge() 
	{
		return leftParentEdge;
	}
	public void setLeftParentEdge(Edge leftParentEdge) 
	{
		this.leftParentEdge = leftParentEdge;
	}
	public Edge getRightParentEdge() 
	{
		return rightParentEdge;
	}
	public void setRightParentEdge(Edge rightParentEdge) 
	{
		this.rightParentEdge = rightParentEdge;
	}
	
	/**
	 * Returns null when that edge is unset, as for a source's parents or a sink's children.
	 */
	public Vertex getLeftParent() {
		if(leftParentEdge == null)
			return null;
		return getLeftParentEdge().getSource();
	}
	public Vertex getRightParent() {
		if(rightParentEdge == null)
			return null;
		return getRightParentEdge().getSource();
	}
	
	public Vertex getLeftChild() {
		if(leftChildEdge == null)
			return null;
		return getLeftChildEdge().getSink();
	}
	public Vertex getRightChild() {
		if(rightChildEdge == null)
			return null;
		return getRightChildEdge().getSink();
	}
	@Override
	public String toString(){
		return name;
	}
	
}
