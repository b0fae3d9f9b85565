/*
 * A modal dialog that lets the user pick a plugin event type from a combo box and edit that event
 * through a panel specific to that type. The constructor fills the combo with names from the
 * plugin event manager. Choosing an entry, whether the user does it or createNewEvent and
 * openEvent do, runs selectEventBean, which swaps the matching bean into the central panel.
 * Because the dialog is modal, both public entry points block at show() until OK, Cancel or the
 * window close hides it. They then return the event field, which only the OK handler fills, from
 * the current bean.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFEventInstance;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFPseudoFlow;

import java.awt.BorderLayout;

import javax.swing.border.TitledBorder;

public class PluginEventDialog extends javax.swing.JDialog {

	/**
	 * Stays null if getInstance throws in setPluginEvents.
	 */
	JFPluginEventManager m_pluginMgr = null;
	/**
	 * Becomes true only after at least one plugin event name has been added to the combo.
	 */
	boolean hasPluginEventFlag = false;

	/**
	 * The bean whose panel sits in eventPanel; selectEventBean replaces it.
	 */
	JFEventBeanINF currentBean = null;
	String currentEvent = null;
	/**
	 * Result slot: it is cleared before each show() and set only by a successful OK.
	 */
	JFEvent event = null;
	/**
	 * Controls the bean's editability and whether Cancel is visible, and decides whether OK reads
	 * the bean at all.
	 */
	boolean m_editable;
	boolean m_submission = false;

	/**
	 * Static, so it is shared by all dialogs, but each constructor resets it, so every new dialog
	 * fetches flow names again on first need.
	 */
	private static String[] m_flowList = null;

	public PluginEventDialog(java.awt.Frame parent) {
		super(parent, true);
		this.setTitle(JFResourceBundle.getString("Plugin_Events"));
		initComponents();

		getRootPane().setDefaultButton(okButton);
		eventSelector.setEditable(false);
		jLabel1.setLabelFor(eventSelector);
		eventSelector.getAccessibleContext().setAccessibleName(jLabel1.getText());
		this.setResizable(false);

		currentBean = null;
		currentEvent = null;
		eventPanel.setLayout(new BorderLayout());
		m_editable = true;
		m_submission = false;
		m_flowList = null;
		// Runs after initComponents because it fills the combo that initComponents creates.
		setPluginEvents();
	}

	public void setSubmission(boolean submission) {
		m_submission = submission;
	}

	public JFEvent createNewEvent() {
		m_editable = true;
		event = null;
		eventSelector.setEnabled(true);
		eventSelector.setOpaque(true);
		// Selecting index 0 fires the combo's action listener, so the first type's bean is loaded
		// before the modal show() blocks.
		eventSelector.setSelectedIndex(0);
		cancelButton.setVisible(m_editable);
		show();
		return event;
	}

	/**
	 * Accepts an event definition or an event instance; any other object, or an instance without a
	 * definition, returns null at once.
	 */
	public JFEvent openEvent(Object obj, boolean editable) {
		if (obj instanceof JFEvent) {
			event = (JFEvent) obj;
		}
		else if (obj instanceof JFEventInstance) {
			event = ((JFEventInstance) obj).getEventDefinition();
		}

		if (event == null) {
			return null;
		}

		m_editable = editable;

		String eventType;
		if (event.isProxy()) {
			eventType = "Proxy";
		}
		else {
			eventType = event.getEventGeneratorType();
		}

		// Proxy events and the flow_except generator type both map to the Proxy entry of the
		// manager.
		if (eventType.equals("flow_except")) {
			eventType = "Proxy";
		}

		currentEvent = m_pluginMgr.getEventName(eventType);
		eventSelector.setEnabled(true);
		// Selecting the name fires eventSelectorActionPerformed, which loads the bean into
		// currentBean before setEvent copies the event into it.
		eventSelector.setSelectedItem(currentEvent);

		if (currentBean != null) {
			try {
				currentBean.setEvent(event);
			} catch (Exception e) {
				JFUtility.showAppException(this, e);
			}
		}

		// Clearing the field means only a successful OK yields a result, and the selector is
		// locked so the type cannot change while an existing event is shown.
		event = null;
		eventSelector.setEnabled(false);
		eventSelector.setOpaque(false);
		cancelButton.setVisible(m_editable);
		show();

		// Read-only views always return null, even when OK was pressed.
		if (!editable) {
			return null;
		}

		return event;
	}

	/**
	 * The event panel stays hidden until a bean is chosen; if the manager cannot be obtained or
	 * reports no names, the combo stays empty.
	 */
	void setPluginEvents() {
		eventPanel.setVisible(false);
		try {
			m_pluginMgr = JFPluginEventManager.getInstance();
		} catch (Exception rte) {
			Debug.printStackTrace(rte);
			return;
		}
		String[] names = m_pluginMgr.getEventNames();

		if (names == null || names.length <= 0) {
			return;
		}

		hasPluginEventFlag = true;
		for (int i = 0; i < names.length; i++) {
			eventSelector.addItem(names[i]);
		}
	}

	private void selectEventBean(String name) {
		if (name == null) {
			return;
		}

		currentEvent = name;

		if (currentBean != null) {
			// Removing the old panel keeps a single bean in the CENTER slot.
			eventPanel.remove(currentBean.getBeanPanel());
		}

		JFEventBeanINF bean = null;
		Object obj = m_pluginMgr.getEventBeanByName(currentEvent);
		if (obj != null && obj instanceof JFEventBeanINF) {
			// Flow beans get the list of flow names only in editable mode, and the list is fetched
			// once per dialog and then reused.
			if (obj instanceof JFFlowEventBean) {
				if (!m_editable) {
					((JFFlowEventBean) obj).setFlowSelectionList(null);
				}
				else {
					if (m_flowList == null) {
						getAllFlowNames();
					}
					((JFFlowEventBean) obj).setFlowSelectionList(m_flowList);
				}
			}
			bean = (JFEventBeanINF) obj;
			currentBean = bean;
			currentBean.setEditable(m_editable);
			currentBean.showAllComponents();
			if (currentBean instanceof JFProxyEventBean) {
				((JFProxyEventBean) currentBean).setSubmission(m_submission);
			}
			eventPanel.setVisible(true);
			eventPanel.add(currentBean.getBeanPanel(), BorderLayout.CENTER);
			eventPanel.setBorder(new TitledBorder(currentEvent));
			// pack() resizes the dialog to fit the new bean panel before the bean is reset.
			pack();
			bean.reset();
		}
	}

	/**
	 * Lists the pseudo flows of every user by filtering on the user value all; on an exception the
	 * trace is printed and m_flowList may stay null, which the flow bean then receives.
	 */
	private void getAllFlowNames() {
		try {
			JFFlowDefinitionManager fdm = new JFFlowDefinitionManager();
			JFFilter filter = new JFFilter();
			filter.setUser("all");
			JFPseudoFlow[] flows = fdm.getPseudoFlows(filter);
			m_flowList = new String[flows.length];
			for (int i = 0; i < flows.length; i++) {
				m_flowList[i] = flows[i].getFlowName();
			}
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	private void initComponents() {
		eventSelector = new javax.swing.JComboBox();
		eventPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		contentPanel = new javax.swing.JPanel();
		buttonPanel = new javax.swing.JPanel();

		getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

		okButton.setText(JFResourceBundle.getString("OK"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText(JFResourceBundle.getString("Cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);

		contentPanel.setLayout(new java.awt.GridBagLayout());

		addWindowListener(new PluginEventDialogWindowListener(this));

		eventSelector.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				eventSelectorActionPerformed(evt);
			}
		});

		jLabel1.setText(JFResourceBundle.getString("Select_type_of_event:"));
		  java.awt.GridBagConstraints gridBagConstraints1;
		
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		contentPanel.add(jLabel1, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		contentPanel.add(eventSelector, gridBagConstraints1);

		eventPanel.setLayout(new java.awt.BorderLayout());

		  java.awt.GridBagConstraints gridBagConstraints2;
		
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		contentPanel.add(eventPanel, gridBagConstraints2);

	pack();
	}

    /**
     * Closes without touching event, so the blocked caller gets null.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		this.setVisible(false);
		this.dispose();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (m_editable && currentBean != null) {
			try {
				event = currentBean.getEvent();
			} catch (Exception ae) {
				JFUtility.showAppException(this, ae);
				return;
			}
		}
		this.setVisible(false);
		this.dispose();
    }

    private void eventSelectorActionPerformed(java.awt.event.ActionEvent evt) {
		selectEventBean((String) eventSelector.getSelectedItem());
    }

	/**
	 * The window close button takes the same path as Cancel.
	 */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		this.setVisible(false);
		this.dispose();
	}

	public static void main(String args[]) {
		PluginEventDialog ped = new PluginEventDialog(new javax.swing.JFrame());
		ped.show();
	}

	private javax.swing.JComboBox eventSelector;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel eventPanel;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JLabel jLabel1;

}
