/*
 * Renders a file event instance as text: the triggering file, or the event's generated definition
 * when none is recorded, then trigger time and manual completion.
 */
package com.platform.LSFJobFlow.api;

public final class JFFileEventInstance extends JFEventInstance
{
	JFFileEventInstance()
	{
	}

	public String toString()
	{
		//generator specific data
		String str = "";
		
		String file = this.getTriggerFile();
		// A null or empty trigger file falls back to the definition text, such as "arrival
		// (/tmp/x)".
		if((file==null) || file.equals(""))
			str += this.getEventDefinition().generateDefinition();
		else
		    str += file;
		

		//time
		str += "    " + this.getTime();
		
		if(isCompletedManually()){
			String cmd="Completed Manually";
			str += " " + cmd;
		}
		

		return str;		
	}
	
}
