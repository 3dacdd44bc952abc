package app.schematic;

import app.ui.SpiceUtil;

public final class KeyVerifier
{
	private static final String[] tokens =
	{
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
	};


	public static byte verifyKey(String name, String key)
	{
		//the last token of the key is the offset of all other tokens
		int[] parsed = parseTokens(key);
		int d_chks = parsed[15];
		//parse each token and compute the difference
		int[] key_diffs = new int[16];
		for(int i = 0; i < 15; i++)
		{
			key_diffs[i] = parsed[i] - d_chks;
			if(key_diffs[i] < 0) key_diffs[i] += 256;//wrap into 0..255
		}
		key_diffs[15] = d_chks;
		//check sum
		//average of the 14 middle digits, without the first and the last
		int key_sums = 0;
		for(int i = 1; i < 15; i++) key_sums += key_diffs[i];
		key_sums /= 14;//now get average
		//sum of the positive deviations from the average
		int key_square = 0;
		for(int i = 1; i < 15; i++)
		{
			int key_square_add = key_diffs[i] - key_sums;
			if(key_square_add > 0) key_square += key_square_add;
		}
		int key_guess_sum = key_square / 16;
		//the first digit must equal the average
		if(key_sums != key_diffs[0]) return 0;
		//encode the name and take its first 16 digits
		String nec = SpiceUtil.encodeFields(SpiceUtil.decryptFields(SpiceUtil.splitKey(name)));
		byte[] encoded_bytes = new byte[16];
		for(int i = 0; i < 16; i++) encoded_bytes[i] = SpiceUtil.hexDigit(nec.charAt(i));
		//then we check if this name belongs to the key

		byte[] target_name_encoded = new byte[16];
		target_name_encoded[0] = encoded_bytes[0];
		target_name_encoded[1] = encoded_bytes[1];
		for(int i = 2; i < 15; i++)
		{
			target_name_encoded[i] = (byte)(key_diffs[i-1] - 16*target_name_encoded[i-2]);
			if(target_name_encoded[i] != encoded_bytes[i]) return 0;//verify failed
		}
		//the last difference minus the deviation sum gives the state
		int key_guess = key_diffs[15] - key_guess_sum;
		byte key_guess_verified;//verified state
		for(int j = 0; j < 7; j++)
		{
			if(key_guess == ByteTable.codeA[j])
			{
				key_guess_verified = ByteTable.codeA[j];
				return key_guess_verified;
			}
			//next state, if compare failed
		}

		System.err.print(""+key_guess+"");
		for(int j = 0; j < 7; j++)System.err.print(ByteTable.codeA[j]+"");
		System.err.println("");

		return 0;//no matching state
	}

	private static int[] parseTokens(String input)
	{
		int[] firstDigits = new int[16];//get first 16 digits

		int k = 0;
		//map each one- or two-character token to its index
		for(int i = 0; i < (input.length()); i++)
		{
			String tk2;
			try{tk2 = input.substring(k,k+2);}
			catch(IndexOutOfBoundsException x)
			{
				try{tk2 = input.substring(k,k+1);}
				catch(IndexOutOfBoundsException ex){return firstDigits;}//input exhausted
			}
			for(int l = 0; l < (256); l++)
			{
				String tk3 = tokens[l];
				int tk3L = tk3.length();
				if((tk3L == 1 ? (tk3.charAt(0) == tk2.charAt(0)) : ((tk3L == 2 && tk2.length() == 2) ? (tk3.charAt(0) == tk2.charAt(0)) && (tk3.charAt(1) == tk2.charAt(1)) : (false))))
				{
					firstDigits[i] = l;
					if(firstDigits[i] < 0) firstDigits[i] += 256;//make positive
					k += tk3L;//skip the matched characters
					break;
				}
			}
		}
		return firstDigits;
	}
}
