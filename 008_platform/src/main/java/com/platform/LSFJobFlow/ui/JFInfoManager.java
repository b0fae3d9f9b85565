/*
 * Runs a command through SyscallBroker and returns the first space-separated word of each stdout
 * line after the header. Any failure, missing stdout or header-only output gives an empty Vector.
 */
package com.platform.LSFJobFlow.ui;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class JFInfoManager
{
    private final static int DEFAULT_TIMEOUT = 5000;
	
	/**
	 * Example: stdout "NAME STATUS\nh1 ok\nh2 ok" gives [h1, h2].
	 */
	public static Vector makeSystemCall(String cmdArgs)
	{
		StringBuffer sb = new StringBuffer();

		SyscallBroker syscall = new SyscallBroker();
		Properties props = null;

		int timeout = DEFAULT_TIMEOUT;
		
		try {
			// Any exception from the call becomes an empty result rather than propagating.
			props = syscall.executeSysCall(timeout, cmdArgs);
		} catch(Exception e) {
			return new Vector();
		}

		if( props == null || props.getProperty("stdout") == null)
		{
			return new Vector();
		}
		sb.append(props.getProperty("stdout"));

		String s = sb.toString();
		
		StringTokenizer st = new StringTokenizer(s,"\n");
		// Blank lines are not counted as tokens, so a lone header line returns empty here.
		if( st.countTokens() < 2)
		{
			return new Vector();
		}

		// skip the header line
		st.nextToken();
		
		Vector v = new Vector();
		while(st.hasMoreTokens())
		{
			StringTokenizer st1 = new StringTokenizer(st.nextToken(),(" "));
			v.add(st1.nextToken());
		}

		return v;
	}

	public static Vector getHost()
	{
		return makeSystemCall("bhosts");
	}

	public static Vector getQueue()
	{
		return makeSystemCall("bqueues");
	}
	/**
	 * Prints the first columns of both commands, one per line.
	 */
	public static void main(String[] args)
	{
		Vector v = getHost();
		int i;
		for ( i = 0; i < v.size(); i ++)
		{
			System.out.println((String)v.elementAt(i));
		}

		v = getQueue();
        for ( i = 0; i < v.size(); i ++)
        {
            System.out.println((String)v.elementAt(i));
        }
	}
}
