/*
 * Treats a flat byte array as a row-major grid of the given width, with cell (x, y) at index y *
 * width + x.
 */
package jp.co.elrerix.hedgehog;

public class Bark {
	
	private byte [] bytes;
	private int width;
	private int height;
	private int remainder;
	
	public Bark( byte [] bytes,int width ){
		this.bytes = bytes;
		this.width = width;
		int len = bytes.length;
		// Height counts only full rows; for example, 10 bytes at width 4 give height 2 and
		// remainder 2.
		this.height = len / width;
		this.remainder = len % width;
	}
	
	public Bark( int size,int width ){
		this( new byte[size],width );
	}
	
	public byte[] get(){
		return bytes;
	}
	
	public byte get( int x,int y ){
		return bytes[ y * this.width + x ];
	}
	
	public void set( byte v,int x,int y ){
		bytes[ y*this.width + x ] = v;
	}
	
	public int getWidth(){
		return this.width;
	}
	
	public int getHeight(){
		return this.height;
	}
	
	public int getRemainder(){
		return this.remainder;
	}
}
