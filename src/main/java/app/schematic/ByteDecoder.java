package app.schematic;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class ByteDecoder
{
	private static Charset charset = StandardCharsets.UTF_8;

	public static String decode(byte[] encrypted)
	{
		final byte[] e = new byte[encrypted.length-1];
		byte checksum = 0;
		for(int i = 0; i < e.length; i++)
		{
			e[i] = encrypted[i+1];//skip first byte, it holds the checksum
			//calculate checksum
			byte curByte = e[i];
			byte sav = checksum;
			int sum = checksum + curByte;
			if(sum > Byte.MAX_VALUE) sum = sav - curByte;
			if(sum < 0) sum = 0 - sum;
			if(sum > Byte.MAX_VALUE) sum = sav;
			checksum = (byte) sum;
		}
		//compare checksum
		if(checksum == encrypted[0]) return new String(e, charset);
		else
		{
			//checksum mismatch: rewrite the bytes from the back
			byte[] out = encrypted;
			for(int i = 0; i < out.length; i++)
			{
				try{out[i] = encrypted[encrypted.length-1-i];}
				catch(Exception x){out[i] = 0;}
			}
			return new String(out, charset);
		}
	}
}
