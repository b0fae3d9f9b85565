package com.platform.LSFJobFlow.api;

/**
 * Thrown when a job template definition, or the template data of a job, is not valid.
 *
 * @see JFTemplateDef
 * @see JFTemplateData
 */
public class JFInvalidTemplateException extends JFException
{
    public JFInvalidTemplateException(String message)
    {
        super(message);
    }
}
