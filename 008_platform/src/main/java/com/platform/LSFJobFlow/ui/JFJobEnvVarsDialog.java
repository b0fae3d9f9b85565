package com.platform.LSFJobFlow.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.JFrame;

/**
 * JFEnvVarsDialog with the job variable editor (JFJobEnvVarsBean) in place of the plain list:
 * a job's variables may also be given by name only, taking their value from the submission
 * environment. OK, Cancel and the null result on Cancel are those of JFEnvVarsDialog.
 */
public class JFJobEnvVarsDialog extends JFEnvVarsDialog {

    private JFJobEnvVarsBean m_jobEnvVarsBean;

    public JFJobEnvVarsDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        m_jobEnvVarsBean = new JFJobEnvVarsBean();

        // Put the job bean where JFEnvVarsDialog placed its own bean (row 0 above the buttons).
        Container pane = getContentPane();
        Component[] comps = pane.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JFEnvVarsBean) {
                pane.remove(comps[i]);
            }
        }
        pane.add(m_jobEnvVarsBean, new GridBagConstraints());
        pack();
    }

    /**
     * Call before setVisible(true). Entries are merged into what the editor already holds.
     */
    public void setVarList(String str) {
        m_jobEnvVarsBean.setVarList(str);
    }

    /**
     * null means Cancel or close; after OK the list as "name=value;name;..." ("" when empty).
     */
    public String getVarList() {
        if (super.getVarList() == null) {
            return null;
        }
        return m_jobEnvVarsBean.getVarList();
    }
}
