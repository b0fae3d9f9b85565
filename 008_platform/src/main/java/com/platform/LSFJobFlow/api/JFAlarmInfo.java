package com.platform.LSFJobFlow.api;

/**
 * The <b>JFAlarmInfo</b> class stores information about 
 * various alarms for an administrator.
 *
 */
public class JFAlarmInfo
{
    private String m_strName;
    private String m_strType;
    private String m_strDescription;
    private String m_strNotification;
    private String m_time;
    private String m_commandOutput = null;

    JFAlarmInfo(String strName, String strType, String strDesc, String strNotification,String time) {
        m_strName = strName;
        m_strType = strType;
        m_strDescription = strDesc;
        m_strNotification = strNotification;
        m_time = time;
    }

    JFAlarmInfo(String strName, String strType, String strDesc, String strNotification,String time,
                String commandOutput) {
        this(strName, strType, strDesc, strNotification, time);
        m_commandOutput = commandOutput;
    }

    /**
     * Returns the name of the alarm.
     * 
     * @return A String representing the name of the alarm.
     */
    public String getName() {
        return m_strName;
    }
    /**
     * Returns a description of the alarm.
     * 
     * @return A String representing the alarm description.
     */
    public String getDescription() {
        return m_strDescription;
    }
    /**
     * Returns the notification field for the alarm.
     * 
     * @return A String representing the notification field of the alarm.
     */

    public String getNotification() {
        return m_strNotification;
    }
    /**
     * Returns the name of the alarm type associated 
     * with the alarm.
     * 
     * @return A String representing the name of the 
     * alarm type of the <b>JFALarmInfo</b> object. 
     */
    public String getType() {
        return m_strType;
    }

    /**
     * Returns the time the alarm was triggered.
     */
    public String getTriggerTime() {
        return m_time;
    }

    /**
     * Returns the output of the command the alarm ran, or null if none was recorded.
     */
    public String getCommandOutput() {
        return m_commandOutput;
    }
    
}
