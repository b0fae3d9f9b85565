/*
 * Command-line entry that submits a flow definition file as a job flow. main builds the command
 * with its switch and value option letters and calls the inherited steps(). The overridden hooks
 * share state through fields: sanityChecks requires exactly one parameter, which getUserInput then
 * reads as the spec file name. getUserInput also reads the user and options and calls
 * getTriggerEvents, which turns each -T, -F, -f and -p option into an event, using parseProxyEvent
 * for the proxy form. action loads the file, renames the flow to "user:name", keeps or replaces
 * its trigger events and submits it through JFFlowDefinitionManager as new, overwriting or
 * duplicate.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFileEvent;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowEvent;
import com.platform.LSFJobFlow.api.JFJobArrayEvent;
import com.platform.LSFJobFlow.api.JFJobEvent;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFTimeEvent;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.LinkedList;

/**
 * Submit a job flow or template defined in a job flow definition file.
 */
public class JFSubmitFlow extends JFCLITemplate
{


    /*
     * The trigger events of the flow.
     */
    private JFEvent[] m_triggerEvents;

    /*
     * The combination type of the trigger events.
     */
    private int m_combType;

    /*
     * If the flow is put on hold.
     */
    private boolean m_onHold;

    /*
     * Whether overwrite the existing flow with the new one.
     * Default is to create a new flow if one with the same name does not exist.
     */
    private boolean m_force;

    /*
     * Whether to create a new version of the spec file with a duplicate name to the existing one.
     */
    private boolean m_duplicate;

    /*
     * The name of the spec file.
     */
    private String m_fileName;

    /*
     * The name of the user who submits the flow.
     */
    private String m_userName;

    /*
     * The comments for the update.
     */
    private String m_comments = "";

    /*
     * Keep old trigger events in spec file
     */
    private boolean m_keepTriggerEvents;

    /**
     * Constructor.
     * @param argv The arguments passed from the command line.
     * @param optsSwit The short option format of the flags supported by the command.
     * @param optsArgs The short option format of the arguments supported by the command.
     */
    public JFSubmitFlow(String[] argv, String optsSwit, String optsArgs)
    {
        // The localized command name given to the superclass is what usage() prints through
        // m_command.
        super(argv, optsSwit, optsArgs, JFCLIResourceBundle.getString("CommandSubmitFlow"));
    }

    /**
     * Sanity check for the arguments passed through the command line.
     */
    protected void sanityChecks()
    {

        String[] params = m_cmdline.getParams();

        // usage() calls System.exit, so neither check returns with a bad count; only a single
        // parameter, the spec file name, gets past this method.
        if(params.length == 0)
        {
            usage();
        }

        if(params.length > 1)
        {
            // Every parameter is listed, not just the surplus ones: params "a b" print " <a>  <b>
            // " before the usage text.
            System.err.print(" " + JFCLIResourceBundle.getString("TooManyParams") + ": ");
            for(int i = 0; i < params.length; i++)
            {
                System.err.print(" <" + params[i] + "> ");
            }
            System.err.println();
            usage();
        }
    }

    /**
     * Get the input data.
     */
    protected void getUserInput()
    {

        //get user name
        m_userName = JFLoginManager.getUserName();

        if(m_userName == null)
        {
            System.err.println(JFCLIResourceBundle.getString("NoUserName"));
            System.exit(1);
        }

        // The normalized name is used both as the prefix inserted into -f flow events and as the
        // flow name prefix in action().
        m_userName = new JFUser(m_userName).toJSUserName();


        //get options
        m_onHold = m_cmdline.hasOption("H");

        m_force = m_cmdline.hasOption("r");

        m_duplicate = m_cmdline.hasOption("d");

        // Index 0 is safe only because sanityChecks has already rejected an empty parameter list.
        m_fileName = m_cmdline.getParams()[0];

        // -d (new version under the existing name) and -r (overwrite) cannot be combined; usage()
        // exits.
        if(true == m_duplicate && true == m_force)
            usage();

        m_keepTriggerEvents = m_cmdline.hasOption("k");
        // Must run after m_userName is set, because -f flow events that lack a user part get it
        // inserted during parsing.
        getTriggerEvents();

        // -k keeps the spec file's own triggers, so it is rejected together with any new trigger
        // option or with a -C combination type.
        if((null != m_triggerEvents && m_triggerEvents.length > 0 && true == m_keepTriggerEvents) ||
                (!"".equals(m_cmdline.getOption("C")) && true == m_keepTriggerEvents))
        {
            System.err.println(JFCLIResourceBundle.getString("InvalidKeepTriggerEvent"));
            usage();
        }

        // -C needs at least one trigger; getTriggerEvents leaves m_triggerEvents null, not empty,
        // when none was given.
        if((!"".equals(m_cmdline.getOption("C")) && null == m_triggerEvents))
        {
            System.err.println(JFCLIResourceBundle.getString("InvalidComb"));
            usage();
        }
        
        // The -m value replaces the field's empty default and is passed as the comment to every
        // submit call in action().
        m_comments = m_cmdline.getOption("m");

    }

    /**
     * Sets m_combType from -C and m_triggerEvents from the trigger options. It walks
     * getOptionsByOrder() so events keep their command-line order, and a repeated option yields
     * one event per occurrence.
     */
    private void getTriggerEvents()
    {
        String comb = m_cmdline.getOption("C");
        // 0 combines the trigger events with AND, 1 with OR
        if(comb.equalsIgnoreCase("AND") || comb.equals(""))
        {
            // A missing -C is treated like AND (0).
            m_combType = 0;
        }
        else if(comb.equalsIgnoreCase("OR"))
        {
            m_combType = 1;
        }
        else
        {
            // Any value other than AND or OR, in any letter case, ends the command with status 1.
            System.err.println(JFCLIResourceBundle.getString("IllegalCombType") + ": " + comb);
            System.exit(1);
        }


        LinkedList triggers = new LinkedList();
        // arg keeps the value currently being parsed so the failure message can show which option
        // value was rejected.
        String arg = "";
        try 
        {
            for(JFCmdLine.OptionItem item : m_cmdline.getOptionsByOrder())
            {
                arg = item.getOptVal();
                if(item.getOptKey().equals("T"))
                {
                    JFTimeEvent te = new JFTimeEvent();
                    te.initFromCLIDefinition(arg);
                    triggers.add(te);
                }
                else if(item.getOptKey().equals("F"))
                {
                    JFFileEvent fe = new JFFileEvent();
                    fe.initFromCLIDefinition(arg);
                    triggers.add(fe);
                }
                else if(item.getOptKey().equals("f"))
                {
                    JFFlowEvent fe = new JFFlowEvent();
                    fe.initFromCLIDefinition(arg);
                    // A flow name without ':' gets the submitting user inserted after the first
                    // '(' and is parsed again: with user joe, "X(flowA)" becomes "X(joe:flowA)".
                    if(fe.getFlowName().indexOf(':') == -1)
                    {
                        int index = arg.indexOf('(');
                        // If arg has no '(', index is -1, so the user prefix lands at the very
                        // start: "flowA" becomes "joe:flowA".
                        String newArg = arg.substring(0, index + 1) + m_userName + ':' + arg.substring(index + 1);
                        fe.initFromCLIDefinition(newArg);
                    }
                    triggers.add(fe);
                }
                else if(item.getOptKey().equals("p"))
                {
                    // parseProxyEvent reports format errors as IllegalArgumentException, which the
                    // JFException handler below does not catch.
                    triggers.add(parseProxyEvent(arg));
                }
            }
        } 
        catch (JFException e)
        {
            System.err.println(e.toString() + ": " + arg + "\n" + "Submission Failed.");
            System.exit(1);
        }

        if(triggers.size() == 0)
        {
            // null rather than an empty array, because getUserInput and action() test for null to
            // mean "no triggers given".
            m_triggerEvents = null;
        }
        else
        {
            m_triggerEvents = new JFEvent[triggers.size()];
            triggers.toArray(m_triggerEvents);
        }
    }
    /***
     * parse the proxy event.
     * @param s proxy specification, such as job(job specification)
     * @return proxy event object
     * @throws JFException internal exception
     */
     private JFEvent parseProxyEvent( String s ) throws JFException
     {
         s = s.trim();
         String timeDuration = "null";

         // Text after an '@' at index 1 or later becomes the time duration; an '@' at index 0 is
         // not split off. Example: "job(joe:j1)@30" gives timeDuration "30" and s "job(joe:j1)".
         int atIdx = s.indexOf('@');
         if ( atIdx > 0 )
         {
            timeDuration = s.substring(atIdx + 1, s.length()).trim();
            s   = s.substring(0, atIdx).trim();
         }

         int sLen = s.length();
         // After the duration is removed, the spec must end with ')'.
         if ( s.charAt(sLen-1) != ')')
             throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_REDUNDANT"));

         int pIdx = s.indexOf('(');
         // The parentheses must enclose at least two characters: "job()" has sLen 5 and pIdx 3, so
         // 5-1-3 = 1 and it is rejected.
         if ( pIdx == -1 || sLen - 1 - pIdx <= 1)
             throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_NO_SPEC"));

         String proxyType = s.substring(0, pIdx).trim();
         String param  = s.substring(pIdx + 1, sLen - 1).trim();

         // Catches specs whose parentheses hold only whitespace, such as "job(  )", which pass the
         // length test above.
         if ( param.length() == 0)
             throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_NO_SPEC"));

         // The proxy type before '(' is matched case-insensitively against job, jobarray and flow.
         if ( proxyType.equalsIgnoreCase("job"))
         {
             JFJobEvent event = new JFJobEvent();
             event.initFromCLIDefinition(param);

             String name = event.getJobName();
             // The name must be fully qualified: its first ':' can be neither the first nor the
             // last character, so "joe:j1" passes while ":j1" and "joe:" are rejected.
             if (name != null && name.indexOf(':') > 0 && name.indexOf(':') != name.length() - 1)
             {
                 boolean isValid = JFEvent.isValidProxyName(name);
                 if (!isValid)
                 {
                     throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_INVALID_JOB_NAME"));
                 }
             }
             else
             {
                 throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_NOT_FULL_JOB_NAME"));
             }

             // timeDuration is replaced only in the '@' branch above; otherwise it keeps the
             // initial literal and no TimeDuration attribute is set.
             if ( timeDuration != "null" )
             {
                 event.setAttribute("TimeDuration", timeDuration );
             }

             return event;
         }
         else if ( proxyType.equalsIgnoreCase("jobarray"))
         {
             JFJobArrayEvent event = new JFJobArrayEvent();
             event.initFromCLIDefinition(param);

             String name = event.getJobArrayName();
             // Same qualified-name rule as for job events, applied to the job array name.
             if (name != null && name.indexOf(':') > 0 && name.indexOf(':') != name.length() - 1)
             {
            	 boolean isValid = JFEvent.isValidProxyName(name);
            	 if (!isValid)
            	 {
                     throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_INVALID_JOBARRAY_NAME"));
                 }                 
             }
             else
             {
                 throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_NOT_FULL_JOBARRAY_NAME"));
             }

             if( timeDuration != "null" )
             {
                 event.setAttribute("TimeDuration", timeDuration );
             }

             return event;
         }
         else if ( proxyType.equalsIgnoreCase("flow"))
         {
             JFFlowEvent event = new JFFlowEvent();
             event.initFromCLIDefinition(param);

             String name = event.getFlowName();
             // Same qualified-name rule, applied to the flow name.
             if (name != null && name.indexOf(':') > 0 && name.indexOf(':') != name.length() - 1)
             {
            	 boolean isValid = JFEvent.isValidProxyName(name);
            	 if (! isValid)
            	 {
                     throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_INVALID_FLOW_NAME"));
                 }
             }
             else
             {
                 throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_NOT_FULL_FLOW_NAME"));
             }

             if ( timeDuration != "null" )
             {
                 event.setAttribute("TimeDuration", timeDuration );
             }

             //set default positionX and positionY value
             event.setAttribute("PositionX", "1");
             // Only flow proxies get default PositionX and PositionY values of 1; job and job
             // array proxies get none.
             event.setAttribute("PositionY", "1");
             return event;
         }
         else
         {
             // Any other proxy type is rejected.
             throw new IllegalArgumentException(JFCLIResourceBundle.getString("PROXY_EVENT_INVALID_TYPE"));
         }
     }

    /**
     * Performs the main action of the command.
     */
    protected void action() throws JFException, IOException
    {
        try
        {
            // "1.0" is printed as the submitted version unless the overwrite path returns another
            // one.
            String submittedId = "1.0";

            JFFlow flow = JFFlow.load(m_fileName);
            if(!m_keepTriggerEvents)
            {
                // Without -k, the spec file's triggers are removed before any command-line
                // triggers are applied.
                flow.removeTriggerEvents();
            }

            // Every submitted flow is qualified by the submitting user: "flowA" from the file
            // becomes "joe:flowA".
            flow.setName(m_userName + ':' + flow.getName());

            if(m_triggerEvents != null)
            {
                flow.setTriggerEvents(m_triggerEvents, m_combType);
            }
            else if(!m_keepTriggerEvents)
            {
                // A flow left with no trigger events at all is forced on hold.
                m_onHold = true;
            }

            JFFlowDefinitionManager mgr = new JFFlowDefinitionManager();

            if (m_duplicate)
            {
                // In each submit path the third argument is the negated hold flag. This path
                // prints the returned id, not the flow name, as the first message argument.
                String id = mgr.submitDuplicateFlow(flow, m_comments, !m_onHold);
                Object[] os = { id, submittedId };
                String msgFmt = JFCLIResourceBundle.getString("FlowSubmitSuccess");
                MessageFormat mf = new MessageFormat(msgFmt);
                System.out.println(mf.format(os));
            }
            else
            {
                String msgFmt;
                if(m_force)
                {
                    // -r submits and overwrites an existing flow of the same name, and its
                    // returned id replaces the default "1.0".
                    submittedId = mgr.submitAndUpdateFlow(flow, m_comments, !m_onHold);
                    msgFmt = JFCLIResourceBundle.getString("FlowSubmitAndOverwriteSuccess");
                }
                else
                {
                    mgr.submitFlow(flow, m_comments, !m_onHold);
                    msgFmt = JFCLIResourceBundle.getString("FlowSubmitSuccess");
                }

                // The message receives the qualified flow name as {0} and the version as {1}.
                Object[] os = { flow.getName(), submittedId };
                MessageFormat mf = new MessageFormat(msgFmt);
                System.out.println(mf.format(os));
            }
        }
        catch (JFException e)
        {
            System.err.println(e.toString());
            // JFException from loading or submitting is printed and ends the command with status
            // 1; IOException is declared and left to the caller.
            System.exit(1);
        }
    }

    /**
     * Prints out the usage of the command.
     */
    protected void usage()
    {
        System.err.println(" " + JFCLIResourceBundle.getString("Usage") +
                    	  ": " + m_command + " " +
                    	  JFCLIResourceBundle.getString("SubmitFlowUsage"));
        // Always exits with status 1, so callers that invoke usage() never continue.
        System.exit(1);
    }

    /**
     * The entry of the program.
     */
    public static void main(String[] args)
    {
        try
        {
            // Letters in "hVHrdk" are switches without values; letters in "TFfCpm" are options
            // that take a value.
            JFSubmitFlow cmd = new JFSubmitFlow(args, "hVHrdk", "TFfCpm");
            cmd.steps();
        }
        catch (FileNotFoundException e)
        {
            // Both handlers behave the same: print the exception message and exit with status 1.
            System.err.println(e.getMessage());
            System.exit(1);
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }


}
