package com.platform.LSFJobFlow.api;

/**
 * Character buffer that grows when more capacity is needed.
 */
class JFCharBuffer
{
	private char[] val;
	private int count;

	JFCharBuffer(int initialCapacity)
	{
		val = new char[initialCapacity];
	}

	/**
	 * Appends a character at the end of the array.
	 */
	void append(char c)
	{
		int newCount = count + 1;

		if (newCount > val.length)
		{
			expandCapacity(newCount);
		}
		
		val[count++] = c;
	}

	/**
	 * Appends len items of array v, starting from offset off.
	 */
	void append(char[] v, int off, int len)
	{
		int newCount = count + len;

		if (newCount > val.length)
		{
       		expandCapacity(newCount);
		}
		System.arraycopy(v, off, val, count, len);
		count = newCount;
	}

	/**
	 * Returns the stored characters, skipping null characters.
	 */
	char[] array()
	{
		// Scans the whole backing array, not just count, and drops every '\0', including ones
		// appended on purpose.
		int len=0;
		
		for (int idx=0;idx<val.length;idx++)
		{
			if (val[idx] != 0x0000)
			{
				len ++;
			}
		}

		char newStor[] = new char[len];
		int off = 0;

		for (int idx=0;idx<val.length;idx++)
		{
			if (val[idx] != 0x0000)
			{
				newStor[off]=val[idx];
				off++;
			}
		}

		return newStor;
	}

	int length()
	{
       		return count;
	}

	public String toString()
	{
       		return new String(array());
	}

	private void expandCapacity(int minimumCapacity)
	{
		// Growth is (length + 1) * 2, e.g. 10 grows to 22. A negative result from int overflow is
		// capped at Integer.MAX_VALUE, and a larger requested size wins.
		int newCapacity = (val.length + 1) * 2;

		if (newCapacity < 0)
		{
			newCapacity = Integer.MAX_VALUE;
		}
		else if (minimumCapacity > newCapacity)
		{
			newCapacity = minimumCapacity;
		}

		char newVal[] = new char[newCapacity];
		System.arraycopy(val, 0, newVal, 0, count);
		val = newVal;
	}

}
