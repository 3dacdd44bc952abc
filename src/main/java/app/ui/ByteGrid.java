package app.ui;

/**
 * Holds a type byte together with a two-dimensional array of bytes.
 * */
public final class ByteGrid {
	
	byte type;
	/**
	 * The array is kept by reference, so later changes to the passed matrix show through this
	 * grid.
	 */
	byte[][] grid;

	public ByteGrid(final byte type,final byte[][] matrix) {
		this.type=type;
		this.grid=matrix;
	}//end of constructor
	
}//end of class ByteGrid
