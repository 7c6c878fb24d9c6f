/*
 * Encrypts strings with AES under a key held in the class and writes the ciphertext as text: each
 * byte in base 29, separated by a letter from t to z chosen at random. Decryption splits on those
 * letters, parses each piece back into a byte and decrypts. One shared instance is created when
 * the class loads.
 */
package jp.co.pelvaza.ridual.r2.common.cipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class RidualCipher {
	
	public static final RidualCipher instance;
	static {
		instance = new RidualCipher();
	}
	private final String algorithm = "AES";
	
	/**
	 * Base-29 digits use only 0-9 and a-s, so the separators t to z can never appear inside a
	 * number.
	 */
	private final int radix = 0x1d; //29
	private final Pattern splitPattern;
	private final char[] splitChars = new char[]{
		't','u','v','w','x','y','z'
	};
	private final int splitCharsLength = splitChars.length;
	
	private final Random random = new Random();
	
	private final byte[] key = "SECRET_KEY_HERE!".getBytes();
	
	private RidualCipher(){
		this.splitPattern = Pattern.compile("[t-z]");
	}
	
	/**
	 * Null and empty strings are returned unchanged, and en does the same.
	 */
	public String de( String code ) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalStateException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException{
		if ( code != null && code.length() > 0 ){
			byte[] data = cryption(Cipher.DECRYPT_MODE,s2b(code));
			// Both directions convert between text and bytes with the platform default charset.
			return new String( data );
		}
		return code;
	}
	
	public String en( String text ) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalStateException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException{
		if ( text != null && text.length() > 0 ){
			byte[] code = cryption(Cipher.ENCRYPT_MODE,text.getBytes());
			return b2s(code).toLowerCase();
		}
		return text;
	}

	private byte[] cryption( int mode, byte[] data ) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalStateException, IllegalBlockSizeException, BadPaddingException{
		final SecretKeySpec keySpec = new SecretKeySpec(this.key,this.algorithm);
		// A new Cipher is built on every call, so calls share no cipher state.
		final Cipher cipher = Cipher.getInstance(this.algorithm);
		cipher.init(mode,keySpec);
		return cipher.doFinal(data);
	}

	private String b2s( byte[] bytes ){
		// Bytes are signed, so -5 is written as "-5" and 30 as "11"; Byte.parseByte reads both
		// back.
		final StringBuffer sb = new StringBuffer( 
				Integer.toString(bytes[0],radix)
		);
		final int len = bytes.length;
		for( int i = 1; i < len; i++ ){
			sb.append(
					splitChars[random.nextInt(splitCharsLength)]
			);
			sb.append(
					Integer.toString(bytes[i],radix)
			);
		}
		return sb.toString();
	}
	
	private byte[] s2b( String text ){
		final String[] parts = splitPattern.split(text);
		final int len = parts.length;
		final byte[] result = new byte[len];
		for( int i = 0; i < len; i++ ){
			result[i] = Byte.parseByte(parts[i],radix);
		}
		return result;
	}
}
