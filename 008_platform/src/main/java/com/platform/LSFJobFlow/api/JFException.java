package com.platform.LSFJobFlow.api;

/**
 * An exception thrown by any JobFlow API method if it encounters any problem when running on the 
 * JobFlow server side or in the client.
 * 
 */
public class JFException extends Exception
{
	private JFDaemonExceptionData[] m_exList;
	JFException( String message){
		super(message);
		m_exList = new JFDaemonExceptionData[0];
	}
	
	JFException( String message,JFDaemonExceptionData[] list )
	{
		super( message );
		// A null list leaves m_exList null, and toString checks for that case.
		if(list!=null)
		  m_exList = list;
	}
	
	
	JFDaemonExceptionData[] getDaemonExceptionObjects(){
		return m_exList;
	}
	
	/**
	 * display all exceptions stored internally
	 * @return String representing all Exceptions
	 */
	public String toString(){
		String s= new String();
		if(m_exList!=null){
		  for ( int i=0; i<m_exList.length; i++ ){
		     // Each daemon entry goes on its own line, ahead of the main message.
		     s=s+(m_exList[i].toString())+"\n";
		  }
		}
		s=s+this.getMessage();
		return s;
	}
}
