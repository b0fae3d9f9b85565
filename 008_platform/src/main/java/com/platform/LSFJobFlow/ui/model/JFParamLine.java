package com.platform.LSFJobFlow.ui.model;

import com.platform.LSFJobFlow.api.JFTemplateParameterDef;

/**
 * Class JFParamLine
 */
public abstract class JFParamLine {

    /*****************************************************************************************************************************
     * Member Variables
     *******************************************************************************************************************************/

    // Flag for whether be modified
    protected boolean m_isModified = false;

    // Flag for whether be read only
    protected boolean m_isReadOnly = true;

    // Parameter Name
    protected String  m_paramName;

    // Parameter Definition
    protected JFTemplateParameterDef m_paramDef;

    // User Input
    protected String m_userInput = null;

    /*****************************************************************************************************************************
     * Class Constructors
     ****************************************************************************************************************************/

    /**
     * Construct method
     * @param paramName The parameter name
     * @param value The default value
     */
    public JFParamLine(String paramName, String value) {
        super();

        // The name is required because the table model finds lines by comparing names. The value
        // may be null, which isEmpty treats as empty.
        if (paramName == null) {
            throw new NullPointerException("Parameter <paramName> is Null!");
        }

        // Set the default value
        m_userInput = value;

        // Set the parameter name
        m_paramName = paramName;
    }

    /*****************************************************************************************************************************
     * Class Methods
     *****************************************************************************************************************************/
    /** Method setParameterDefinition
     *
     * Set the JFTemplateParameterDef of current template
     *
     * @param paramDef One instance of JFTemplateParameterDef that we want to use.
     *
     */
    public void setParameterDefinition(JFTemplateParameterDef paramDef) {
        m_paramDef = paramDef;

        // Without a definition the line stays read-only (the field default), so updateUserInput
        // ignores edits until a writable definition is set.
        if (m_paramDef != null) {
            m_isReadOnly = m_paramDef.isReadonly();
        }
    }

    /** Method getParameterDefinition
     *
     * Get the JFTemplateParameterDef of current template
     *
     * @return JFTemplateParameterDef
     *
     */
    public JFTemplateParameterDef getParameterDefinition() {
        return m_paramDef;
    }

    /** Method getParameterName
     *
     * Get the name of this parameter.
     *
     * @return The name of this parameter
     *
     */
    public String getParameterName() {
        return m_paramName;
    }

    /** Method updateUserInput
     *
     * Update the user's input to this parameter.
     * Does nothing when this parameter is read only.
     *
     * @param newValue
     *            The new value to be updated.
     *
     */
    public void updateUserInput(String newValue) {
        // Edits to a read-only line are dropped without notice and leave the modified flag false.
        // Nothing in this class ever clears that flag once it is set.
        if (m_isReadOnly) {
            return;
        }

        m_userInput = newValue;
        m_isModified = true;
    }

    /** Method getUserInput
     *
     * Get the user's input to this parameter
     *
     * @return The value inputted by user
     *
     */
    public String getUserInput() {
        return m_userInput;
    }

    /** Method isModified
     *
     * Determine whether the value of this parameter is modified
     *
     * @return true: The value of be modified. false: The value of not be modified
     *
     */
    public boolean isModified() {
        return m_isModified;
    }

    /** Method isReadOnly
     *
     * Determine whether the value of this parameter is read only
     *
     * @return true: The value can not be edited. false: The value can be edited
     *
     */
    public boolean isReadOnly() {
        return m_isReadOnly;
    }

    /** Method isEmpty
     *
     * Determine whether the value of this parameter is empty
     * If the m_userInput is null or an empty string, this parameter is determined as empty.
     *
     * @return true: The value of parameter is empty. false: The value of parameter is not empty
     *
     */
    public boolean isEmpty() {
        // Whitespace-only input counts as non-empty here; the table model trims values separately
        // when it builds the result.
        if (m_userInput == null || m_userInput.equals("")) {
            return true;
        }

        return false;
    }

    /** Method isRepeatEmpty
     *
     * Checks if all of the elements of this parameter are empty.
     *
     * @return true: All of the elements of this parameter are empty. false:Otherwise
     *
     */
    public boolean isRepeatEmpty() {
        // Always true for non-repeat lines, so their emptiness depends on isEmpty alone. The
        // repeat subclass overrides this.
        return true;
    }

    /** Method getTabColumnObject
     *
     * Provide object for table model.
     *
     * @return The object for table model.
     *
     */
    public abstract Object getTabColumnObject(int columnIndex);
}
