/*
 * Converts between byte arrays, long values and hex strings. bytes2Long and long2Bytes use
 * big-endian order, with the most significant byte first, while toByteArray writes the low byte
 * first and fills at most four bytes.
 */
package com.ge.util;

public class ByteUtils {
	/**
	 * The private constructor keeps the class static-only.
	 */
	private ByteUtils(){
		
	}
	
	public static long bytes2Long(byte[] byLen){
		if(byLen == null || byLen.length == 0)
			return 0;
		
		long nLen = 0;
		// Each step shifts the total one byte left: {0x01, 0x02} gives 1*256+2 = 258; with more
		// than 8 bytes the high bits wrap out, so only the last 8 bytes count.
		for(int n = 0; n < byLen.length; n++){
			int nItem = byLen[n]&0xff;
			nLen = nLen * 256 + nItem;
		}
		
		return nLen;
	}
	
    public static byte[] long2Bytes(long nLen, int nByteLen) {
    	byte[] byLen = new byte[nByteLen];
    	
    	long nTemp = nLen;
    	// Bytes are filled from the end: long2Bytes(258, 2) stores 2 at index 1, then 1 at index
    	// 0, giving {0x01, 0x02}; higher bytes that do not fit in nByteLen are dropped.
    	for(int n = nByteLen-1; n >= 0; n--){
    		int nExtra = (int)nTemp % 256;
    		nTemp = nTemp / 256;
    		byLen[n] = (byte)nExtra;
    	}
    	return byLen;
	}
    
    public static String bytesToHexString(byte[] byDatas) {
		if(byDatas == null || byDatas.length == 0)
			return "";
		 
		StringBuilder stringBuilder = new StringBuilder("");
		
		for(int i = 0; i < byDatas.length; i++){
			int nItem = byDatas[i]&0xff;
			String strItem = Integer.toHexString(nItem);
			// Pads single-digit values so each byte takes two characters; 0x0a gives "0a", not
			// "a".
			if(strItem.length() < 2){
				stringBuilder.append(0);
			}
			
			stringBuilder.append(strItem);
		}
					
		return stringBuilder.toString();
    }
    
    public static String bytesToHexStringShow(byte[] byDatas) {
		if(byDatas == null || byDatas.length == 0)
			return "";
		 
		StringBuilder stringBuilder = new StringBuilder("");
		
		for(int i = 0; i < byDatas.length; i++){
			stringBuilder.append("0x");
			int nItem = byDatas[i]&0xff;
			String strItem = Integer.toHexString(nItem);
			if(strItem.length() < 2){
				stringBuilder.append(0);
			}
			
			stringBuilder.append(strItem);
			// A separator is added after every byte but the last, e.g. "0x0d, 0x11".
			if(i != byDatas.length - 1){
				stringBuilder.append(", ");
			}
		}
					
		return stringBuilder.toString();
    }
    
    public static byte[] hexString2Bytes(String strHexData){
    	if(strHexData == null || strHexData.length() == 0)
    		return null;
    	
    	// Each pair of characters makes one byte: "1aFF" gives {0x1a, (byte)0xff}; an odd-length
    	// string makes charAt(n+1) throw on its last character.
    	byte[] byData = new byte[strHexData.length()/2];
    	int nLen = strHexData.length();
    	for(int n = 0, m = 0; n < nLen; n += 2, m++){
    		char ch1 = strHexData.charAt(n);
    		char ch2 = strHexData.charAt(n+1);
    		int n1 = char2Int(ch1);
    		int n2 = char2Int(ch2);
    		byte byInt = (byte)(n1*16 + n2);
    		byData[m] = byInt;
    	}
    	
    	return byData;
    }
    
    /**
     * Letters count from a or A as 10 in either case, so 'f' and 'F' both give 15; characters that
     * are neither digits nor letters give 0.
     */
    private static int char2Int(char ch){
    	int n = 0;
		if(ch >= '0' && ch <= '9'){
			n = ch - '0';
		}
		if(ch >= 'a' && ch <= 'z'){
			n = ch - 'a' + 10;
		}
		if(ch >= 'A' && ch <= 'Z'){
			n = ch - 'A' + 10;
		}
		return n;
    }
    
    public static byte[] toByteArray(long iSource, int iArrayLen) {
        byte[] bLocalArr = new byte[iArrayLen];

        // Little-endian and limited to four bytes: 999 (0x3e7) gives {0xe7, 0x03, 0x00, 0x00}; any
        // bytes past index 3 stay zero.
        for (int i = 0; (i < 4) && (i < iArrayLen); i++) {
            bLocalArr[i] = (byte) (iSource >> 8 * i & 0xFFL);
        }
        return bLocalArr;
    }

	public static void main(String[]args){
		byte[] by = toByteArray(999, 4);
		String strHex = bytesToHexStringShow(by);
		System.out.println(strHex);
		
		by = long2Bytes(13, 1);
		strHex = bytesToHexStringShow(by);
		System.out.println(strHex);
		
		by[0] = 0x11;
		strHex = bytesToHexStringShow(by);
		System.out.println(strHex);
	}
}
