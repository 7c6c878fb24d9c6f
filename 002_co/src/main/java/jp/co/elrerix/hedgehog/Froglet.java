/*
 * Returns the bytes of an array one per get() call, wrapping back to the first byte after the
 * last.
 */
package jp.co.elrerix.hedgehog;

public class Froglet {
	private byte[] bytes;
	private int maxIndex;
	private int index = 0;
	
	public Froglet( byte[] bytes ){
		this.bytes = bytes;
		this.maxIndex = bytes.length - 1;
	}
	
	public byte get(){
		byte result = this.bytes[index];
		if( index < this.maxIndex ){
			index++;	
		}
		else{
			 index = 0;
		}
		return result;
	}
}
