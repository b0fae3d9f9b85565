/*
 * A diagram shape for a plugin event source that draws an image chosen by type and keeps a display
 * name in step with its event definition. The name starts from the event's Name attribute and
 * falls back to the event's text. getEvent and setName write the name and position back into the
 * event's attributes, and the runtime instance supplies the status text.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFEventInstance;
import com.platform.LSFJobFlow.api.JFTimeEvent;

class PluginEventSourceShape extends AbstractImageShape {
	JFEvent event = null;
	JFEventInstance eventInst = null;
	String eventType = null;
	/**
	 * The event text last seen, used to tell whether name has been changed away from the default.
	 */
	private String m_defaultName = null;

	public PluginEventSourceShape(JFEvent event, String type, int x, int y) {
		super(x, y, false);
		this.event = event;
		eventType = type;
		if (event != null) {
			m_defaultName = event.toString();
			name = event.getAttribute("Name");
			if (name == null) {
				name = m_defaultName;
			}

			// For time events whose text contains GMT after its start and begins with the stored
			// name, the full text is used; for example, a stored name Noon and the text Noon GMT
			// give the name Noon GMT.
			if (event instanceof JFTimeEvent) {
				int idx = m_defaultName.indexOf("GMT");
				if (idx > 0 && m_defaultName.indexOf(name) == 0)
					name = m_defaultName;
			}
		}

		curImage = imageLoader.getPluginEventSourceImage(type);
	}

	public JFEvent getEvent() {
		if (event != null) {
			event.setAttribute("PositionX", String.valueOf(x));
			event.setAttribute("PositionY", String.valueOf(y));
			if (name != null) {
				event.setAttribute("Name", name);
			}
		}
		return event;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEvent(JFEvent evt) {
		event = evt;
		if (event != null) {
			String nameStr = event.toString();
			// The name follows the new event text only while it still equals the old default, or
			// both are null, so a name the user chose is kept.
			if (m_defaultName == null ? name == null : m_defaultName.equals(name)) {
				name = nameStr;
			}
			m_defaultName = nameStr;
		}
	}

	public void setEvent(JFEventInstance evtInst) {
		eventInst = evtInst;
	}

	public JFEventInstance getEventInst() {
		return eventInst;
	}

	/**
	 * Returns null when there is no instance; otherwise it builds lines for trigger time,
	 * description, proxy source and comments, skipping description and source when they are empty
	 * or the literal text null.
	 */
	public String getRuntimeAttributesStr() {
		String info = null;
		if (eventInst == null)
			return null;

		info = "[" + JFResourceBundle.getString("Trigger_time") + "]: ";
		String triggerTime = eventInst.getTimeString();
		if (triggerTime != null) {
			info += triggerTime;
			if (eventInst.isCompletedManually()) {
				info += " " + JFResourceBundle.getString("Completed_Manually");
			}
		}

		JFEvent ed = eventInst.getEventDefinition();
		if (ed != null) {
			String desc = ed.getAttribute("Description");
			if (desc != null && !desc.equals("") && !desc.equals("null")) {
				info += "\n[" + JFResourceBundle.getString("Description") + "]: " + JFUtility.decodeXML(desc);
			}

			String source = ed.getAttribute("Source");
			if (ed.isProxy() && source != null && !source.equals("") && !source.equals("null")) {
				info += "\n[" + JFResourceBundle.getString("Source") + "] : " + source;
			}
		}

		String comments = eventInst.getRuntimeInfo();
		if (comments != null) {
			info += "\n[" + JFResourceBundle.getString("Comments") + "] : " + comments;
		}
		return info;
	}

	public String toString() {
		return JFResourceBundle.getString("Event") + "[" + m_defaultName + "]";
	}

	public void setName(String name) {
		this.name = name;
		if (event != null) {
			event.setAttribute("Name", name);
		}
	}
}
