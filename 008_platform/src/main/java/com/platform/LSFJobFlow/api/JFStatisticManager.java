/*
 * Accumulates per-state counts of flow instances for one flow definition and renders them as a
 * text summary. Callers feed each instance through tallyStatistic, which bumps the matching state
 * counter and the total and remembers the instance with the highest ID seen in that state.
 * getStatisticText then reads those counters and remembered instances, so it reflects only the
 * instances tallied before it is called. The header depends on the instance management policy
 * given to the constructor, and each state section pads its labels to a fixed width through
 * alignString.
 */
package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * provides statistics for instances of the same definition
 *
 */
public class JFStatisticManager {
	/**
	 * constructor
	 * @param		policy				instance management policy
	 * @param	flowName		flow definition name
	 */
	public JFStatisticManager(JFInstanceManagerPolicy policy,
														String flowName) {
		m_policy = policy;
		m_flowName = flowName;
	}

	/**
	 * tally a flow instance
	 * @param	flow	flow instance
	 * @return				false if the state of the instance is unknown
	 */
	public boolean tallyStatistic(JFPseudoFlowInstance flow) {
		boolean  mark=true;
	  // States 0 to 6 are counted; codes 5 and 6 both fall into the suspended bucket, and any
	  // other code is left out of the total and reported as false.
	  switch (flow.getState()) {
			case 0: // waiting
				m_waitingCount++;
				m_totalCount++;
				// Uses >= so that, on equal IDs, the instance tallied later replaces the one kept;
				// the same rule holds for every state below.
				if (m_waitingFlow==null ||
						flow.getInstanceId()>=m_waitingFlow.getInstanceId()) {
					m_waitingFlow=flow;
				}
				break;
			case 1: // running
				m_runningCount++;
				m_totalCount++;
				if (m_runningFlow==null ||
						flow.getInstanceId()>=m_runningFlow.getInstanceId()) {
					m_runningFlow=flow;
				}
				break;
			case 2: // done
				m_doneCount++;
				m_totalCount++;
				if (m_doneFlow==null ||
						flow.getInstanceId()>=m_doneFlow.getInstanceId()) {
					m_doneFlow=flow;
				}
				break;
			case 3: // exit
				m_exitCount++;
				m_totalCount++;
				if (m_exitFlow==null ||
						flow.getInstanceId()>=m_exitFlow.getInstanceId()) {
					m_exitFlow=flow;
				}
				break;
			case 4: // killed
				m_killedCount++;
				m_totalCount++;
				if (m_killedFlow==null ||
						flow.getInstanceId()>=m_killedFlow.getInstanceId()) {
					m_killedFlow=flow;
				}
				break;
			case 5: // suspended
			case 6:
				m_suspendedCount++;
				m_totalCount++;
				if (m_suspendedFlow==null ||
						flow.getInstanceId()>=m_suspendedFlow.getInstanceId()) {
					m_suspendedFlow=flow;
				}
				break;
			default:
				mark=false;
				break;
		}
		return mark;
	}

	/**
	 * get a formated String to describe
	 * the statistics of different status of the flow instances
	 * @return			the statistic info
	 */
	public String getStatisticText() {
		String text;
		text=JFResource.getString("Summary_for_definition")+" "+
						 m_flowName+"\n";
		// With no policy the header carries only the definition name; a policy of type
		// JF_IM_IPolicy reports the total as a count of recent flows, and any other type adds the
		// policy life as the number of days.
		if (m_policy!=null) {
			if (m_policy.getType().equals("JF_IM_IPolicy")) {
			Object[]	objs = {new Integer(m_totalCount)};
			String		format = JFResource.getString( "Last_N_flows");
			MessageFormat mf = new MessageFormat(format);
			text+=mf.format(objs)+"\n\n";
			} else {
				Object[]	objs =
					{ new Integer(m_totalCount),
						new Integer(m_policy.getLife())};
				String		format = JFResource.getString(
					"Total_T_flows_in_the_last_D_days");
				MessageFormat mf = new MessageFormat(format);
				text+=mf.format(objs)+"\n\n";

			}
		}

		// Sections appear in the fixed order exit, done, running, killed, suspended, waiting, and
		// each is skipped when its count is zero.
		if (m_exitCount>0 && m_exitFlow!=null) {
			text+=alignString(JFFlowInstance.getStateStr(3),
																 SEPARATION)+
				": "+m_exitCount+"\n";
			text+=alignString(JFResource.getString("Last_Flow_ID"),SEPARATION)+
						": "+m_exitFlow.getInstanceId()+"\n";
			text+=alignString(JFResource.getString("Start_Time"),SEPARATION)+
					": "+m_exitFlow.getStartTimeString()+"\n";
			text+=alignString(JFResource.getString("Finish_Time"),SEPARATION)+
						": "+m_exitFlow.getFinishTimeString()+"\n\n";
		}

		if (m_doneCount>0 && m_doneFlow!=null) {
			text+=alignString(JFFlowInstance.getStateStr(2),
																	SEPARATION)+
				": "+m_doneCount+"\n";
			text+=alignString(JFResource.getString("Last_Flow_ID"),SEPARATION)+
				": "+m_doneFlow.getInstanceId()+"\n";
			text+=alignString(JFResource.getString("Start_Time"),SEPARATION)+
				": "+m_doneFlow.getStartTimeString()+"\n";
			text+=alignString(JFResource.getString("Finish_Time"),SEPARATION)+
				": "+m_doneFlow.getFinishTimeString()+"\n\n";
		}

		// Running instances have no finish time line, so this section closes after the start time.
		if (m_runningCount>0 && m_runningFlow!=null) {
			text+=alignString(JFFlowInstance.getStateStr(1),
																	 SEPARATION)+
						": "+m_runningCount+"\n";
			text+=alignString(JFResource.getString("Last_Flow_ID"),SEPARATION)+
						": "+m_runningFlow.getInstanceId()+"\n";
			text+=alignString(JFResource.getString("Start_Time"),SEPARATION)+
						": "+m_runningFlow.getStartTimeString()+"\n\n";
		}

		if (m_killedCount>0 && m_killedFlow!=null) {
			text+=alignString(JFFlowInstance.getStateStr(4),
																	 SEPARATION)+
				": "+m_killedCount+"\n";
			text+=alignString(JFResource.getString("Last_Flow_ID"),SEPARATION)+
				": "+m_killedFlow.getInstanceId()+"\n";
			text+=alignString(JFResource.getString("Start_Time"),SEPARATION)+
				": "+m_killedFlow.getStartTimeString()+"\n";
			text+=alignString(JFResource.getString("Finish_Time"),SEPARATION)+
				": "+m_killedFlow.getFinishTimeString()+"\n\n";
		}

		// Suspended uses the label of state 5 even though state 6 instances are counted here too.
		if (m_suspendedCount>0 && m_suspendedFlow!=null) {
			text+=alignString(JFFlowInstance.getStateStr(5),
																	 SEPARATION)+
				": "+m_suspendedCount+"\n";
			text+=alignString(JFResource.getString("Last_Flow_ID"),SEPARATION)+
				": "+m_suspendedFlow.getInstanceId()+"\n";
			text+=alignString(JFResource.getString("Start_Time"),SEPARATION)+
				": "+m_suspendedFlow.getStartTimeString()+"\n\n";
		}

		// Waiting instances get only a count line, without label alignment or details of the last
		// instance.
		if (m_waitingCount>0) {
			text+=JFFlowInstance.getStateStr(0)+
						": "+m_waitingCount+"\n\n";
		}
		return text;
	}

	/**
	 * a method to return a formated String
	 * @param	str	string
	 * @param	len	the width of the returned string
	 * @return			the formated String
	 */
	private String alignString(String str, int len) {
		if (str==null) {
			str="";
		}
		// Overlong labels keep their last len-2 characters behind a star: a 30-character label
		// with len 25 yields a star plus characters 7 to 29 plus a space, 25 characters in all.
		if (str.length()>=len) {
			return "*"+str.substring(str.length()-len+2)+" ";
		}
		// Shorter labels are padded with spaces and cut to len-1 characters plus a trailing space,
		// so "Done" becomes itself followed by 21 spaces for len 25.
		char[] char_array = new char[len];
		java.util.Arrays.fill(char_array,' ');
		String filed = str+new String(char_array);
		return filed.substring(0,len-1)+" ";
	}

	// members
	/**
	 * instance management policy
	 */
	private JFInstanceManagerPolicy m_policy=null;

	/**
	 * flow definition name
	 */
  private String m_flowName="";

	/**
	 * counter of flow instances under different status
	 */
  private int m_exitCount=0;
	private int m_doneCount=0;
	private int m_runningCount=0;
	private int m_killedCount=0;
	private int m_suspendedCount=0;
	private int m_waitingCount=0;
	/**
	 * Grows only for recognized states, so it equals the sum of the six counters above.
	 */
	private int m_totalCount=0;

	/**
	 * last flow instance found under different status
	 */
	private JFPseudoFlowInstance m_exitFlow=null;
	private JFPseudoFlowInstance m_doneFlow=null;
	private JFPseudoFlowInstance m_runningFlow=null;
	private JFPseudoFlowInstance m_killedFlow=null;
	private JFPseudoFlowInstance m_suspendedFlow=null;
	private JFPseudoFlowInstance m_waitingFlow=null;
	
	/**
	 * Width in characters of every aligned label column in the summary.
	 */
	private final static int SEPARATION=25;

}
