/*
 * Symmetric encryption helpers on javax.crypto. The byte methods run DES, or a caller-named
 * algorithm, in ECB mode with PKCS5 padding, and the String methods wrap them in Base64. The
 * overloads without a key use defaultKey. Every method swallows exceptions and returns null, so
 * callers must check for null. genCroptyKey derives a 24-byte key by mixing a given key with a
 * repeated string.
 */
package com.soltalio.tianshu.security;

import com.soltalio.tianshu.util.base64.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Security {
	
	// placeholder key
	private static byte[] defaultKey = new byte[]{0,0,0,0,0,0,0,0};

	public static byte[] encrypt(byte[] plaintext){
		return encrypt(plaintext, defaultKey, "DES");
	}
	
	
	public static byte[] encrypt(byte[] plaintext,byte[] key, String cryptographic) {
		byte[] temp = null;
		try {
			if (plaintext != null && key != null) {
				SecretKey deskey = new SecretKeySpec(key, cryptographic);
				Cipher c1 = Cipher.getInstance(cryptographic+"/ECB/PKCS5Padding");
				c1.init(Cipher.ENCRYPT_MODE, deskey);
				temp = c1.doFinal(plaintext);
			}
		} catch (Exception localException3) {
		}
		return temp;
	}
	
	public static String encrypt(String plaintext) {
		String cipherString = null;
		try {
			 if(plaintext != null){
				 byte[] srcbytes = plaintext.getBytes();
			     byte[] cipherbytes = encrypt(srcbytes);
                 cipherString = Base64.encodeBase64String(cipherbytes);
			 }
		} catch (Exception localException3) {
		}
		return cipherString;
	}

	public static String decrypt(String ciphertext) {
		String plainText = null;
		try {
		     if(ciphertext != null){
		    	 byte[] plainBytes = decrypt(Base64.decodeBase64(ciphertext));
		    	 // When decryption fails, plainBytes is null, and the exception this raises is
		    	 // caught, so null is returned.
		    	 plainText = new String(plainBytes);
		     }
		} catch (Exception localException3) {
		}
		return plainText;
	}
	
	public static byte[] decrypt(byte[] plaintext){
		return decrypt(plaintext,defaultKey);
	}
	
	public static byte[] decrypt(byte[] ciphertext,byte[] key) {
		byte[] temp = null;
		try {
			if (ciphertext != null && key != null) {
				SecretKey deskey = new SecretKeySpec(key, "DES");
				Cipher c1 = Cipher.getInstance("DES/ECB/PKCS5Padding");
				c1.init(Cipher.DECRYPT_MODE, deskey);
				temp = c1.doFinal(ciphertext);
			}
		} catch (Exception localException3) {
		}
		return temp;
	}

	
	public static byte[] genCroptyKey(byte[] encodeKeyA,String randomStrB){
		 byte[] result = null;
		 if(encodeKeyA != null){
			byte[] A = encodeKeyA;
			byte[] B1 = new byte[24];
			byte[] C = randomStrB.getBytes();
			int alen = A.length;
			int clen = C.length;
			
			// Returns null unless the key is exactly 24 bytes and the string encodes to 8 through
			// 20 bytes in the default charset.
			if(alen !=24 || clen <8 || clen >20)
				return result;
			
			// Example with a 10-byte string: demension starts at 14. The first copy fills bytes
			// 0-9, the loop fills 10-19 and then 20-23, which leaves B1 as the string repeated out
			// to 24 bytes.
			int demension = alen- clen;
			int i = 0;
			for(i=0;i< C.length;i++){
				B1[i] = C[i];
			}
			
			int piont = 1;
			while(demension > 0){
				if(demension > clen){
					for(i=0;i<clen ;i++){
						B1[clen*piont + i] = C[i];
					}
					piont++;
				}else{
					for(i=0;i< demension;i++){
						B1[clen*piont + i] = C[i];
					}
				}
				demension -= clen;
			}
			
			result = new byte[24];
			for(i=0;i< alen;i++){
				// Positions 0, 3, 6 and so on use AND, positions 1, 4, 7 use OR, and positions 2,
				// 5, 8 use XOR.
				switch((i+1)%3){
				case 0:
					result[i] = (byte) (A[i] ^ B1[i]);
					break;
					
				case 1:
					result[i] = (byte) (A[i] & B1[i]);
					break;
					
				case 2:
					result[i] = (byte) (A[i] | B1[i]);
					break;
				}
			}
		 }
		 
		 return result;
		}

}
