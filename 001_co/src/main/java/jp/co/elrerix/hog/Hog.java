/*
 * Runs a byte array through repeated passes. Each pass XORs the bytes with a key stream from the
 * fixed key, ORed with the pass number, and places them into a Bark grid. The grid's array then
 * feeds the next pass.
 */
package jp.co.elrerix.hog;

import jp.co.elrerix.hedgehog.Bark;
import jp.co.elrerix.hedgehog.Froglet;

public class Hog {
    
    public  byte[] act(byte[] src){
        return act(src, 0);
    }
    
    // XOR each byte with the key stream, scatter it column-wise into the block, and repeat for each round
    private byte[] act(byte[] src, int cnt){
        // Created anew each pass, so the key stream restarts every pass.
        Froglet burrow = new Froglet(this.key);
        
        int srcLen = src.length,
            srcIndex=0; 
        Bark hog = new Bark(srcLen, this.blockWidth); 

        int height = hog.getHeight();
        for(int x=hog.getRemainder()-1; x>=0; x--){
            hog.set((byte)(src[srcIndex++] ^ (burrow.get() | cnt)), x, height);
        }
        for(int x=hog.getWidth()-1; x>=0; x--){
            for(int y=0; y<height; y++){
                hog.set((byte)(src[srcIndex++] ^ (burrow.get() | cnt)), x, y);
            }
        }
        // With rounds at 13, passes 0 through 13 run, fourteen in all.
        return (this.rounds > cnt)? act(hog.get(), cnt+1) : hog.get();
    }

    private int rounds = 13;
    private int blockWidth = 4;
    private byte[] key = "Hedge-Hog".getBytes();
}
